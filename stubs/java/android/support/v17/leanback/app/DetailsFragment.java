// Stand-in for leanback-v17's DetailsFragment (leanback is not served by any registry).
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** Shows the rows of its adapter one under the other, each through its presenter. */
public class DetailsFragment extends Fragment {
  private ObjectAdapter adapter;
  private LinearLayout rows;

  public void setAdapter(ObjectAdapter adapter) {
    this.adapter = adapter;
    showRows();
  }

  public ObjectAdapter getAdapter() {
    return adapter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ScrollView scroll = new ScrollView(inflater.getContext());
    rows = new LinearLayout(inflater.getContext());
    rows.setOrientation(LinearLayout.VERTICAL);
    scroll.addView(rows);
    showRows();
    return scroll;
  }

  private void showRows() {
    if (rows == null || adapter == null) {
      return;
    }
    // Rows are built only here, so items added to the adapter afterwards never show in this stub;
    // leanback's fragment observes its adapter and updates.
    rows.removeAllViews();
    for (int i = 0; i < adapter.size(); i++) {
      Object item = adapter.get(i);
      Presenter presenter = adapter.getPresenterSelector().getPresenter(item);
      Presenter.ViewHolder holder = presenter.onCreateViewHolder(rows);
      presenter.onBindViewHolder(holder, item);
      rows.addView(holder.view);
    }
  }
}
