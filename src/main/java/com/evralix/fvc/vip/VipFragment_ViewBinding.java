/*
 * Connects VipFragment's five view fields to the views found by id in the inflated layout, and
 * clears them again on unbind. The constructor fails if any id is missing or has another view
 * type, so frag_vip must contain all five. After unbind the fragment's view fields are null, and a
 * second unbind throws.
 */
package com.evralix.fvc.vip;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

/**
 * VIP任务界面
 */
public class VipFragment_ViewBinding<T extends VipFragment> implements Unbinder {
  protected T target;

  public VipFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_title, "field 'mBalanceTitle'", TextView.class);
    target.mAccBalance = Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'mAccBalance'", TextView.class);
    target.mAccMarquee = Utils.findRequiredViewAsType(source, R.id.acc_marquee, "field 'mAccMarquee'", TextView.class);

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRVVipTasks = Utils.findRequiredViewAsType(source, R.id.vip_tasks, "field 'mRVVipTasks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks that unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBalanceTitle = null;
    target.mAccBalance = null;
    target.mAccMarquee = null;
    target.mSwipeRefresh = null;
    target.mRVVipTasks = null;

    this.target = null;
  }
}
