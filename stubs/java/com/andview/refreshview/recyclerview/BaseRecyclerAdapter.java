package com.andview.refreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XRefreshView's adapter base (com.andview.refreshview, not served by any registry):
 * the subclass gives its items; the custom load-more view set here is added as one more row after
 * them, spanning the whole width of a grid.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_FOOTER = -1;
  private View customLoadMoreView;

  public abstract RecyclerView.ViewHolder getViewHolder(View view);

  public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

  public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem);

  public abstract int getAdapterItemCount();

  public int getAdapterItemViewType(int position) {
    return 0;
  }

  public void setCustomLoadMoreView(View footerView) {
    customLoadMoreView = footerView;
    notifyDataSetChanged();
  }

  public View getCustomLoadMoreView() {
    return customLoadMoreView;
  }

  private boolean isFooter(int position) {
    return customLoadMoreView != null && position == getAdapterItemCount();
  }

  @Override
  public int getItemCount() {
    // This stub adds no header row; the library's adapter can also place a header view before the
    // items.
    return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    return isFooter(position) ? TYPE_FOOTER : getAdapterItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_FOOTER) {
      // Each footer holder has a frame of its own (an old one may still be disappearing); the
      // load-more view moves into the frame of the holder that is bound.
      FrameLayout frame = new FrameLayout(parent.getContext());
      frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      return getViewHolder(frame);
    }
    return onCreateViewHolder(parent, viewType, true);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!isFooter(position)) {
      onBindViewHolder(holder, position, true);
    } else if (customLoadMoreView.getParent() != holder.itemView) {
      if (customLoadMoreView.getParent() != null) {
        ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
      }
      ((ViewGroup) holder.itemView).addView(customLoadMoreView);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
      ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(holder.getItemViewType() == TYPE_FOOTER);
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager grid = (GridLayoutManager) manager;
      final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return isFooter(position) ? grid.getSpanCount() : items.getSpanSize(position);
        }
      });
    }
  }
}
