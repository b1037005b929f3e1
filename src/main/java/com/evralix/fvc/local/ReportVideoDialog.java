/*
 * Shows a full-width dialog at the bottom of the screen with a group of report reasons and close
 * and confirm buttons. Confirm sends the checked reason's position as arg1 of a message to the
 * handler given at construction, then dismisses. Close only dismisses. In
 * SubscribeVideoPlayActivity that handler turns arg1 into a report request.
 */
package com.evralix.fvc.local;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

public class ReportVideoDialog extends Dialog {

    @BindView(R.id.rg_report_reason) RadioGroup rgReportReason;

    /**
     * May be null, in which case confirm only dismisses; the message is handled on the thread this
     * handler belongs to.
     */
    private Handler handler;

    public ReportVideoDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
    }

    @OnClick({R.id.dlg_btn_close, R.id.dlg_btn_confirm})
    public void onButtonAction(View view) {
        switch (view.getId()) {
            case R.id.dlg_btn_close:
                dismiss();
                break;
            case R.id.dlg_btn_confirm:
                // The checked button's position in the group is the reason code; -1 when nothing
                // is checked.
                int reasonCode = rgReportReason.indexOfChild(rgReportReason.findViewById(rgReportReason.getCheckedRadioButtonId()));
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.arg1 = reasonCode;
                    message.sendToTarget();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_report_video);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);

        // Copies the window's current attributes and overrides only the width and gravity: the
        // width is set to the display width in pixels, and the gravity places the dialog at the
        // bottom edge.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width  = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }
}
