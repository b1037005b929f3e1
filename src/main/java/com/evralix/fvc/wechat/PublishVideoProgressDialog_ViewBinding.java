/*
 * ButterKnife view binding for PublishVideoProgressDialog. It sets the dialog's progress bar field
 * from the given root view and clears it in unbind.
 */
package com.evralix.fvc.wechat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.evralix.fvc.R;

public class PublishVideoProgressDialog_ViewBinding<T extends PublishVideoProgressDialog> implements Unbinder {

    protected T target;

    public PublishVideoProgressDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or that view is not a CircleProgressBar.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.pub_video_progress, "field 'mProgress'", CircleProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mProgress = null;

        this.target = null;
    }
}
