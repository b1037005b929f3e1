/*
 * Connects the close and confirm buttons of VipJoinDialog2 to its onButtonAction through
 * debouncing click listeners, and binds no fields. unbind removes both listeners and drops the
 * dialog reference; calling it a second time throws IllegalStateException.
 */
package com.evralix.fvc.sohu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VipJoinDialog2_ViewBinding<T extends VipJoinDialog2> implements Unbinder {
  protected T target;

  private View closeView;

  private View confirmView;

  public VipJoinDialog2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dlg_btn_close, "method 'onButtonAction'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share one handler, so the dialog tells them apart by the view passed in.
        target.onButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onButtonAction'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
