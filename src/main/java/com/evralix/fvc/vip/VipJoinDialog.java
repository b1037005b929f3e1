/*
 * Bottom-anchored, full-width dialog with close and confirm buttons. It reports the choice to an
 * optional Handler as message 241 or 242 and then dismisses itself. The buttons are wired by
 * ButterKnife in onCreate, so clicks take effect only after the dialog has been created. The back
 * key is swallowed while the dialog is showing, so only the two buttons close it.
 */
package com.evralix.fvc.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

/**
 * 加入VIP对话框
 */

public class VipJoinDialog extends Dialog {

    private Handler callbackHandler;

    /**
     * The handler may be null; then the buttons only dismiss the dialog.
     */
    public VipJoinDialog(Context context, Handler callbackHandler) {
        super(context, R.style.AppDialog);
        this.callbackHandler = callbackHandler;
    }

    @OnClick({R.id.dlg_btn_close, R.id.dlg_btn_confirm})
    public void onButtonAction(View view){
        // Ids other than the two bound buttons fall through and do nothing.
        switch (view.getId()){
            case R.id.dlg_btn_confirm:
                // 242: joining confirmed
                if (callbackHandler != null) callbackHandler.obtainMessage(242).sendToTarget();
                dismiss();
                break;
            case R.id.dlg_btn_close:
                // 241: dialog closed without joining
                if (callbackHandler != null) callbackHandler.obtainMessage(241).sendToTarget();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_vip_join);
        ButterKnife.bind(this);

        // Starts from a copy of the current window attributes, then widens the window to the
        // screen width in pixels and pins it to the bottom.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is pressed while showing, the left side is true and super is never called, so
        // the key does not cancel the dialog; other keys go to the default handling.
        return (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) || super.onKeyDown(keyCode, event);
    }
}
