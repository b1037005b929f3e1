/*
 * Wires the dialog's confirm button to its onButtonAction handler when constructed, and releases
 * that wiring in unbind. The constructor must run against an inflated view tree that contains the
 * button, and unbind may be called only once.
 */
package com.evralix.fvc.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class RecordTipsDialog_ViewBinding<T extends RecordTipsDialog> implements Unbinder {

  /**
   * Held only until unbind, so that the click listener can reach the dialog.
   */
  protected T target;

  private View confirmView;

  public RecordTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the confirm button, so a missing id fails at bind time rather
    // than on the first click.
    view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onButtonAction'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws; after the first call the listener is gone and the dialog is no
    // longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
