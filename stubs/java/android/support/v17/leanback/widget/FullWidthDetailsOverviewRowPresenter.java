// Stand-in for leanback-v17's FullWidthDetailsOverviewRowPresenter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows a DetailsOverviewRow: its image (logo presenter), its description (details presenter)
 * and one button per action, which calls the action listener.
 */
public class FullWidthDetailsOverviewRowPresenter extends Presenter {
  private final Presenter detailsPresenter;
  private final DetailsOverviewLogoPresenter logoPresenter;
  private OnActionClickedListener actionListener;

  public FullWidthDetailsOverviewRowPresenter(Presenter detailsPresenter, DetailsOverviewLogoPresenter logoPresenter) {
    this.detailsPresenter = detailsPresenter;
    this.logoPresenter = logoPresenter;
  }

  public void setOnActionClickedListener(OnActionClickedListener listener) {
    actionListener = listener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    LinearLayout row = new LinearLayout(parent.getContext());
    row.setOrientation(LinearLayout.VERTICAL);
    return new ViewHolder(row);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    final DetailsOverviewRow row = (DetailsOverviewRow) item;
    LinearLayout view = (LinearLayout) viewHolder.view;
    view.removeAllViews();
    final ViewHolder logo = logoPresenter.onCreateViewHolder(view);
    logoPresenter.onBindViewHolder(logo, row);
    row.imageListener = new Runnable() {
      @Override
      public void run() {
        logoPresenter.onBindViewHolder(logo, row);
      }
    };
    ViewHolder description = detailsPresenter.onCreateViewHolder(view);
    detailsPresenter.onBindViewHolder(description, row.getItem());
    view.addView(logo.view);
    view.addView(description.view);
    LinearLayout actions = new LinearLayout(view.getContext());
    ObjectAdapter adapter = row.getActionsAdapter();
    // The buttons show the actions as they are at bind time; later changes to the actions adapter
    // show nothing here, while leanback's presenter observes it.
    for (int i = 0; adapter != null && i < adapter.size(); i++) {
      final Action action = (Action) adapter.get(i);
      Button button = new Button(view.getContext());
      button.setText(action.getLabel1());
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (actionListener != null) {
            actionListener.onActionClicked(action);
          }
        }
      });
      actions.addView(button);
    }
    view.addView(actions);
  }
}
