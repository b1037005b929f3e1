// Stand-in for leanback-v17's ListRowPresenter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Shows a ListRow as a horizontal strip. */
public class ListRowPresenter extends Presenter {

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    LinearLayout strip = new LinearLayout(parent.getContext());
    strip.setOrientation(LinearLayout.HORIZONTAL);
    return new ViewHolder(strip);
  }

  /**
   * Binds nothing here, so the strip stays empty, while leanback shows the row's items in it.
   */
  @Override
  public void onBindViewHolder(ViewHolder viewHolder, Object item) {
  }
}
