// Stand-in for leanback-v17's AbstractDetailsDescriptionPresenter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows an item's title, subtitle and body, which the subclass fills in onBindDescription. */
public abstract class AbstractDetailsDescriptionPresenter extends Presenter {

  public static class ViewHolder extends Presenter.ViewHolder {
    private final TextView title;
    private final TextView subtitle;
    private final TextView body;

    ViewHolder(LinearLayout view) {
      super(view);
      title = new TextView(view.getContext());
      title.setTextSize(24);
      subtitle = new TextView(view.getContext());
      body = new TextView(view.getContext());
      view.addView(title);
      view.addView(subtitle);
      view.addView(body);
    }

    public TextView getTitle() {
      return title;
    }

    public TextView getSubtitle() {
      return subtitle;
    }

    public TextView getBody() {
      return body;
    }
  }

  @Override
  public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    LinearLayout column = new LinearLayout(parent.getContext());
    column.setOrientation(LinearLayout.VERTICAL);
    return new ViewHolder(column);
  }

  @Override
  public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    // Empty title, subtitle or body views stay visible in this stub; leanback's presenter hides
    // them after onBindDescription.
    onBindDescription((ViewHolder) viewHolder, item);
  }

  protected abstract void onBindDescription(ViewHolder viewHolder, Object item);
}
