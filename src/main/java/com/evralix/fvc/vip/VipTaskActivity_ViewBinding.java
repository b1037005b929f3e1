/*
 * Connects VipTaskActivity's annotated view fields to views found by id under a source view, and
 * sends clicks on the back button to onPageBack. The constructor does every lookup and fails if a
 * required view is missing. unbind undoes it: it removes the click listener, nulls each bound
 * field and then the target, so a second unbind throws.
 */
package com.evralix.fvc.vip;

import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VipTaskActivity_ViewBinding<T extends VipTaskActivity> implements Unbinder {
  protected T target;

  private View actionLeftView;

  public VipTaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_title, "field 'mBalanceTitle'", TextView.class);
    target.mAccBalance = Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'mAccBalance'", TextView.class);
    target.mAccMarquee = Utils.findRequiredViewAsType(source, R.id.acc_marquee, "field 'mAccMarquee'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRVVipTasks = Utils.findRequiredViewAsType(source, R.id.vip_tasks, "field 'mRVVipTasks'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_left, "method 'onPageBack'");
    actionLeftView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // calls onPageBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
  actionLeftView.setOnClickListener(null);
  actionLeftView = null;

    target.mBalanceTitle = null;
    target.mAccBalance = null;
    target.mAccMarquee = null;
    target.mSwipeRefresh = null;
    target.mRVVipTasks = null;

    this.target = null;
  }
}
