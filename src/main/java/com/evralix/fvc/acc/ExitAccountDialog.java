/*
 * Bottom-anchored, full-width confirmation dialog. Confirm sends an empty message to the caller's
 * optional Handler and closes; cancel only closes. The dialog keeps no fields for its buttons;
 * clicks reach onClick through the click binding that ButterKnife sets in onCreate.
 */
package com.evralix.fvc.acc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

public class ExitAccountDialog extends Dialog{
    private Handler handler;

    public ExitAccountDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
    }

    @OnClick({R.id.btn_exit_confirm, R.id.btn_exit_cancel})
    public void onClick(TextView view) {
        switch (view.getId()) {
            case R.id.btn_exit_confirm:
                if (handler != null) {
                    // The message has no what, arg or object set, so the handler can act only on
                    // its arrival.
                    handler.obtainMessage().sendToTarget();
                }
                dismiss();
                break;

            case R.id.btn_exit_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_exit_account);
        ButterKnife.bind(this);

        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // The existing window settings are copied so that only the width, made full screen width,
        // and the bottom gravity change.
        wl.copyFrom(getWindow().getAttributes());
        wl.width = this.getContext().getResources().getDisplayMetrics().widthPixels;

        wl.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(wl);
    }
}
