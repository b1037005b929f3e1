package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Stand-in for the XRefreshView library (com.andview.refreshview, not served by any registry): a
 * vertical layout around one list that shows a header and calls onRefresh on startRefresh or on a
 * pull-down released past the header's height, and calls onLoadMore when the list is scrolled (or
 * pulled up) to its end with load-more enabled; stopRefresh and stopLoadMore end them.
 */
public class XRefreshView extends LinearLayout {

  public interface XRefreshViewListener {
    void onRefresh();

    void onRefresh(boolean isPullDown);

    void onLoadMore(boolean isSilence);

    void onRelease(float direction);

    void onHeaderMove(double headerMovePercent, int offsetY);
  }

  public static class SimpleXRefreshListener implements XRefreshViewListener {
    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefresh(boolean isPullDown) {
    }

    @Override
    public void onLoadMore(boolean isSilence) {
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
    }
  }

  private final TextView header;
  private final int headerHeight;
  private final int touchSlop;
  private XRefreshViewListener listener;
  private View content;
  private int pinnedTime;
  private boolean moveForHorizontal;
  private boolean pullLoadEnable;
  private boolean autoLoadMore = true;
  private boolean releaseToLoadMore;
  private boolean recyclerViewPullUp;
  // Kept for callers; this stand-in has no "all loaded" state in which it would apply.
  private boolean pullUpWhenLoadCompleted;
  private boolean refreshing;
  private boolean loadingMore;
  private float downX;
  private float downY;
  private int dragging; // 1 pulling down, -1 pulling up, 0 none
  private int offset;

  private final Runnable hideHeader = new Runnable() {
    @Override
    public void run() {
      header.setVisibility(GONE);
    }
  };

  public XRefreshView(Context context) {
    this(context, null);
  }

  public XRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // The header is a plain TextView with fixed texts here, while the library shows its own header
    // view, XRefreshViewHeader.
    header = new TextView(context);
    header.setGravity(Gravity.CENTER);
    header.setVisibility(GONE);
    addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    content = getChildCount() > 1 ? getChildAt(1) : null;
    if (content instanceof RecyclerView) {
      ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          if (dy > 0 && autoLoadMore && atEnd()) {
            loadMore();
          }
        }
      });
    }
  }

  public void setXRefreshViewListener(XRefreshViewListener listener) {
    this.listener = listener;
  }

  public void setPinnedTime(int pinnedTime) {
    this.pinnedTime = pinnedTime;
  }

  public void setMoveForHorizontal(boolean moveForHorizontal) {
    this.moveForHorizontal = moveForHorizontal;
  }

  public void setPullLoadEnable(boolean enable) {
    pullLoadEnable = enable;
  }

  public void setAutoLoadMore(boolean autoLoadMore) {
    this.autoLoadMore = autoLoadMore;
  }

  public void enableReleaseToLoadMore(boolean enable) {
    releaseToLoadMore = enable;
  }

  public void enableRecyclerViewPullUp(boolean enable) {
    recyclerViewPullUp = enable;
  }

  public void enablePullUpWhenLoadCompleted(boolean enable) {
    pullUpWhenLoadCompleted = enable;
  }

  public void startRefresh() {
    refresh(false);
  }

  public void stopRefresh() {
    stopRefresh(true);
  }

  public void stopRefresh(boolean success) {
    if (!refreshing) {
      return;
    }
    refreshing = false;
    header.setText(success ? "刷新完成" : "刷新失败");
    postDelayed(hideHeader, pinnedTime);
  }

  public void stopLoadMore() {
    stopLoadMore(false);
  }

  public void stopLoadMore(boolean hideFooter) {
    loadingMore = false;
    View footer = footer();
    if (footer instanceof XRefreshViewFooter) {
      ((XRefreshViewFooter) footer).setLoading(false);
    }
    if (hideFooter && footer != null) {
      footer.setVisibility(GONE);
    }
  }

  private void refresh(boolean isPullDown) {
    if (refreshing) {
      return;
    }
    refreshing = true;
    removeCallbacks(hideHeader);
    header.getLayoutParams().height = headerHeight;
    header.setText("正在刷新...");
    header.setVisibility(VISIBLE);
    header.requestLayout();
    if (listener != null) {
      listener.onRefresh();
      listener.onRefresh(isPullDown);
    }
  }

  private void loadMore() {
    if (!pullLoadEnable || refreshing || loadingMore || listener == null) {
      return;
    }
    loadingMore = true;
    View footer = footer();
    if (footer != null) {
      footer.setVisibility(VISIBLE);
      if (footer instanceof XRefreshViewFooter) {
        ((XRefreshViewFooter) footer).setLoading(true);
      }
    }
    listener.onLoadMore(false);
  }

  private View footer() {
    if (content instanceof RecyclerView
        && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
      return ((BaseRecyclerAdapter) ((RecyclerView) content).getAdapter()).getCustomLoadMoreView();
    }
    return null;
  }

  /** True when the list holds items and its last one is on screen. */
  private boolean atEnd() {
    if (!(content instanceof RecyclerView)) {
      return false;
    }
    RecyclerView list = (RecyclerView) content;
    RecyclerView.Adapter adapter = list.getAdapter();
    int count = adapter == null ? 0 : adapter.getItemCount();
    if (adapter instanceof BaseRecyclerAdapter) {
      if (((BaseRecyclerAdapter) adapter).getAdapterItemCount() == 0) {
        return false;
      }
    } else if (count == 0) {
      return false;
    }
    int last = -1;
    for (int i = 0; i < list.getChildCount(); i++) {
      last = Math.max(last, list.getChildAdapterPosition(list.getChildAt(i)));
    }
    return last >= count - 1;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        dragging = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) < touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
          break;
        }
        if (dy > 0 && !refreshing && content != null && !content.canScrollVertically(-1)) {
          dragging = 1;
        } else if (dy < 0 && pullLoadEnable && releaseToLoadMore && recyclerViewPullUp && atEnd()
            && content != null && !content.canScrollVertically(1)) {
          dragging = -1;
        }
        break;
      default:
        break;
    }
    return dragging != 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // A touch no child took comes here from its start: the same test decides when it drags.
    if (dragging == 0 && !onInterceptTouchEvent(ev)) {
      return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        offset = (int) ((ev.getY() - downY) / 2);
        if (dragging > 0) {
          offset = Math.max(offset, 0);
          removeCallbacks(hideHeader);
          header.getLayoutParams().height = offset;
          header.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
          header.setVisibility(VISIBLE);
          header.requestLayout();
          if (listener != null) {
            listener.onHeaderMove((double) offset / headerHeight, offset);
          }
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        int moved = offset;
        int direction = dragging;
        dragging = 0;
        offset = 0;
        if (listener != null) {
          listener.onRelease(direction);
        }
        if (direction > 0 && moved >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
          refresh(true);
        } else if (direction < 0 && -moved >= headerHeight / 2) {
          loadMore();
        } else if (direction > 0 && !refreshing) {
          header.setVisibility(GONE);
        }
        return true;
      default:
        return true;
    }
  }
}
