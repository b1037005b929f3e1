// Stand-in for leanback-v17's DetailsOverviewRow (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** The overview of one item: the item, its image and its actions. */
public class DetailsOverviewRow extends Row {
  private final Object item;
  private Drawable image;
  private ObjectAdapter actionsAdapter;
  /** Told when the image changes (the presenter showing this row). */
  Runnable imageListener;

  public DetailsOverviewRow(Object item) {
    this.item = item;
  }

  public Object getItem() {
    return item;
  }

  public void setImageBitmap(Context context, Bitmap bitmap) {
    image = new BitmapDrawable(context.getResources(), bitmap);
    if (imageListener != null) {
      imageListener.run();
    }
  }

  public Drawable getImageDrawable() {
    return image;
  }

  public void setActionsAdapter(ObjectAdapter adapter) {
    actionsAdapter = adapter;
  }

  /**
   * Null until set in this stub; leanback's row starts with an empty ArrayObjectAdapter of
   * actions.
   */
  public ObjectAdapter getActionsAdapter() {
    return actionsAdapter;
  }
}
