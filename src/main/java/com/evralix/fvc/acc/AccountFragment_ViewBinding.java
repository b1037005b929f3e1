/*
 * Connects an AccountFragment to its inflated layout. The constructor finds each required view by
 * ID, stores seven of them in the fragment's fields, and attaches click listeners that pass taps
 * on to exitAccount, gotoAccountActivity or onUserActions. unbind clears those seven fields and
 * the fragment reference.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
    protected T target;

    /**
     * Each of these holds a view that has a forwarding click listener attached.
     */
    private View exitView;
    private View accountRowView;
    private View assetView;
    private View balanceView;
    private View withdrawView;
    private View tasksView;
    private View pubView;
    private View pubVideoView;
    private View subscribeView;
    private View bonusView;
    private View feedbackView;

    /**
     * target is final because every click listener captures it and calls its methods.
     */
    public AccountFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at once when the ID is missing from the layout or the view
        // has another type, using the quoted description in its error message.
        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
        target.mAccHead = Utils.findRequiredViewAsType(source, R.id.acc_head, "field 'mAccHead'", RoundedImageView.class);
        target.mVipLevel = Utils.findRequiredViewAsType(source, R.id.acc_vip_level, "field 'mVipLevel'", TextView.class);
        target.mAccNick = Utils.findRequiredViewAsType(source, R.id.acc_nick, "field 'mAccNick'", TextView.class);
        target.mAccAsset = Utils.findRequiredViewAsType(source, R.id.acc_asset, "field 'mAccAsset'", TextView.class);
        target.mWithdrawTips = Utils.findRequiredViewAsType(source, R.id.acc_exchange_tips, "field 'mWithdrawTips'", TextView.class);
        // The exit row is both a field and a click target, so it is found once as a plain View,
        // cast for the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.acc_exit, "field 'mExitApp' and method 'exitAccount'");
        target.mExitApp = Utils.castView(view, R.id.acc_exit, "field 'mExitApp'", TextView.class);
        exitView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls the handler only once.
        exitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitAccount();
            }
        });
        // The account row is only a click target, and no fragment field stores it.
        view = Utils.findRequiredView(source, R.id.rl_account, "method 'gotoAccountActivity'");
        accountRowView = view;
        accountRowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoAccountActivity();
            }
        });
        // All nine menu rows forward the tapped view to onUserActions, which picks the action by
        // the view's ID. A new row therefore needs both a listener here and a case there.
        view = Utils.findRequiredView(source, R.id.acc_goto_asset, "method 'onUserActions'");
        assetView  = view;
        assetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.acc_goto_balance, "method 'onUserActions'");
        balanceView = view;
        balanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.acc_goto_withdraw, "method 'onUserActions'");
        withdrawView = view;
        withdrawView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.acc_goto_tasks, "method 'onUserActions'");
        tasksView = view;
        tasksView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.acc_goto_pub, "method 'onUserActions'");
        pubView = view;
        pubView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.acc_goto_pub_video, "method 'onUserActions'");
        pubVideoView = view;
        pubVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.acc_goto_subscribe, "method 'onUserActions'");
        subscribeView = view;
        subscribeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.acc_goto_bonus, "method 'onUserActions'");
        bonusView = view;
        bonusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });

        // Feedback is wired like the other rows, but onUserActions handles it before its login
        // check.
        view = Utils.findRequiredView(source, R.id.acc_goto_feedback, "method 'onUserActions'");
        feedbackView = view;
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserActions(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call, or one made after the target is cleared, returns early.
        if (target == null) {
            return;
        }
        target.mPageTitle = null;
        target.mAccHead = null;
        target.mVipLevel = null;
        target.mAccNick = null;
        target.mAccAsset = null;
        target.mWithdrawTips = null;
        target.mExitApp = null;
        this.target = null;
    }
}
