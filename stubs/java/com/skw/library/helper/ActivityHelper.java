// Stand-in for com.skw.library's per-activity focus helper (not served by any registry).
package com.skw.library.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Enlarges the view that has the D-pad focus in one activity and sets the one that lost it back;
 * release() stops it.
 */
public class ActivityHelper implements ViewTreeObserver.OnGlobalFocusChangeListener {
  static final float FOCUS_SCALE = 1.1f;
  private final View root;

  ActivityHelper(Activity activity) {
    root = activity.getWindow().getDecorView();
    root.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
  }

  @Override
  public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    if (oldFocus != null) {
      oldFocus.setScaleX(1f);
      oldFocus.setScaleY(1f);
    }
    if (newFocus != null) {
      newFocus.setScaleX(FOCUS_SCALE);
      newFocus.setScaleY(FOCUS_SCALE);
    }
  }

  public void release() {
    root.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
  }
}
