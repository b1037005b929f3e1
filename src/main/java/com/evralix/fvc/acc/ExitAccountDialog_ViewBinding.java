/*
 * Sends clicks on the dialog's confirm and cancel buttons to its onClick, which branches on the
 * view id. No fields are bound. unbind removes both listeners and may run only once.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ExitAccountDialog_ViewBinding<T extends ExitAccountDialog> implements Unbinder {
  protected T target;

  private View confirmClickView;
  private View cancelClickView;

  public ExitAccountDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only a method is bound, so the error text for a missing id names just onClick.
    view = Utils.findRequiredView(source, R.id.btn_exit_confirm, "method 'onClick'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView to match onClick's parameter; a view of another
        // type throws here.
        target.onClick((TextView) Utils.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit_cancel, "method 'onClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick((TextView) Utils.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // No fields were bound, so only the listeners are removed.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;

    this.target = null;
  }
}
