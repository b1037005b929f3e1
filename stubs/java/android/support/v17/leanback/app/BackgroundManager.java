// Stand-in for leanback-v17's BackgroundManager (leanback is not served by any registry).
package android.support.v17.leanback.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

/** The background of one activity's window: set from a bitmap, cleared by release(). */
public class BackgroundManager {
  private static final Map<Activity, BackgroundManager> managers = new WeakHashMap<>();
  private final Activity activity;
  private Window window;

  private BackgroundManager(Activity activity) {
    this.activity = activity;
  }

  public static BackgroundManager getInstance(Activity activity) {
    BackgroundManager manager = managers.get(activity);
    if (manager == null) {
      manager = new BackgroundManager(activity);
      managers.put(activity, manager);
    }
    return manager;
  }

  /**
   * Attaching again just replaces the window in this stub, while leanback's BackgroundManager
   * throws IllegalStateException when it is already attached.
   */
  public void attach(Window window) {
    this.window = window;
  }

  public void setBitmap(Bitmap bitmap) {
    if (window != null) {
      window.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
    }
  }

  public void release() {
    if (window != null) {
      window.setBackgroundDrawable(null);
    }
  }
}
