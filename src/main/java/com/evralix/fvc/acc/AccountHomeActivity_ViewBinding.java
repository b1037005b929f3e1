/*
 * Connects AccountHomeActivity to its layout: the constructor looks up each view by id, fills the
 * activity's view fields and attaches click listeners that forward to the activity's handler
 * methods. Every view with a listener is also kept in a field of this binding, so unbind can
 * detach the listeners and drop all references. The binding is used once: built when the activity
 * binds, then cleared a single time by unbind.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;

/**
 * T is bounded by AccountHomeActivity so the listeners can call its package-private fields and
 * public handlers directly.
 */
public class AccountHomeActivity_ViewBinding<T extends AccountHomeActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a view only so unbind can remove its click listener later.
   */
  private View viewActionLeft;

  private View viewRlAccount;

  private View viewGotoAsset;

  private View viewGotoBalance;

  private View viewGotoWithdraw;

  private View viewGotoTasks;

  private View viewGotoPub;

  private View viewGotoPubVideo;

  private View viewGotoSubscribe;

  private View viewAccExit;

  private View viewGotoBonus;

  private View viewActionRight;

  private View viewGotoFeedback;

  private View viewGotoTester;

  private View viewGotoAdmin;

  /**
   * Every lookup is required. findRequiredView fails with the given description if the id is
   * absent from source, and castView fails if the view has the wrong type.
   */
  public AccountHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mLocation field and the switchSubscribe click handler, so the
    // view is found once and reused for both.
    view = Utils.findRequiredView(source, R.id.action_right, "field 'mLocation' and method 'switchSubscribe'");
    target.mLocation = Utils.castView(view, R.id.action_right, "field 'mLocation'", TextView.class);
    viewActionRight = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one's posted reset
    // runs, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchSubscribe();
      }
    });
    // These views only display data and get no listener, so no separate field keeps them for
    // unbind.
    target.mAccHead = Utils.findRequiredViewAsType(source, R.id.acc_head, "field 'mAccHead'", RoundedImageView.class);
    target.mVipLevel = Utils.findRequiredViewAsType(source, R.id.acc_vip_level, "field 'mVipLevel'", TextView.class);
    target.mAccNick = Utils.findRequiredViewAsType(source, R.id.acc_nick, "field 'mAccNick'", TextView.class);
    target.mAccAsset = Utils.findRequiredViewAsType(source, R.id.acc_asset, "field 'mAccAsset'", TextView.class);
    target.mWithdrawTips = Utils.findRequiredViewAsType(source, R.id.acc_exchange_tips, "field 'mWithdrawTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acc_exit, "field 'mExitApp' and method 'exitAccount'");
    target.mExitApp = Utils.castView(view, R.id.acc_exit, "field 'mExitApp'", TextView.class);
    viewAccExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitAccount();
      }
    });
    // Back and account-header views have no field in the activity; only the handler is wired.
    view = Utils.findRequiredView(source, R.id.action_left, "method 'onPageBack'");
    viewActionLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onClickAccount'");
    viewRlAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccount();
      }
    });
    // All eleven menu views send their clicks to onUserActions, which tells them apart by the id
    // of the clicked view v.
    view = Utils.findRequiredView(source, R.id.acc_goto_asset, "method 'onUserActions'");
    viewGotoAsset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_balance, "method 'onUserActions'");
    viewGotoBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_withdraw, "method 'onUserActions'");
    viewGotoWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_tasks, "method 'onUserActions'");
    viewGotoTasks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_pub, "method 'onUserActions'");
    viewGotoPub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_pub_video, "method 'onUserActions'");
    viewGotoPubVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_subscribe, "method 'onUserActions'");
    viewGotoSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_bonus, "method 'onUserActions'");
    viewGotoBonus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_feedback, "method 'onUserActions'");
    viewGotoFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_tester, "method 'onUserActions'");
    viewGotoTester = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acc_goto_admin, "method 'onUserActions'");
    viewGotoAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserActions(v);
      }
    });
  }

  /**
   * Must be called once after the activity is bound; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are nulled first so the activity no longer points at views of the
    // old layout.
    target.mLocation = null;
    target.mAccHead = null;
    target.mVipLevel = null;
    target.mAccNick = null;
    target.mAccAsset = null;
    target.mWithdrawTips = null;
    target.mExitApp = null;

    // Each listener is removed before its view reference is dropped, because the listener captures
    // target and would otherwise keep the activity reachable from the view.
    viewActionRight.setOnClickListener(null);
    viewActionRight = null;
    viewAccExit.setOnClickListener(null);
    viewAccExit = null;
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;
    viewRlAccount.setOnClickListener(null);
    viewRlAccount = null;
    viewGotoAsset.setOnClickListener(null);
    viewGotoAsset = null;
    viewGotoBalance.setOnClickListener(null);
    viewGotoBalance = null;
    viewGotoWithdraw.setOnClickListener(null);
    viewGotoWithdraw = null;
    viewGotoTasks.setOnClickListener(null);
    viewGotoTasks = null;
    viewGotoPub.setOnClickListener(null);
    viewGotoPub = null;
    viewGotoPubVideo.setOnClickListener(null);
    viewGotoPubVideo = null;
    viewGotoSubscribe.setOnClickListener(null);
    viewGotoSubscribe = null;
    viewGotoBonus.setOnClickListener(null);
    viewGotoBonus = null;
    viewGotoFeedback.setOnClickListener(null);
    viewGotoFeedback = null;
    viewGotoTester.setOnClickListener(null);
    viewGotoTester = null;
    viewGotoAdmin.setOnClickListener(null);
    viewGotoAdmin = null;

    // Nulling target last marks this binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
