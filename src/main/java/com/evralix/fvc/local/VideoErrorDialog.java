/*
 * An error dialog built from dlg_video_error, with its confirm button bound by ButterKnife. On
 * confirm, the handler passed in, if there is one, receives one empty message, and the dialog
 * dismisses either way.
 */
package com.evralix.fvc.local;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

/**
 * Tells the user the video cannot be played. Confirm sends an empty message to the handler (the
 * players finish on it) and dismisses.
 */
public class VideoErrorDialog extends Dialog {

    private Handler handler;

    public VideoErrorDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
    }

    @OnClick(R.id.dlg_btn_confirm)
    public void onButtonAction(View view) {
        if (handler != null) {
            // The message is queued on the handler's looper, not handled inline; what is 0 and obj
            // is null, so the receiver must act on its arrival alone.
            handler.obtainMessage().sendToTarget();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_video_error);
        // Must come after setContentView, so the confirm button exists when the click method is
        // bound.
        ButterKnife.bind(this);
    }
}
