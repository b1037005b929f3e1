/*
 * Binds ShareToDialog. It stores the required QR panel in vQrcode and routes the clicks of all
 * four buttons through debouncing listeners into the single onButtonAction, which tells them apart
 * by view id. Each button is kept so that unbind can remove its listener. unbind clears the field
 * and listeners, and a second call throws IllegalStateException.
 */
package com.evralix.fvc.sohu;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ShareToDialog_ViewBinding<T extends ShareToDialog> implements Unbinder {
  protected T target;

  private View timelineView;

  private View wechatView;

  private View qrcodeView;

  private View cancelView;

  public ShareToDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The QR panel is looked up as a field only and gets no listener; its own toggle button drives
    // it.
    target.vQrcode = Utils.findRequiredViewAsType(source, R.id.rl_dlg_qrcode, "field 'vQrcode'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.share_to_timeline, "method 'onButtonAction'");
    timelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed through because all four buttons share onButtonAction.
        target.onButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_wechat, "method 'onButtonAction'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_qrcode, "method 'onButtonAction'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_btn_cancel, "method 'onButtonAction'");
    cancelView = view;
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
    // A null target shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vQrcode = null;

    timelineView.setOnClickListener(null);
    timelineView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
