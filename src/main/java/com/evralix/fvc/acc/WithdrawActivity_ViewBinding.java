/*
 * Connects WithdrawActivity's view fields and callbacks to the views in its layout, in
 * ButterKnife's binding form. The constructor looks up each required view and assigns it to the
 * matching field on the target. It sends clicks on three views to onUserAction and text changes in
 * the amount field to onTextChanged. unbind undoes all of this and can run only once.
 */
package com.evralix.fvc.acc;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  protected T target;

  /**
   * These view references are kept so that unbind can detach listeners from the same views they
   * were attached to.
   */
  private View viewActionLeft;

  private View viewWithdrawShow;

  private View viewWithdraw;

  private View viewWithdrawAmount;

  /**
   * The same watcher instance is kept because removeTextChangedListener needs that exact object to
   * remove it.
   */
  private TextWatcher withdrawAmountTextWatcher;

  public WithdrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.action_left, "field 'mActionLeft' and method 'onUserAction'");
    target.mActionLeft = Utils.castView(view, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
    viewActionLeft = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so fast taps
    // do not call onUserAction several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mAccHead = Utils.findRequiredViewAsType(source, R.id.acc_head, "field 'mAccHead'", RoundedImageView.class);
    target.mVipLevel = Utils.findRequiredViewAsType(source, R.id.acc_vip_level, "field 'mVipLevel'", TextView.class);
    target.mAccNick = Utils.findRequiredViewAsType(source, R.id.acc_nick, "field 'mAccNick'", TextView.class);
    target.mAccBalance = Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'mAccBalance'", TextView.class);
    target.mAccTips = Utils.findRequiredViewAsType(source, R.id.acc_withdraw_tips, "field 'mAccTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acc_withdraw_show, "field 'mWithdrawShow' and method 'onUserAction'");
    target.mWithdrawShow = Utils.castView(view, R.id.acc_withdraw_show, "field 'mWithdrawShow'", TextView.class);
    viewWithdrawShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    target.mWithdrawLimits = Utils.findRequiredViewAsType(source, R.id.acc_withdraw_limits, "field 'mWithdrawLimits'", TextView.class);
    // The withdraw button has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.acc_withdraw, "method 'onUserAction'");
    viewWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    // The view is cast to TextView below, so acc_withdraw_amount must be a TextView or a subclass
    // such as EditText. Only onTextChanged is forwarded to the target.
    view = Utils.findRequiredView(source, R.id.acc_withdraw_amount, "method 'onTextChanged'");
    viewWithdrawAmount = view;
    withdrawAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged( s, start, before,count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(withdrawAmountTextWatcher);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard stops a second unbind from touching the view fields that the first call already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionLeft = null;
    target.mPageTitle = null;
    target.mAccHead = null;
    target.mVipLevel = null;
    target.mAccNick = null;
    target.mAccBalance = null;
    target.mAccTips = null;
    target.mWithdrawShow = null;
    target.mWithdrawLimits = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // target through the anonymous listeners.
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;
    viewWithdrawShow.setOnClickListener(null);
    viewWithdrawShow = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
    ((TextView) viewWithdrawAmount).removeTextChangedListener(withdrawAmountTextWatcher);
    withdrawAmountTextWatcher = null;
    viewWithdrawAmount = null;

    this.target = null;
  }
}
