/*
 * Bottom-anchored, full-width dialog where the user types a video title and publishes it. Typing
 * updates the publish button's enabled state on each change. Pressing the button posts the title
 * as a Message to the Handler given at construction. Views are injected by ButterKnife in
 * onCreate, so the bound fields stay null until the dialog is first created.
 */
package com.evralix.fvc.wechat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.evralix.fvc.R;

public class PublishVideoDialog extends Dialog {

    @BindView(R.id.btn_video_publish) TextView mBtnPublish;
    @BindView(R.id.et_video_title) EditText mTitleInput;

    private Handler handler;

    public PublishVideoDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
    }

    @OnTextChanged(R.id.et_video_title)
    public void onTitleInputChange(CharSequence text, int start, int before, int count) {
        // For example, "a" (length 1) keeps the button disabled, "ab" enables it, and a
        // 20-character title disables it again.
        if (text.length() > 1 && text.length() < 20) {
            // 标题长度在2到19之间时可发布
            mBtnPublish.setEnabled(true);
        } else {
            mBtnPublish.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_video_publish})
    public void onButtonAction(View view) {
        switch (view.getId()) {
            case R.id.btn_video_publish:
                // Without a handler the title is never sent and the dialog stays open.
                if (handler != null) {
                    // obtainMessage ties the message to this handler, so sendToTarget delivers the
                    // title string as message.obj to that handler's handleMessage.
                    Message message = handler.obtainMessage();
                    message.obj = mTitleInput.getText().toString();
                    message.sendToTarget();

                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_publish_video);
        // Binding must come after setContentView, because the bound views are looked up in the
        // content just set.
        ButterKnife.bind(this);

        //设置dialog宽度
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the style's settings, so only width and
        // gravity change.
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;

        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, which keeps the
        // bottom-anchored input visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setAttributes(layoutParams);
    }
}
