/*
 * Looks up every view field of VipTaskDetailActivity in the given root by id, casting each to its
 * declared type, and connects the back, play, share and submit views to the activity's handlers
 * through ButterKnife's debouncing listeners. Lookups go through ButterKnife's Utils, which throws
 * when a required id is missing or the view has the wrong type, so the layout must contain every
 * id used here. unbind removes the four listeners, nulls the activity's fields and clears target,
 * so it can succeed only once.
 */
package com.evralix.fvc.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VipTaskDetailActivity_ViewBinding<T extends VipTaskDetailActivity> implements Unbinder {
    /**
     * Null after unbind, which is what the check at the start of unbind relies on.
     */
    protected T target;

    private View backView;
    private View playView;
    private View shareView;
    private View submitView;

    public VipTaskDetailActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // The page top is only stored as a field; no click handler is attached to it.
        target.mPageTop = Utils.findRequiredViewAsType(view, R.id.page_top, "field 'mPageTop'", ViewGroup.class);

        View view1 = Utils.findRequiredView(view, R.id.action_left, "field 'mActionLeft' and method 'back'");
        target.mActionLeft = Utils.castView(view1, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
        backView = view1;
        // The debouncing listener drops clicks until its reset is posted back to the main thread,
        // so a double tap on back calls back once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mPageTitle = Utils.findRequiredViewAsType(view, R.id.page_title, "field 'mPageTitle'", TextView.class);
        target.mTaskIcon = Utils.findRequiredViewAsType(view, R.id.vip_task_icon, "field 'mTaskIcon'", ImageView.class);
        target.mTaskTitle = Utils.findRequiredViewAsType(view, R.id.vip_task_title, "field 'mTaskTitle'", TextView.class);
        target.mTaskBonus = Utils.findRequiredViewAsType(view, R.id.vip_task_prize, "field 'mTaskBonus'", TextView.class);
        target.mTaskDesc = Utils.findRequiredViewAsType(view, R.id.vip_task_desc, "field 'mTaskDesc'", TextView.class);
        target.mTaskStep1 = Utils.findRequiredViewAsType(view, R.id.task_step_1, "field 'mTaskStep1'", TextView.class);

        // The play button is both a field, which showVideoThumb and playLocalVideo show and hide,
        // and the trigger for playTaskVideo.
        View view2 = Utils.findRequiredView(view, R.id.vip_task_video_play, "field 'mTaskPlay' and method 'playTaskVideo'");
        target.mTaskPlay = Utils.castView(view2, R.id.vip_task_video_play, "field 'mTaskPlay'", ImageButton.class);
        playView = view2;
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playTaskVideo();
            }
        });

        target.mTaskLoadingSpeed = Utils.findRequiredViewAsType(view, R.id.vip_task_video_speed, "field 'mTaskLoadingSpeed'", TextView.class);
        target.mTaskStep2 = Utils.findRequiredViewAsType(view, R.id.task_step_2, "field 'mTaskStep2'", TextView.class);
        target.mVideoLoadProgress = Utils.findRequiredViewAsType(view, R.id.vip_task_video_load_progress, "field 'mVideoLoadProgress'", ProgressBar.class);
        target.mVideoView = Utils.findRequiredViewAsType(view, R.id.vip_task_video, "field 'mVideoView'", VideoView.class);
        target.mVideoThumb = Utils.findRequiredViewAsType(view, R.id.vip_task_video_thumb, "field 'mVideoThumb'", ImageView.class);
        // Share and submit both call onUserAction with the clicked view, which chooses the action
        // by view id; neither has a field on the activity.
        View view3 = Utils.findRequiredView(view, R.id.share_to_groups, "method 'onUserAction'");
        shareView = view3;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserAction(v);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.submit_screenshot, "method 'onUserAction'");
        submitView = view4;
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserAction(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Listeners are removed before the references are dropped, so the views stop holding
        // anonymous listeners that reference target.
        backView.setOnClickListener(null);
        backView = null;
        playView.setOnClickListener(null);
        playView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // From here on, the activity's view fields are null until the activity is bound again.
        target.mPageTop = null;
        target.mActionLeft = null;
        target.mPageTitle = null;
        target.mTaskIcon = null;
        target.mTaskTitle = null;
        target.mTaskBonus = null;
        target.mTaskDesc = null;
        target.mTaskStep1 = null;
        target.mTaskPlay = null;
        target.mTaskLoadingSpeed = null;
        target.mTaskStep2 = null;
        target.mVideoLoadProgress = null;
        target.mVideoView = null;
        target.mVideoThumb = null;

        this.target = null;
    }
}
