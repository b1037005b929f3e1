// Stand-in for leanback-v17's DetailsOverviewLogoPresenter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

/** Shows a DetailsOverviewRow's image. */
public class DetailsOverviewLogoPresenter extends Presenter {

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    ImageView image = new ImageView(parent.getContext());
    image.setAdjustViewBounds(true);
    return new ViewHolder(image);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    ((ImageView) viewHolder.view).setImageDrawable(((DetailsOverviewRow) item).getImageDrawable());
  }
}
