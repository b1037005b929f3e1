/*
 * Wires GiftDialog to its layout. The constructor looks up each required view by id in the source
 * view, stores five of them in the dialog's fields, and attaches debouncing listeners that forward
 * clicks to openGift, closeDialog or gotoAccountBalance. Views that carry listeners are kept in
 * private fields so that unbind can detach them. unbind clears the dialog's fields and the
 * listeners, and a second call throws IllegalStateException.
 */
package com.evralix.fvc.sohu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class GiftDialog_ViewBinding<T extends GiftDialog> implements Unbinder {
  protected T target;

  private View giftView;

  private View giftOpenView;

  private View closeGiftView;

  private View closeGiftOpenView;

  private View gotoAccBalanceView;

  public GiftDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the description string names the
    // field and method in that error. Here one view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.ll_lm, "field 'vgGift' and method 'openGift'");
    target.vgGift = Utils.castView(view, R.id.ll_lm, "field 'vgGift'", ViewGroup.class);
    giftView = view;
    // A debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // fast double tap can't run openGift twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because ll_lm and ll_lm_open share openGift, which
        // branches on the view's id.
        target.openGift(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lm_open, "field 'vgGiftOpen' and method 'openGift'");
    target.vgGiftOpen = Utils.castView(view, R.id.ll_lm_open, "field 'vgGiftOpen'", ViewGroup.class);
    giftOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGift(p0);
      }
    });
    // These three views get no listeners, so only the dialog's fields hold them.
    target.mGiftTitle = Utils.findRequiredViewAsType(source, R.id.gift_title, "field 'mGiftTitle'", TextView.class);
    target.mGiftTitleOpen = Utils.findRequiredViewAsType(source, R.id.gift_title_open, "field 'mGiftTitleOpen'", TextView.class);
    target.mGiftAmountOpen = Utils.findRequiredViewAsType(source, R.id.gift_amount_open, "field 'mGiftAmountOpen'", TextView.class);
    // Both close buttons map to the same closeDialog, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.btn_close_gift, "method 'closeDialog'");
    closeGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_gift_open, "method 'closeDialog'");
    closeGiftOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_acc_balance, "method 'gotoAccountBalance'");
    gotoAccBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAccountBalance();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks a finished unbind, which guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vgGift = null;
    target.vgGiftOpen = null;
    target.mGiftTitle = null;
    target.mGiftTitleOpen = null;
    target.mGiftAmountOpen = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // at the dialog.
    giftView.setOnClickListener(null);
    giftView = null;
    giftOpenView.setOnClickListener(null);
    giftOpenView = null;
    closeGiftView.setOnClickListener(null);
    closeGiftView = null;
    closeGiftOpenView.setOnClickListener(null);
    closeGiftOpenView = null;
    gotoAccBalanceView.setOnClickListener(null);
    gotoAccBalanceView = null;

    this.target = null;
  }
}
