/*
 * Binds the local video fragment's views to its fields and routes the left, right and publish
 * buttons to gotoLocalVideoManager, which picks the action by view id. unbind clears every field
 * and click listener. A second call to unbind throws IllegalStateException because the target is
 * then null.
 */
package com.evralix.fvc.wechat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LocalVideoFragment_ViewBinding<T extends LocalVideoFragment> implements Unbinder {
    protected T target;

    private View actionLeftView;

    private View actionRightView;

    private View publishVideoView;

    public LocalVideoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The findRequired calls throw when the layout lacks the id, and the quoted text names the
        // field or method in that error.
        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
        View view;
        // Each button is looked up once and stored both as its typed field and as the raw view
        // kept for unbind. Its debouncing listener drops a second tap that arrives before the
        // first is handled, so one quick double tap starts only one activity.
        view = Utils.findRequiredView(source, R.id.action_left, "field 'mActionLeft' and method 'gotoLocalVideoManager'");
        target.mActionLeft = Utils.castView(view, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
        actionLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoLocalVideoManager(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_right, "field 'mActionRight' and method 'gotoLocalVideoManager'");
        target.mActionRight = Utils.castView(view, R.id.action_right, "field 'mActionRight'", ImageButton.class);
        actionRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoLocalVideoManager(p0);
            }
        });
        target.mSwipRefresh = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'mSwipRefresh'", SwipeRefreshLayout.class);
        target.mRvVideos = Utils.findRequiredViewAsType(source, R.id.listContent, "field 'mRvVideos'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.publish_video, "field 'fabPublishVideo' and method 'gotoLocalVideoManager'");
        target.fabPublishVideo = Utils.castView(view, R.id.publish_video, "field 'fabPublishVideo'", ImageButton.class);
        publishVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoLocalVideoManager(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPageTitle = null;
        target.mActionLeft = null;
        target.mActionRight = null;
        target.mSwipRefresh = null;
        target.mRvVideos = null;
        target.fabPublishVideo = null;

        // Listeners are removed through the kept views rather than the fields, since the fields
        // were set to null just above.
        actionLeftView.setOnClickListener(null);
        actionLeftView = null;
        actionRightView.setOnClickListener(null);
        actionRightView = null;
        publishVideoView.setOnClickListener(null);
        publishVideoView = null;

        this.target = null;
    }
}
