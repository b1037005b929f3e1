/*
 * Binds both dialog buttons to their fields and sends clicks from either one to the same onClick,
 * which tells them apart by id. unbind clears the fields and both listeners and may run only once.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class BindWechatDialog_ViewBinding<T extends BindWechatDialog> implements Unbinder {
  protected T target;

  /**
   * Both views are kept so that unbind can remove their listeners.
   */
  private View confirmClickView;
  private View cancelClickView;

  public BindWechatDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_bind_confirm, "field 'btnConfirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView and throws an error naming doClick and
        // onClick if it is not one.
        target.onClick((TextView) Utils.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_bind_cancel, "field 'btnCancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler as confirm; onClick chooses the branch from the view's id.
        target.onClick((TextView) Utils.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConfirm = null;
    target.btnCancel = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;

    this.target = null;
  }
}
