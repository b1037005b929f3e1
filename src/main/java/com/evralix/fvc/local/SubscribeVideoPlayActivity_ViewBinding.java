/*
 * Wires the views of a SubscribeVideoPlayActivity layout into that activity's fields and sends
 * their events to its handlers, then undoes this in unbind. The constructor looks up each view
 * under source by id, casts it to the field's type and assigns it. For each clickable view it also
 * keeps its own reference and installs a click listener that calls onUserAction. The comment edit
 * box gets a TextWatcher that forwards onTextChanged to onCommentChange. unbind is meant to follow
 * the constructor: it nulls the activity's fields, detaches every listener and the watcher through
 * the kept references, and clears target so a later call returns early.
 */
package com.evralix.fvc.local;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

import me.gujun.android.taggroup.TagGroup;

public class SubscribeVideoPlayActivity_ViewBinding<T extends SubscribeVideoPlayActivity> implements Unbinder {
  /**
   * The activity being bound; set by the constructor and cleared as the last step of unbind, which
   * is how unbind tells that it already ran.
   */
  protected T target;

  /**
   * Views that received a click listener are kept here, apart from the activity's fields, so
   * unbind can remove the listener even from action_left and video_add_comment, which have no
   * field on the activity.
   */
  private View reportView;

  private View likeView;

  private View relayView;

  private View closeCommentsView;

  private View commentEditView;

  /**
   * The same watcher instance is kept so unbind can pass it to removeTextChangedListener; a new
   * instance would not match the registered one.
   */
  private TextWatcher commentWatcher;

  private View submitCommentView;

  private View showCommentsView;

  private View actionLeftView;

  private View addCommentView;

  /**
   * Each findRequired call throws if source has no view with that id, and the quoted description
   * string names the field or method in the error message.
   */
  public SubscribeVideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVideoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mVideoThumb'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'mVideoView'", VideoView.class);
    target.mVideoLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mVideoLoading'", ImageView.class);
    target.mVideoProgress = Utils.findRequiredViewAsType(source, R.id.video_play_progress, "field 'mVideoProgress'", ProgressBar.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.video_location, "field 'mLocation'", TextView.class);
    // Looking up the raw View first and casting it separately lets the same object serve as the
    // field value, the kept reference and the listener owner.
    view = Utils.findRequiredView(source, R.id.report_video, "field 'mReport' and method 'onUserAction'");
    target.mReport = Utils.castView(view, R.id.report_video, "field 'mReport'", TextView.class);
    reportView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before an earlier one has
    // been handled, so a quick double tap runs onUserAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    // Like, relay, close, submit, show, back and add-comment clicks all go to onUserAction, so that
    // method has to tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.video_like, "field 'mLike' and method 'onUserAction'");
    target.mLike = Utils.castView(view, R.id.video_like, "field 'mLike'", TextView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_relay, "field 'mRelay' and method 'onUserAction'");
    target.mRelay = Utils.castView(view, R.id.video_relay, "field 'mRelay'", TextView.class);
    relayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    target.vgVideoComments = Utils.findRequiredViewAsType(source, R.id.vg_video_comments, "field 'vgVideoComments'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.video_close_comments, "field 'mCloseComments' and method 'onUserAction'");
    target.mCloseComments = Utils.castView(view, R.id.video_close_comments, "field 'mCloseComments'", ImageButton.class);
    closeCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    target.vgCommentsLabel = Utils.findRequiredViewAsType(source, R.id.ll_comments_label, "field 'vgCommentsLabel'", ViewGroup.class);
    target.vgCommentsAll = Utils.findRequiredViewAsType(source, R.id.rl_comments_all, "field 'vgCommentsAll'", ViewGroup.class);
    // This view is bound both to the field mEtComment and to the method onCommentChange, so it
    // needs a kept reference as well as a watcher.
    view = Utils.findRequiredView(source, R.id.video_et_comment, "field 'mEtComment' and method 'onCommentChange'");
    target.mEtComment = Utils.castView(view, R.id.video_et_comment, "field 'mEtComment'", EditText.class);
    commentEditView = view;
    // Only onTextChanged carries a call; the before and after callbacks are left empty because no
    // handler is bound to them.
    commentWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Arguments pass through unchanged: typing one character at the end of "ab" gives s "abc",
        // start 2, before 0, count 1.
        target.onCommentChange(s, start, before, count);
      }
    };
    ((TextView) view).addTextChangedListener(commentWatcher);
    target.mRvComments = Utils.findRequiredViewAsType(source, R.id.rv_video_comments, "field 'mRvComments'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_submit_comment, "field 'mSubmitComment' and method 'onUserAction'");
    target.mSubmitComment = Utils.castView(view, R.id.video_submit_comment, "field 'mSubmitComment'", TextView.class);
    submitCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_show_comments, "field 'mShowComments' and method 'onUserAction'");
    target.mShowComments = Utils.castView(view, R.id.video_show_comments, "field 'mShowComments'", TextView.class);
    showCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    target.mVideoNothing = Utils.findRequiredViewAsType(source, R.id.video_comments_nothing, "field 'mVideoNothing'", TextView.class);
    target.mTgContainer = Utils.findRequiredViewAsType(source, R.id.tg_container, "field 'mTgContainer'", ScrollView.class);
    target.mTgComments = Utils.findRequiredViewAsType(source, R.id.tg_video_comments_template, "field 'mTgComments'", TagGroup.class);
    // action_left and video_add_comment are bound to the method only, with no field on the
    // activity, so the kept reference is the only handle on them.
    view = Utils.findRequiredView(source, R.id.action_left, "method 'onUserAction'");
    actionLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_add_comment, "method 'onUserAction'");
    addCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call returns quietly here instead of throwing, because the previous call already
    // set target to null.
    if (target == null) {
      return;
    }
    target.mVideoThumb = null;
    target.mVideoView = null;
    target.mVideoLoading = null;
    target.mVideoProgress = null;
    target.mLocation = null;
    target.mReport = null;
    target.mLike = null;
    target.mRelay = null;
    target.vgVideoComments = null;
    target.mCloseComments = null;
    target.vgCommentsLabel = null;
    target.vgCommentsAll = null;
    target.mEtComment = null;
    target.mRvComments = null;
    target.mSubmitComment = null;
    target.mShowComments = null;
    target.mVideoNothing = null;
    target.mTgContainer = null;
    target.mTgComments = null;

    ((TextView) commentEditView).removeTextChangedListener(commentWatcher);
    commentWatcher = null;
    commentEditView = null;
    // Clearing each listener stops the view from holding an anonymous listener that still refers
    // to the activity.
    reportView.setOnClickListener(null);
    reportView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    relayView.setOnClickListener(null);
    relayView = null;
    closeCommentsView.setOnClickListener(null);
    closeCommentsView = null;
    submitCommentView.setOnClickListener(null);
    submitCommentView = null;
    showCommentsView.setOnClickListener(null);
    showCommentsView = null;
    actionLeftView.setOnClickListener(null);
    actionLeftView = null;
    addCommentView.setOnClickListener(null);
    addCommentView = null;
    this.target = null;
  }
}
