// Stand-in for com.skw.library's BaseTvAdapter (not served by any registry): a list adapter of BaseViewHolders.
package com.skw.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.skw.library.TVRecyclerView;
import com.skw.library.holder.BaseViewHolder;

import java.util.List;

/**
 * Adapter over a list the caller keeps: each position is bound through its holder's bind.
 */
public abstract class BaseTvAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  protected LayoutInflater inflater;
  protected List list;
  private RecyclerView host;

  public BaseTvAdapter(Context context, List list) {
    this.inflater = LayoutInflater.from(context);
    this.list = list;
    // An item keeps its position (the list only grows), so refresh rebinds the shown items in
    // place and the focused one keeps its focus.
    setHasStableIds(true);
  }

  public abstract int getItemType(int position);

  public abstract BaseViewHolder onCreateHolder(ViewGroup parent, int viewType);

  /** Shows the list's current content. */
  public void refresh() {
    notifyDataSetChanged();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    host = recyclerView;
  }

  @Override
  public int getItemViewType(int position) {
    return getItemType(position);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return onCreateHolder(parent, viewType);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    if (host instanceof TVRecyclerView) {
      holder.host = (TVRecyclerView) host;
    }
    holder.bind(list.get(position), position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return list == null ? 0 : list.size();
  }
}
