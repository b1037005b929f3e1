/*
 * Shows a full-screen dialog where the user types a title for a recorded video and publishes it.
 * newInstance stores the video path in the arguments, onCreate reads it back, and onCreateView
 * inflates the layout, binds the views and loads a thumbnail stored beside the video. Each title
 * edit re-checks the length to enable or disable the publish button. A click posts the title as a
 * Message to the Handler given through setHandler, so setHandler must be called before the click
 * for anything to happen.
 */
package com.evralix.fvc.acc;

import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.evralix.fvc.R;
import com.evralix.fvc.base.ToastUtil;

import java.io.File;

public class PublishVideoDialog2 extends DialogFragment {

    /**
     * Path read from the arguments in onCreate; the thumbnail is looked up at this path plus the
     * .thumb suffix.
     */
    private String videoPath;
    private Handler handler;

    @BindView(R.id.video_thumb)
    ImageView mThumb;
    @BindView(R.id.et_video_title)
    EditText mTitleInput;
    @BindView(R.id.btn_video_publish)
    TextView mBtnPublish;

    public static PublishVideoDialog2 newInstance(String extra) {
        Bundle args = new Bundle();
        args.putString("extra_obj", extra);
        PublishVideoDialog2 fragment = new PublishVideoDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @OnClick({R.id.btn_video_publish})
    public void onButtonAction(View view) {
        switch (view.getId()) {
            case R.id.btn_video_publish:
                // Hand the entered title to the caller's handler
                if (handler != null) {
                    // The click only sends and dismisses when setHandler was called; otherwise the
                    // dialog stays open and the click has no effect. The Message carries the title
                    // string in obj, and sendToTarget queues it on that handler.
                    Message message = handler.obtainMessage();
                    message.obj = mTitleInput.getText().toString();
                    message.sendToTarget();
                    dismiss();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment came from newInstance, since that is where the arguments are set; a
        // missing key yields the empty-string default.
        videoPath = getArguments().getString("extra_obj", "");

        if (videoPath == null || videoPath.equals(""))
            ToastUtil.showToast(getActivity(), "错误视频");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Remove the dialog title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        ViewGroup parent = (ViewGroup) window.findViewById(android.R.id.content);
        View view = inflater.inflate(R.layout.dlg_publish_video, parent, false);
        // A transparent background and a MATCH_PARENT layout let the inflated content fill the
        // window without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this, view);

        // For example, a path of /videos/a.mp4 is looked up as /videos/a.mp4.thumb; when no such
        // file exists, the thumbnail view keeps its layout default.
        String thumbPath = videoPath + ".thumb";

        if (new File(thumbPath).exists())
            mThumb.setImageBitmap(BitmapFactory.decodeFile(thumbPath));

        return view;
    }

    @OnTextChanged(R.id.et_video_title)
    public void onTitleInputChange(CharSequence s, int start, int before, int count) {
        // Publishing is allowed for titles of 2 to 19 characters. A length of 1 disables the
        // button silently, and a length of 20 or more disables it and shows a toast.
        if (s.length() > 1 && s.length() < 20) {
            mBtnPublish.setEnabled(true);
        } else {
            if (s.length() >= 20) {
                ToastUtil.showToast(getActivity(), "标题限制字数20个以内");
            }
            mBtnPublish.setEnabled(false);
        }
    }
}
