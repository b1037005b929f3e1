// Stand-in for leanback-v17's SparseArrayObjectAdapter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import android.util.SparseArray;

/** Items under int keys, in key order; set replaces the item of a key. */
public class SparseArrayObjectAdapter extends ObjectAdapter {
  private final SparseArray<Object> items = new SparseArray<>();

  public SparseArrayObjectAdapter() {
  }

  public void set(int key, Object item) {
    // Notifies no observer here, unlike leanback, which updates the views already shown.
    items.put(key, item);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public Object get(int position) {
    return items.valueAt(position);
  }
}
