/*
 * Asks the user to confirm deleting some selected videos, in a full-width dialog pinned to the
 * bottom of the screen. The count only fills the prompt text. Confirm sends an empty message to
 * the supplied handler and closes the dialog, and cancel just closes it.
 */
package com.evralix.fvc.wechat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

public class DeleteConfirmDialog extends Dialog {

    private Handler handler;

    @BindView(R.id.dlg_delete_tips)
    TextView mTips;

    private int count = 0;

    public DeleteConfirmDialog(Context context, Handler handler, int count) {
        super(context, R.style.AppDialog);
        this.handler = handler;
        this.count = count;
    }

    @OnClick
    public void onButtonAction(View v) {
        switch (v.getId()) {
            case R.id.dlg_btn_cancel:
                dismiss();
                break;
            case R.id.dlg_btn_confirm:
                if (handler != null) {
                    // The message carries no payload, so the receiver learns only that confirm was
                    // pressed; with a null handler, confirm acts like cancel.
                    handler.obtainMessage().sendToTarget();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_delete_confirm);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The existing window attributes are copied first so that only width and gravity change.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        mTips.setText(String.format("确定删除所选%d项视频", count));
    }
}
