/*
 * Wires VipJoinDialog's close and confirm buttons to its onButtonAction method, which tells the
 * two apart by view id. Both use ButterKnife's DebouncingOnClickListener, so rapid repeated taps
 * call the method once. Either button missing from the layout makes the constructor fail.
 */
package com.evralix.fvc.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

/**
 * 加入VIP对话框
 */
public class VipJoinDialog_ViewBinding<T extends VipJoinDialog> implements Unbinder {

  protected  T target;

  private View closeButton;
  private View confirmButton;

  /**
   * The target is final so the anonymous listeners can call it.
   */
  public VipJoinDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View possibleCloseButton = Utils.findRequiredView(source, R.id.dlg_btn_close, "method 'onButtonAction'");
    closeButton = possibleCloseButton;
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onButtonAction(v);
      }
    });
    View possiblConfirmaButton = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onButtonAction'");
    confirmButton = possiblConfirmaButton;
    confirmButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onButtonAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The button references are kept only so their listeners can be removed here, after which
    // clicks no longer reach the dialog.
    closeButton.setOnClickListener(null);
    closeButton = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
