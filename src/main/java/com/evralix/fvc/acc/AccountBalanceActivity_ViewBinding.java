/*
 * Connects AccountBalanceActivity's annotated fields, including the refresh layout, list, loading
 * tip and both header texts, to the views under the given source. Every lookup is required, so a
 * layout that lacks one of these ids, or holds the wrong view type, fails while binding. The back
 * button alone gets a debounced listener that calls onPageBack. unbind nulls every field, detaches
 * that listener and clears the target, and it throws if it is called a second time.
 */
package com.evralix.fvc.acc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.fvc.R;

public class AccountBalanceActivity_ViewBinding<T extends AccountBalanceActivity> implements Unbinder {
  protected T target;

  /**
   * The view is held only so that unbind can remove its click listener.
   */
  private View pageBackView;

  public AccountBalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // action_left is looked up once, cast for the mPageBack field, and also used as the click
    // source.
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.action_left, "field 'mPageBack' and method 'onPageBack'");
    target.mPageBack = butterknife.internal.Utils.castView(view, R.id.action_left, "field 'mPageBack'", ImageButton.class);
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageBack();
      }
    });
    target.mPageTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mSwipeRefresh = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_acc_balance, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRvBalance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_acc_balance, "field 'mRvBalance'", RecyclerView.class);
    target.mLoadingTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_tips, "field 'mLoadingTips'", TextView.class);
    target.mAccBalanceTotal = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_balance_total, "field 'mAccBalanceTotal'", TextView.class);
    target.mAccBalanceToday = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_balance_today, "field 'mAccBalanceToday'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageBack = null;
    target.mPageTitle = null;
    target.mSwipeRefresh = null;
    target.mRvBalance = null;
    target.mLoadingTips = null;
    target.mAccBalanceTotal = null;
    target.mAccBalanceToday = null;

    // Removing the listener drops its captured reference to the activity.
    pageBackView.setOnClickListener(null);
    pageBackView = null;

    this.target = null;
  }
}
