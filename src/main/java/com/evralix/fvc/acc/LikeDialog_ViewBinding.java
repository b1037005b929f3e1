/*
 * Sends clicks on the dlg_btn_confirm view to onActionConfirm on the target through a debouncing
 * listener. unbind removes that listener and may run only once.
 */
package com.evralix.fvc.acc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LikeDialog_ViewBinding<T extends LikeDialog> implements Unbinder {
  protected T target;

  private View confirmClickView;

  public LikeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the target's layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onActionConfirm'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    confirmClickView.setOnClickListener(null);
    confirmClickView = null;

    this.target = null;
  }
}
