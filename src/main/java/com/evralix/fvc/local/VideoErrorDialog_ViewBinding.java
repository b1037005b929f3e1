/*
 * Butter Knife binding for VideoErrorDialog: it finds the confirm button under the source view and
 * routes its clicks to the dialog's onButtonAction. unbind removes that listener and clears
 * target, and a second call throws.
 */
package com.evralix.fvc.local;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VideoErrorDialog_ViewBinding<T extends VideoErrorDialog> implements Unbinder {
  protected T target;

  private View confirmView;

  public VideoErrorDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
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
    // Unlike the other bindings here, a repeat unbind is an error and is not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The dialog has no field for the button, so the kept reference is the only way to clear its
    // listener.
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
