/*
 * Connects VideoPlayActivity's view fields to views found under a source view, and routes clicks
 * on action_left to onPageBack. The constructor looks up each required view by id and type, and
 * unbind later nulls those fields and removes the click listener. unbind works once: a second call
 * finds target already cleared and throws IllegalStateException.
 */
package com.evralix.fvc.tv.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  protected T target;

  private View actionLeftView;

  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or its view has a
    // different type.
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", TextView.class);
    target.mVideoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mVideoThumb'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'mVideoView'", VideoView.class);
    target.mLoadingIcon = Utils.findRequiredViewAsType(source, R.id.video_loading_icon, "field 'mLoadingIcon'", ImageView.class);
    target.mLoadingTips = Utils.findRequiredViewAsType(source, R.id.video_loading_tips, "field 'mLoadingTips'", TextView.class);
    target.mVideoProgress = Utils.findRequiredViewAsType(source, R.id.video_play_progress, "field 'mVideoProgress'", ProgressBar.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    actionLeftView = Utils.findRequiredView(source, R.id.action_left, "method 'onPageBack'");
    // The debouncing listener drops a click that closely follows another, so a single tap does not
    // run onPageBack twice.
    actionLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPageBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoTitle = null;
    target.mVideoThumb = null;
    target.mVideoView = null;
    target.mLoadingIcon = null;
    target.mLoadingTips = null;
    target.mVideoProgress = null;
    target.tvTip = null;
    target.ivQr = null;

    // Removing the listener means the view no longer reaches the activity through it.
    actionLeftView.setOnClickListener(null);
    actionLeftView = null;

    this.target = null;
  }
}
