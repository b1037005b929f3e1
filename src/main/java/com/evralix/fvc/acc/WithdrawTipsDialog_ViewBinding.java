/*
 * Binds the dialog's tips text field and sends confirm-button clicks to onActionConfirm; unbind
 * clears both and can run only once.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class WithdrawTipsDialog_ViewBinding<T extends WithdrawTipsDialog> implements Unbinder {
  protected T target;

  private View viewConfirm;

  public WithdrawTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTips = Utils.findRequiredViewAsType(source, R.id.dlg_tips, "field 'mTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onActionConfirm'");
    // The button is kept so unbind can remove its click listener.
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTips = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
