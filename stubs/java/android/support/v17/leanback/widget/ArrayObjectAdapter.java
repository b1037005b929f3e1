// Stand-in for leanback-v17's ArrayObjectAdapter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

/** Items in the order they were added. */
public class ArrayObjectAdapter extends ObjectAdapter {
  private final List<Object> items = new ArrayList<>();

  public ArrayObjectAdapter(PresenterSelector presenterSelector) {
    super(presenterSelector);
  }

  public void add(Object item) {
    // Adding notifies no observer here, unlike leanback, which tells views already shown to
    // update.
    items.add(item);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public Object get(int position) {
    return items.get(position);
  }
}
