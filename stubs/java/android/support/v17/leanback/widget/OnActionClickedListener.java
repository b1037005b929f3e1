// Stand-in for leanback-v17's OnActionClickedListener (leanback is not served by any registry).
package android.support.v17.leanback.widget;

public interface OnActionClickedListener {
  void onActionClicked(Action action);
}
