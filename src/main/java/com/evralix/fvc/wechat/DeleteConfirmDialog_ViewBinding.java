/*
 * Connects the delete dialog's layout to its field and click handler. The tips text view fills
 * mTips, and both the cancel and the confirm button call onButtonAction, which tells them apart by
 * view id. unbind undoes each connection and throws if it runs a second time.
 */
package com.evralix.fvc.wechat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class DeleteConfirmDialog_ViewBinding<T extends DeleteConfirmDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  public DeleteConfirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTips = Utils.findRequiredViewAsType(source, R.id.dlg_delete_tips, "field 'mTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dlg_btn_cancel, "method 'onButtonAction'");
    cancelView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // quick double tap on confirm cannot send two messages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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

    target.mTips = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
