// Stand-in for com.skw.library's TVRecyclerView (not served by any registry): a RecyclerView for D-pad lists with load-more.
package com.skw.library;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.skw.library.decoration.SpaceItemDecoration;

/**
 * A RecyclerView for D-pad screens. Items take focus as their holders set; with load-more on,
 * focusing an item of the last row asks the listener for more once, until finishLoadMore().
 */
public class TVRecyclerView extends RecyclerView {

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  private boolean centerFocused;
  private boolean loadMore;
  private boolean smoothCenter;
  private boolean loading;
  private OnLoadMoreListener loadMoreListener;

  public TVRecyclerView(Context context) {
    super(context);
  }

  public TVRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TVRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * focusableItems: items take focus (each holder sets its own); centerFocused: the focused item
   * is scrolled to the middle (smoothly with smoothCenter); loadMore: reaching the last row asks
   * for more.
   */
  public void setOptions(boolean focusableItems, boolean centerFocused, boolean loadMore, boolean smoothCenter) {
    this.centerFocused = centerFocused;
    this.loadMore = loadMore;
    this.smoothCenter = smoothCenter;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
  }

  public void finishLoadMore() {
    loading = false;
  }

  public void addDecoration(SpaceItemDecoration decoration) {
    addItemDecoration(decoration);
  }

  /** Scrolls to the item at position and gives it focus once it is laid out. */
  public void setSelection(final int position) {
    scrollToPosition(position);
    post(new Runnable() {
      @Override
      public void run() {
        View view = getLayoutManager().findViewByPosition(position);
        if (view != null) {
          view.requestFocus();
        }
      }
    });
  }

  /** Without smoothCenter the list scrolls at once, so a focused item below the screen is laid out. */
  @Override
  public void smoothScrollBy(int dx, int dy) {
    if (smoothCenter) {
      super.smoothScrollBy(dx, dy);
    } else {
      scrollBy(dx, dy);
    }
  }

  @Override
  public void requestChildFocus(View child, View focused) {
    // The focused item reports again when a layout attaches it anew: only a move onto it counts.
    boolean moved = child != getFocusedChild();
    super.requestChildFocus(child, focused);
    if (centerFocused) {
      smoothScrollBy(0, (child.getTop() + child.getBottom() - getHeight()) / 2);
    }
    int position = getChildAdapterPosition(child);
    int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
    int span = getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
    if (moved && loadMore && !loading && loadMoreListener != null && position >= 0 && position / span == (count - 1) / span) {
      loading = true;
      loadMoreListener.onLoadMore();
    }
  }
}
