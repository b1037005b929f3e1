/*
 * Connects AccountBalanceActivityXRV's annotated fields to the views under the given source, and
 * attaches a debounced listener that calls onPageBack to the back button. Every lookup is
 * required, so a missing id or a wrong view type throws while binding. unbind nulls the fields,
 * detaches that listener and clears the target, and it throws if it is called a second time.
 */
package com.evralix.fvc.acc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;

public class AccountBalanceActivityXRV_ViewBinding<T extends AccountBalanceActivityXRV> implements Unbinder {
  protected T target;

  /**
   * The view is kept only so that unbind can remove its click listener.
   */
  private View pageBackView;

  public AccountBalanceActivityXRV_ViewBinding(final T target, View source) {
    this.target = target;

    // The back button is found once and serves both as the mPageBack field and as the onPageBack
    // click target.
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
    target.mAccBalanceTotal = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_balance_total, "field 'mAccBalanceTotal'", TextView.class);
    target.mAccBalanceToday = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_balance_today, "field 'mAccBalanceToday'", TextView.class);
    target.mXRV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xrv_account_balance, "field 'mXRV'", XRefreshView.class);
    target.mRvBalance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_acc_balance, "field 'mRvBalance'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageBack = null;
    target.mPageTitle = null;
    target.mAccBalanceTotal = null;
    target.mAccBalanceToday = null;
    target.mXRV = null;
    target.mRvBalance = null;

    pageBackView.setOnClickListener(null);
    pageBackView = null;

    this.target = null;
  }
}
