/*
 * Connects FunnyVideoPlayActivity to its layout. The constructor looks up each view by id under
 * source, stores it in the activity's matching field, and attaches listeners: clicks go to
 * videoCommentAction or onPageBack, and text changes go to onCommentChange. Views that carry a
 * listener are also kept in this object so that unbind can detach them. unbind undoes all of this
 * and may run only once, because a second call throws.
 */
package com.evralix.fvc.funny;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class FunnyVideoPlayActivity_ViewBinding<T extends FunnyVideoPlayActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as a sign that it has already run.
   */
  protected T target;

  /**
   * Each of these views gets a listener in the constructor and is kept only so that unbind can
   * remove it.
   */
  private View mBackView;

  private View mCloseCommentsView;

  private View mAddCommentView;

  /**
   * The exact watcher instance is kept because removeTextChangedListener needs the same object
   * that was added.
   */
  private TextWatcher mCommentWatcher;

  private View mEtCommentView;

  private View mSubmitCommentView;

  private View mShowCommentsView;

  private View mVideoRelayView;

  /**
   * Each lookup is required: a missing id or a view of the wrong class throws during construction,
   * with the field or method name in the message. The activity's fields are package-private, so
   * this class must stay in the activity's package.
   */
  public FunnyVideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", TextView.class);
    target.mVideoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mVideoThumb'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'mVideoView'", VideoView.class);
    target.mLoadingIcon = Utils.findRequiredViewAsType(source, R.id.video_loading_icon, "field 'mLoadingIcon'", ImageView.class);
    target.mLoadingTips = Utils.findRequiredViewAsType(source, R.id.video_loading_tips, "field 'mLoadingTips'", TextView.class);
    target.mVideoProgress = Utils.findRequiredViewAsType(source, R.id.video_play_progress, "field 'mVideoProgress'", ProgressBar.class);
    target.vgVideoComments = Utils.findRequiredViewAsType(source, R.id.vg_video_comments, "field 'vgVideoComments'", ViewGroup.class);
    View view;
    // A view that needs both a field and a listener is found once as a plain View, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.video_close_comments, "field 'mCloseComments' and method 'videoCommentAction'");
    target.mCloseComments = Utils.castView(view, R.id.video_close_comments, "field 'mCloseComments'", ImageButton.class);
    mCloseCommentsView = view;
    // DebouncingOnClickListener drops further clicks on any bound view until a reset it posts to
    // the main thread has run, so a double tap reaches videoCommentAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCommentAction(p0);
      }
    });
    target.vgCommentsLabel = Utils.findRequiredViewAsType(source, R.id.ll_comments_label, "field 'vgCommentsLabel'", ViewGroup.class);
    target.vgCommentsAll = Utils.findRequiredViewAsType(source, R.id.rl_comments_all, "field 'vgCommentsAll'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.video_et_comment, "field 'mEtComment' and method 'onCommentChange'");
    target.mEtComment = Utils.castView(view, R.id.video_et_comment, "field 'mEtComment'", EditText.class);
    mEtCommentView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks are empty.
    mCommentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCommentChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(mCommentWatcher);
    target.mRvComments = Utils.findRequiredViewAsType(source, R.id.rv_video_comments, "field 'mRvComments'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_submit_comment, "field 'mSubmitComment' and method 'videoCommentAction'");
    target.mSubmitComment = Utils.castView(view, R.id.video_submit_comment, "field 'mSubmitComment'", TextView.class);
    mSubmitCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCommentAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_show_comments, "field 'mShowComments' and method 'videoCommentAction'");
    target.mShowComments = Utils.castView(view, R.id.video_show_comments, "field 'mShowComments'", TextView.class);
    mShowCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCommentAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_relay, "field 'mVideoRelay' and method 'videoCommentAction'");
    target.mVideoRelay = Utils.castView(view, R.id.video_relay, "field 'mVideoRelay'", TextView.class);
    mVideoRelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCommentAction(p0);
      }
    });
    target.mVideoTips = Utils.findRequiredViewAsType(source, R.id.video_play_tips, "field 'mVideoTips'", FrameLayout.class);
    target.mVideoNothing = Utils.findRequiredViewAsType(source, R.id.video_comments_nothing, "field 'mVideoNothing'", TextView.class);
    target.mTgContainer = Utils.findRequiredViewAsType(source, R.id.tg_container, "field 'mTgContainer'", ScrollView.class);
    target.mTgComments = Utils.findRequiredViewAsType(source, R.id.tg_video_comments_template, "field 'mTgComments'", TagGroup.class);
    // The back and add-comment views have only a listener and no field, so they are found without
    // a cast.
    view = Utils.findRequiredView(source, R.id.action_left, "method 'onPageBack'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_add_comment, "method 'videoCommentAction'");
    mAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCommentAction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views; any use of a bound field
    // after this throws a NullPointerException.
    target.mVideoTitle = null;
    target.mVideoThumb = null;
    target.mVideoView = null;
    target.mLoadingIcon = null;
    target.mLoadingTips = null;
    target.mVideoProgress = null;
    target.vgVideoComments = null;
    target.mCloseComments = null;
    target.vgCommentsLabel = null;
    target.vgCommentsAll = null;
    target.mEtComment = null;
    target.mRvComments = null;
    target.mSubmitComment = null;
    target.mShowComments = null;
    target.mVideoRelay = null;
    target.mVideoTips = null;
    target.mVideoNothing = null;
    target.mTgContainer = null;
    target.mTgComments = null;

    // Each stored view has its listener removed before its reference is dropped; the edit text
    // loses its watcher rather than a click listener.
    mCloseCommentsView.setOnClickListener(null);
    mCloseCommentsView = null;
    ((TextView) mEtCommentView).removeTextChangedListener(mCommentWatcher);
    mCommentWatcher = null;
    mEtCommentView = null;
    mSubmitCommentView.setOnClickListener(null);
    mSubmitCommentView = null;
    mShowCommentsView.setOnClickListener(null);
    mShowCommentsView = null;
    mVideoRelayView.setOnClickListener(null);
    mVideoRelayView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mAddCommentView.setOnClickListener(null);
    mAddCommentView = null;

    // Cleared last, so the guard at the top fires on any later call.
    this.target = null;
  }
}
