/*
 * Plays one video from a Parcelable VideoItem passed in the intent, in a loop, and lets the user
 * like, share, report and comment on it. onCreate reads the item, binds views, and fills in the
 * counts and tag suggestions. onResume sets the video URI and player listeners, starts playback
 * and loads comments. onUserAction dispatches every bound click. Network work goes through the
 * VideoService taken in onCreate, whose callbacks update views, and two Handlers take messages
 * from the error and report dialogs.
 */
package com.evralix.fvc.local;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.DividerItemDecoration;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.local.video.Comment;
import com.evralix.fvc.local.video.VideoItem;
import com.evralix.fvc.local.video.VideoService;
import com.evralix.fvc.local.video.VideoServiceImpl;
import com.evralix.fvc.util.TagList;

import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class SubscribeVideoPlayActivity extends BaseActivity {

    private static final String TAG = SubscribeVideoPlayActivity.class.getSimpleName();

    @BindView(R.id.video_content) VideoView     mVideoView;
    @BindView(R.id.img_loading) ImageView     mVideoLoading;
    @BindView(R.id.video_thumb) ImageView     mVideoThumb;
    @BindView(R.id.video_play_progress) ProgressBar   mVideoProgress;
    @BindView(R.id.rl_comments_all) ViewGroup     vgCommentsAll;
    @BindView(R.id.vg_video_comments) ViewGroup     vgVideoComments;
    @BindView(R.id.video_location) TextView      mLocation;
    @BindView(R.id.video_like) TextView      mLike;
    @BindView(R.id.video_relay) TextView      mRelay;
    @BindView(R.id.video_show_comments) TextView      mShowComments;
    @BindView(R.id.rv_video_comments) RecyclerView  mRvComments;
    @BindView(R.id.ll_comments_label) ViewGroup     vgCommentsLabel;
    @BindView(R.id.video_comments_nothing) TextView      mVideoNothing;
    @BindView(R.id.video_et_comment) EditText      mEtComment;
    @BindView(R.id.video_submit_comment) TextView      mSubmitComment;
    @BindView(R.id.video_close_comments) ImageButton   mCloseComments;
    @BindView(R.id.report_video) TextView      mReport;
    @BindView(R.id.tg_video_comments_template) TagGroup      mTgComments;
    @BindView(R.id.tg_container) ScrollView    mTgContainer;

    private LinearLayoutManager layoutManager;

    private VideoCommentsAdapter commentsAdapter;

    private VideoItem   video;
    private VideoService videoApi;

    private Context          context;
    private AudioManager     audioManager = null;

    private String sampleThumbUrl = "http://img.example/screenshot/8c2fb00884974e22917118a049e84a17/1000.jpg@536w_536h";

    /**
     * A no-argument Handler runs on the thread that builds the activity; any message from the
     * video error dialog closes this screen.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SubscribeVideoPlayActivity.this.finish();
        }
    };

    /**
     * Receives in arg1 the reason index that ReportVideoDialog sends, which is -1 when no reason
     * was checked, and reports the current video with it.
     */
    private Handler reportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendReport(video.videoId, msg.arg1);
        }
    };

    /**
     * Every result is shown as the server's message text; the code is not checked.
     */
    private void sendReport(long videoId, int reason) {
        videoApi.reportVideo(videoId, reason, new VideoService.ResultCallback() {
            @Override
            public void onResult(int code, String message) {
                ToastUtil.showToast(SubscribeVideoPlayActivity.this, message);
            }
        });
    }

    /**
     * 开始本activity的方法
     * @param context 上下文
     * @param videoItem 视频实体
     */
    public static void start(Context context, VideoItem videoItem) {
        // A null context is ignored. NEW_TASK lets a non-activity context start this screen.
        // REORDER_TO_FRONT brings an instance that is already open to the front, and that instance
        // receives the intent in onNewIntent.
        if (context != null) {
            Intent intent = new Intent(context, SubscribeVideoPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_content", videoItem);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the comment panel in writing mode, hiding the list and its label and showing the tag
     * suggestions.
     */
    private void showAddCommentPanel() {
        vgVideoComments.setVisibility(View.VISIBLE);
        vgCommentsLabel.setVisibility(View.GONE);
        vgCommentsAll.setVisibility(View.GONE);
        mTgContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showAddCommentPanel inside the same panel: the list and its label are shown
     * and the tag suggestions hidden.
     */
    private void showCommentList() {
        vgCommentsLabel.setVisibility(View.VISIBLE);
        vgCommentsAll.setVisibility(View.VISIBLE);
        vgVideoComments.setVisibility(View.VISIBLE);
        mTgContainer.setVisibility(View.GONE);
    }

    private void loadComments() {
        // View changes are posted to the UI thread, since views may only be touched there. Loaded
        // comments are appended to what the adapter already holds. A null or empty result only
        // shows the no-comments text, and onError changes nothing.
        videoApi.loadComments(this.video.videoId, new VideoService.CommentCallback() {
            @Override
            public void onLoaded(final List<Comment> comments) {
                SubscribeVideoPlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (comments != null && comments.size() > 0) {
                            commentsAdapter.addComments(comments);
                        } else {
                            mVideoNothing.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    @OnTextChanged(R.id.video_et_comment)
    public void onCommentChange(CharSequence content, int start, int before, int count) {
        int length = content.length();
        if (length > 24) {
            ToastUtil.showToast(this, "已超出评论字数限制");
        }
        if (length >= 1) {
            mSubmitComment.setEnabled(true);
        } else {
            mSubmitComment.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context  = this;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Checked before setContentView. A missing item finishes the activity, and finishing
        // inside onCreate skips onStart and onResume, which would otherwise read video.
        this.video = getIntent().getParcelableExtra("extra_content");
        if (this.video == null) {
            ToastUtil.showToast(this, "视频不存在");
            finish();
            return;
        }
        this.videoApi = VideoServiceImpl.getInstance(appContext);

        setContentView(R.layout.act_sub_video_play);
        ButterKnife.bind(this);

        // Keeps only the part after the last "-": "A-B-C" gives "C". With no "-", lastIndexOf is
        // -1 and the whole string shows; a null area shows nothing.
        if (this.video.area != null) mLocation.setText(this.video.area.substring(this.video.area.lastIndexOf("-")+1, this.video.area.length()));
        mLike.setText(Integer.toString(this.video.likeNum));
        mRelay.setText(Integer.toString(this.video.forwardNum));

        // The spinner keeps rotating until onPrepared clears it and hides it along with the
        // thumbnail.
        Animation rotaAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        mVideoLoading.startAnimation(rotaAnimation);

        mVideoProgress.setProgress(0);
        mVideoProgress.setSecondaryProgress(0);

        commentsAdapter = new VideoCommentsAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        mRvComments.setAdapter(commentsAdapter);
        mRvComments.setLayoutManager(layoutManager);
        mRvComments.addItemDecoration(
                new DividerItemDecoration(this, 0, 1,
                        getResources().getColor(R.color.divider2)));
        mShowComments.setText(String.valueOf(video.commentNum));

        // Tapping a tag adds it after ", ", or uses the tag alone when the box is empty. The
        // length check counts only the current text and the tag, not the separator: 20 characters
        // plus a 5-character tag gives 25 and passes, producing 27 characters. setText then
        // triggers onCommentChange.
        mTgComments.setTags(TagList.getTags());
        mTgComments.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                String currentText = mEtComment.getText().toString();
                String newText;
                if (currentText.length() != 0) {
                    if (currentText.length() + tag.length() > 25) {
                        ToastUtil.showToast(SubscribeVideoPlayActivity.this, "已超出评论字数限制");
                        return;
                    }
                    newText = currentText + ", " + tag;
                } else {
                    newText = tag;
                }
                mEtComment.setText(newText);
            }
        });
    }

    /**
     * REORDER_TO_FRONT hands the next video to the instance already open: it is built again
     * around that video.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // recreate rebuilds the activity from getIntent, so the new intent must be stored first;
        // otherwise the rebuilt screen would show the previous video.
        setIntent(intent);
        recreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The volume keys change the music stream, showing the system volume bar and playing a
        // sound, and then still pass to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open comment panel and consumes the key; otherwise it falls
                // through to default, and super handles it.
                if (vgVideoComments.getVisibility() == View.VISIBLE) {
                    vgVideoComments.setVisibility(View.GONE);
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Everything below runs on each resume, so the URI is set again, playback starts over and
        // comments are loaded again.
        Glide.with(this).load(video.screenshot).into(mVideoThumb);

        Uri uri = Uri.parse(this.video.url);
        mVideoView.setVideoURI(uri);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, String.format("VideoView.onError:%d,%d", what, extra));
                new VideoErrorDialog(context, finishHandler).show();
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        Log.w(TAG, "onBufferingUpdate:" + percent);
                        // Played share in percent: 30000 ms of 120000 ms gives 25. The buffered
                        // percent from the player fills the secondary bar.
                        int currentProgress = mVideoView.getCurrentPosition()
                                * 100 / mVideoView.getDuration();
                        mVideoProgress.setProgress(currentProgress);
                        mVideoProgress.setSecondaryProgress(percent);
                    }
                });
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                mVideoLoading.clearAnimation();
                mVideoLoading.setVisibility(View.GONE);
                mVideoThumb.setVisibility(View.GONE);

                // A view is recorded each time the player becomes ready, which is once per resume
                // because onResume sets the URI again; the result is only logged.
                videoApi.recordView(video.videoId, new VideoService.ResultCallback() {
                    @Override
                    public void onResult(int code, String message) {
                        Log.i(TAG, "Watch video:" + video.videoId);
                    }
                });
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.setVideoPath(video.url);
                mVideoView.start();
            }
        });
        // Called before preparation finishes; VideoView keeps the start request until the player
        // is prepared.
        mVideoView.start();

        loadComments();
    }

    /**
     * Handles every clickable action on the screen.
     */
    @OnClick({R.id.action_left, R.id.video_like, R.id.video_add_comment, R.id.video_show_comments, R.id.video_relay,
            R.id.video_close_comments, R.id.video_submit_comment, R.id.report_video})
    public void onUserAction(View view) {
        switch (view.getId()) {
            case R.id.action_left:
                finish();
                break;
            case R.id.video_like:
                // The filled icon is set on any result code, next to the server message. setBounds
                // is needed because setCompoundDrawables draws with the drawable's own bounds,
                // which are empty for a freshly loaded drawable.
                videoApi.likeVideo(video.videoId, new VideoService.ResultCallback() {
                    @Override
                    public void onResult(int code, String message) {
                        ToastUtil.showToast(context, message);
                        Drawable checkedLike = context.getResources().getDrawable(R.mipmap.icon_like_r);
                        checkedLike.setBounds(0, 0, checkedLike.getMinimumWidth(), checkedLike.getMinimumHeight());
                        mLike.setCompoundDrawables(checkedLike, null, null, null);
                    }
                });
                break;
            case R.id.video_add_comment:
                showAddCommentPanel();
                break;
            case R.id.video_show_comments:
                showCommentList();
                break;
            case R.id.video_relay:
                StringBuilder builder = new StringBuilder();
                // Shares the title and the forward link, one per line, as plain text to a fixed
                // share screen in another app's package. If that app is absent, startActivity
                // throws and the break skips recording the forward.
                builder.append(video.title).append("\n").append(video.urlForward);

                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI" );
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(context, "未安装微信");
                    break;
                }

                // Recorded without a callback once the share screen has opened, whatever the user
                // does there.
                videoApi.forwardVideo(video.videoId, null);
                break;
            case R.id.video_close_comments:
                vgVideoComments.setVisibility(View.GONE);
                break;
            case R.id.video_submit_comment:
                videoApi.submitComment(video.videoId, mEtComment.getText().toString(), new VideoService.ResultCallback() {
                    @Override
                    public void onResult(int code, String message) {
                        Log.i(TAG, String.format("Comment on %d with %s:%d, %s",
                                video.videoId, mEtComment.getText().toString(),
                                code, message));

                        // A refused or unsent comment is not listed, and its text stays for another try.
                        if (code != 0) {
                            ToastUtil.showToast(SubscribeVideoPlayActivity.this, "评论失败，请重试");
                            return;
                        }
                        // Built from the edit text as it reads when the reply arrives.
                        Comment newComment = new Comment();
                        newComment.content   = mEtComment.getText().toString();
                        newComment.timestamp = System.currentTimeMillis();
                        newComment.nickname  = account.getUserInfo().name;
                        newComment.headUrl   = account.getUserInfo().avatarUrl;

                        commentsAdapter.addComment(newComment);

                        // The no-comments text hides as soon as the adapter lists a comment.
                        if (commentsAdapter.getItemCount() > 0) {
                            mVideoNothing.setVisibility(View.GONE);
                        }

                        // Clearing the box triggers onCommentChange with length 0, which disables
                        // submit until new text is typed.
                        mEtComment.setText("");
                        showCommentList();
                    }
                });
                break;
            case R.id.report_video:
                // The dialog sends the chosen reason to reportHandler, which calls sendReport for
                // the current video.
                ReportVideoDialog dialog = new ReportVideoDialog(this, reportHandler);
                dialog.show();
                break;
            default:
                break;
        }

    }

}
