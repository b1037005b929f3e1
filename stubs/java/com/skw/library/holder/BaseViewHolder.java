// Stand-in for com.skw.library's BaseViewHolder (not served by any registry): a holder with bind, click and focus.
package com.skw.library.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.skw.library.TVRecyclerView;

/**
 * Holder of one item view: clicks go to onItemClick, focus changes to onFocusChange, which marks
 * the item selected while it has focus.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
  protected View holderView;
  /** The list this holder is shown in, once bound. */
  public TVRecyclerView host;

  public BaseViewHolder(View itemView) {
    this(itemView, null, true, true);
  }

  /** eventName names the item for accessibility; clickable/focusable wire the click and focus. */
  public BaseViewHolder(View itemView, String eventName, boolean clickable, boolean focusable) {
    super(itemView);
    holderView = itemView;
    itemView.setContentDescription(eventName);
    if (clickable) {
      itemView.setOnClickListener(this);
    }
    itemView.setFocusable(focusable);
    itemView.setOnFocusChangeListener(this);
  }

  public abstract void bind(T data, int position);

  public void onItemClick(View view) {
  }

  /** Items without a title are headings: they take no focus. */
  public void setShowTitle(boolean showTitle) {
    holderView.setFocusable(showTitle);
  }

  public int getHolderType() {
    return getItemViewType();
  }

  @Override
  public void onClick(View v) {
    onItemClick(v);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    v.setSelected(hasFocus);
  }
}
