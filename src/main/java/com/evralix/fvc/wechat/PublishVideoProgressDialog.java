/*
 * Centred dialog showing publish progress on a circular progress bar. Progress can be pushed in
 * through updateProgress. The bar is injected in onCreate, so updateProgress only works once the
 * dialog has been created, for example after show().
 */
package com.evralix.fvc.wechat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.evralix.fvc.R;

public class PublishVideoProgressDialog extends Dialog {

    @BindView(R.id.pub_video_progress) CircleProgressBar mProgress;

    public PublishVideoProgressDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    public void updateProgress(int progress) {
        // mProgress is null until ButterKnife binds it in onCreate.
        mProgress.setProgress(progress);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_publish_progress);
        ButterKnife.bind(this);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // The dialog takes three quarters of the screen width, e.g. 1080 pixels wide gives (int)
        // 810.0 = 810.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75);
        layoutParams.gravity = Gravity.CENTER;

        getWindow().setAttributes(layoutParams);
    }
}
