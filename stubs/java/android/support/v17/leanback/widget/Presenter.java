// Stand-in for leanback-v17's Presenter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/** Makes the view of an item and binds the item into it. */
public abstract class Presenter {

  public static class ViewHolder {
    public final View view;

    public ViewHolder(View view) {
      this.view = view;
    }
  }

  public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

  public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);
}
