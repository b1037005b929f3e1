/*
 * Plays one video item passed in the launch intent, tracks its progress, and lets the user read,
 * write and share comments on it. onCreate reads the item, binds views, wires the VideoView
 * listeners and sets up the tag picker. The prepared listener starts a 100 ms progress loop on
 * mProgressHandler, which onDestroy stops. The first completed playback posts a bonus request,
 * whose reply either opens a bonus dialog or reloads the video; later completions reload it
 * directly. Each onResume reports a view and reloads comments, and videoCommentAction switches
 * between the input and list panels, shares the item, and submits comments through
 * mCommentManager.
 */
package com.evralix.fvc.funny;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.DividerItemDecoration;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.base.widget.LoadingOverlay;
import com.evralix.fvc.funny.api.VideoApi;
import com.evralix.fvc.funny.api.VideoApiImpl;
import com.evralix.fvc.funny.api.VideoItem;
import com.evralix.fvc.local.VideoErrorDialog;
import com.evralix.fvc.local.video.Comment;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.TagList;

import java.util.List;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONObject;

public class FunnyVideoPlayActivity extends BaseActivity {
    private static final String TAG = FunnyVideoPlayActivity.class.getSimpleName();

    @BindView(R.id.video_title)
    TextView mVideoTitle;
    @BindView(R.id.video_thumb)
    ImageView mVideoThumb;

    @BindView(R.id.video_content)
    VideoView mVideoView;

    @BindView(R.id.video_loading_icon)
    ImageView mLoadingIcon;

    @BindView(R.id.video_loading_tips)
    TextView mLoadingTips;

    @BindView(R.id.video_play_progress)
    ProgressBar mVideoProgress;

    @BindView(R.id.vg_video_comments)
    ViewGroup vgVideoComments;

    @BindView(R.id.video_close_comments)
    ImageButton mCloseComments;

    @BindView(R.id.ll_comments_label)
    ViewGroup vgCommentsLabel;

    @BindView(R.id.rl_comments_all)
    ViewGroup vgCommentsAll;

    @BindView(R.id.video_et_comment)
    EditText mEtComment;

    @BindView(R.id.rv_video_comments)
    RecyclerView mRvComments;

    @BindView(R.id.video_submit_comment)
    TextView mSubmitComment;

    @BindView(R.id.video_show_comments)
    TextView mShowComments;

    @BindView(R.id.video_relay)
    TextView mVideoRelay;

    @BindView(R.id.video_play_tips)
    FrameLayout mVideoTips;

    @BindView(R.id.video_comments_nothing)
    TextView mVideoNothing;

    @BindView(R.id.tg_container)
    ScrollView mTgContainer;

    @BindView(R.id.tg_video_comments_template)
    TagGroup mTgComments;

    private AudioManager mAudioManager = null;
    /**
     * Set from the intent in onCreate, which finishes and returns when it is null, so the other
     * methods read it without a null check.
     */
    private VideoItem mContent;
    /**
     * Defaults to 0 when the extra is missing; it is only passed on to reportView.
     */
    private int mContentCategory;

    /**
     * Holds this activity; the error dialog and the share launch use it.
     */
    private Context mContext;

    private VideoApi mCommentManager;
    private FunnyVideoCommentAdapter mCommentAdapter;
    private LinearLayoutManager mCommentLayoutManager;

    /**
     * Does nothing on a null context. NEW_TASK lets a non-activity context start it.
     * REORDER_TO_FRONT brings an existing instance forward instead of creating one, and extras are
     * read only in onCreate, so such an instance keeps the item it was created with.
     */
    public static void start(Context context, VideoItem item, int category) {
        if (context != null) {
            Intent videoIntent = new Intent(context, FunnyVideoPlayActivity.class);
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            videoIntent.putExtra("extra_content", item);
            videoIntent.putExtra("extra_content_category", category);
            context.startActivity(videoIntent);
        }
    }

    /**
     * Called once from onCreate; the prepared listener undoes it through hideLoading.
     */
    private void showLoading() {
        //开始动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        mLoadingIcon.startAnimation(animation);
        mLoadingTips.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingIcon.clearAnimation();
        mLoadingIcon.setVisibility(View.GONE);
        mLoadingTips.setVisibility(View.GONE);
    }

    /**
     * Set as soon as the bonus request is sent, not when it succeeds, so at most one bonus request
     * is made per activity instance, even if that request fails.
     */
    private boolean mBonusGiven = false;

    /**
     * Sends the watch-bonus parameters through the app's shared request queue. Volley delivers the
     * reply on the main thread, so the listeners can touch views directly.
     */
    private void submitVideoPlayBonus() {
        Log.i(TAG, "submitVideoPlayBonus ");
        Map<String, String> params = ApiParams.watchVideoBonusParams();

        JsonParamsRequest playBonusInfoRequest = new JsonParamsRequest(
                Request.Method.POST, ApiParams.shareCmdUrl,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onResponse" + response.toString());

                int errCode = JsonUtils.optInt(response, "result");
                if (errCode == 0) {
                    showBonusDialog();
                } else {
                    // Any result other than 0 restarts the video by setting its URI again, which
                    // goes back through the prepared listener and plays it from the start.
                    Uri uri = Uri.parse(mContent.url);
                    mVideoView.setVideoURI(uri);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, and the video stays stopped at its end.
                Log.i(TAG, "onErrorResponse" + error.toString());
            }
        });

        MyApplication.getInstance().addToRequestQueue(playBonusInfoRequest);
    }

    /**
     * The reply arrives asynchronously, so the activity may already be finishing, and showing a
     * dialog then would fail. The dialog gets mProgressHandler, whose handleMessage ignores
     * messages.
     */
    private void showBonusDialog() {
        if (!isFinishing()) {
            VideoBonusDialog bonusDialog = new VideoBonusDialog(this, 0, mProgressHandler);
            bonusDialog.show();
        }
    }

    /**
     * Input state: the panel is shown with the tag picker, and the comment label and list are
     * hidden.
     */
    private void showCommentInput() {
        vgVideoComments.setVisibility(View.VISIBLE);
        vgCommentsLabel.setVisibility(View.GONE);
        vgCommentsAll.setVisibility(View.GONE);
        mTgContainer.setVisibility(View.VISIBLE);
    }

    /**
     * List state: the same panel is shown with the label and list, and the tag picker is hidden.
     * video_close_comments hides the whole panel from either state.
     */
    private void showCommentList() {
        vgCommentsLabel.setVisibility(View.VISIBLE);
        vgCommentsAll.setVisibility(View.VISIBLE);
        vgVideoComments.setVisibility(View.VISIBLE);
        mTgContainer.setVisibility(View.GONE);
    }

    /**
     * Runs on every onResume. The callback may arrive off the main thread, so the result goes
     * through runOnUiThread before it touches the adapter or views.
     */
    private void loadComments() {
        mCommentManager.loadComments(mContent.videoId, new VideoApi.CommentListCallback() {
            @Override
            public void onSuccess(final List<Comment> comments) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list only shows the empty label. A non-empty list goes
                        // to the adapter but does not hide that label; the submit path is what
                        // hides it.
                        if (comments != null && comments.size() > 0) {
                            mCommentAdapter.setComments(comments);
                        } else {
                            mVideoNothing.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // Failures are ignored, and whatever list is on screen stays.
            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mCommentManager = VideoApiImpl.getInstance(this);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mContent = getIntent().getParcelableExtra("extra_content");
        mContentCategory = getIntent().getIntExtra("extra_content_category", 0);

        // Checked before setContentView and bind, so no views exist yet when the item is missing;
        // the return keeps every view call below from running.
        if(mContent == null) {
            ToastUtil.showToast(this, "视频不存在");
            finish();
            return;
        }
        setContentView(R.layout.act_funny_video_play);

        new LoadingOverlay(this).apply();
        // Must run after setContentView and before any bound field is used; it fills the @BindView
        // fields and attaches the click and text listeners.
        ButterKnife.bind(this);

        mVideoTitle.setText(mContent.title);
        mVideoProgress.setProgress(0);
        mVideoProgress.setSecondaryProgress(0);

        Glide.with(this)
                .load(mContent.screenshot)
                .into(mVideoThumb);

        // Setting the URI starts loading. The listeners below are registered in the same
        // main-thread pass, so they are in place before any callback can be delivered.
        Uri uri = Uri.parse(mContent.url);
        mVideoView.setVideoURI(uri);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the completion listener is not
                // called for it. The dialog finishes the activity through mFinishHandler.
                Log.w(TAG, String.format("VideoView.onError:%d,%d", what, extra));
                VideoErrorDialog errorDialog = new VideoErrorDialog(mContext, mFinishHandler);
                errorDialog.show();
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The progress loop starts here because the duration is only known once the player
                // is prepared. The seek to 1 ms is done before start.
                hideLoading();
                mProgressHandler.post(mProgressUpdater);
                mp.seekTo(1);
                mp.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The first completion requests the bonus, and the replay then depends on that
                // request's reply. Every later completion replays at once by setting the URI
                // again.
                if (!mBonusGiven) {
                    submitVideoPlayBonus();
                    mBonusGiven = true;
                } else {
                    Uri uri = Uri.parse(mContent.url);
                    mVideoView.setVideoURI(uri);
                }
            }
        });

        // Shown until the first onPrepared; replays through setVideoURI do not show it again.
        showLoading();

        mCommentAdapter = new FunnyVideoCommentAdapter(this);
        mCommentLayoutManager = new LinearLayoutManager(this);

        mRvComments.setAdapter(mCommentAdapter);
        mRvComments.setLayoutManager(mCommentLayoutManager);
        mRvComments.addItemDecoration(new DividerItemDecoration(this, 0, 1, getResources().getColor(R.color.divider2)));

        mShowComments.setText(String.valueOf(mContent.commentNum));
        mVideoRelay.setText(String.valueOf(mContent.forwardNum));

        mTgComments.setTags(TagList.getTags());
        // A tagged click appends the tag to the current text after a comma and space, or uses the
        // tag alone when the box is empty.
        mTgComments.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                String currentCommentText = mEtComment.getText().toString();
                if(currentCommentText.length() != 0) {
                    // The check adds the two lengths only. For example, 10 characters plus a
                    // 6-character tag gives 16, which passes and leaves 18 characters in the box.
                    // 20 plus 6 gives 26, which only shows the toast and leaves the text
                    // unchanged.
                    if(currentCommentText.length() + tag.length() > 25)  {
                        ToastUtil.showToast(FunnyVideoPlayActivity.this, "已超出评论字数限制");
                    } else {
                        mEtComment.setText(currentCommentText + ", " + tag);
                    }
                } else {
                    mEtComment.setText(tag);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the updater would keep re-posting itself every 100 ms. It also runs after
        // an early finish in onCreate, when nothing was ever posted.
        mProgressHandler.removeCallbacks(mProgressUpdater);
    }

    @OnTextChanged(R.id.video_et_comment)
    public void onCommentChange(CharSequence s, int start, int before, int count) {
        // Fires on every edit, including the setText calls made by tag clicks and by a successful
        // submit. A length above 24 shows a warning, but this method does not trim the text. The
        // submit button is enabled for any non-empty text.
        if(s.length() > 24) {
            ToastUtil.showToast(this, "已超出评论字数限制");
        }
        if(s.length() >= 1) {
            mSubmitComment.setEnabled(true);
        } else {
            mSubmitComment.setEnabled(false);
        }
    }

    @OnClick(R.id.action_left)
    public void onPageBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only pauses playback; the progress loop keeps running while the activity is paused.
        if(mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reported on every resume, including returns from the share screen, so one visit can
        // report several views. The result is ignored.
        mCommentManager.reportView(mContent.videoId, mContentCategory, new VideoApi.ResultCallback() {
            @Override
            public void onResult(int code, String message) {
                // do nothing
            }
        });


        // Only tried when the view and all of its ancestors are visible.
        if(mVideoView.isShown()) {
            mVideoView.resume();
        }

        loadComments();
    }

    /**
     * Any message finishes the activity; this handler is given to VideoErrorDialog. It is created
     * during field initialisation on the main thread, so it uses the main looper.
     */
    private Handler mFinishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    /**
     * handleMessage ignores messages. This handler schedules mProgressUpdater and is also handed
     * to VideoBonusDialog.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // do nothing
        }
    };

    /**
     * Refreshes the bar every 100 ms, from the first onPrepared until onDestroy removes it.
     */
    private Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // The position is multiplied by 100 before dividing, which gives an integer percent:
            // 5,000 ms into a 20,000 ms video gives 500,000 / 20,000 = 25.
            int position = mVideoView.getCurrentPosition() * 100;
            int duration = mVideoView.getDuration();
            int progress = position / duration;
            mVideoProgress.setProgress(progress);
            int bufferProgress = mVideoView.getBufferPercentage();
            mVideoProgress.setSecondaryProgress(bufferProgress);


            // Re-posted before the thumbnail check, so the loop continues whatever that check
            // does.
            mProgressHandler.postDelayed(this, 100);

            // Once playback is past 0 percent, the thumbnail and the view's background are cleared
            // so the video frames show. Later ticks repeat this with no further effect.
            if (progress > 0) {
                mVideoThumb.setVisibility(View.GONE);
                mVideoView.setBackgroundResource(R.color.transparent);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * One handler for five buttons, chosen by view id. The bindings call it through click
     * listeners that filter out rapid repeats.
     */
    @OnClick({R.id.video_add_comment, R.id.video_show_comments, R.id.video_relay, R.id.video_close_comments, R.id.video_submit_comment})
    public void videoCommentAction(View v) {
        switch(v.getId()) {
            case R.id.video_add_comment:
                showCommentInput();
                break;
            case R.id.video_show_comments:
                showCommentList();
                break;
            case R.id.video_relay: {
                // The shared text is the title, a newline, then the forward URL.
                StringBuilder sb = new StringBuilder();
                sb.append(mContent.title).append("\n").append(mContent.urlForward);

                Intent intent = new Intent();
                // Targets a fixed component of another app by package and class name, so no
                // chooser is shown.
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(android.content.Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(mContext, "未安装微信");
                    break;
                }

                // Reported as soon as the share screen opens, whether or not the user completes
                // the share; a null callback is passed.
                mCommentManager.reportShare(mContent.videoId, null);
                break;
            }
            case R.id.video_close_comments:
                vgVideoComments.setVisibility(View.GONE);
                break;
            case R.id.video_submit_comment:
                // Sends whatever text is in the box; onCommentChange enables the button only for
                // non-empty text.
                mCommentManager.submitComment(mContent.videoId, mEtComment.getText().toString(), new VideoApi.ResultCallback() {
                    @Override
                    public void onResult(int code, String message) {
                        Log.i(TAG, String.format("Comment on %d with %s:%d, %s", mContent.videoId, mEtComment.getText().toString(), code, message));
                        // A refused or unsent comment is not listed, and its text stays for another try.
                        if (code != 0) {
                            ToastUtil.showToast(FunnyVideoPlayActivity.this, "评论失败，请重试");
                            return;
                        }
                        // The local comment is built from the box as it stands when the reply
                        // arrives, not when the request was sent. The nickname and avatar come
                        // from the account's user info.
                        Comment c = new Comment();
                        c.content = mEtComment.getText().toString();
                        c.timestamp = System.currentTimeMillis();
                        c.nickname = account.getUserInfo().name;
                        c.headUrl = account.getUserInfo().avatarUrl;
                        mCommentAdapter.prependComment(c);
                        // Hides the empty label that loadComments may have shown.
                        if (mCommentAdapter.getItemCount() > 0) {
                            mVideoNothing.setVisibility(View.GONE);
                        }
                        // Clearing the box fires onCommentChange with length 0, which disables the
                        // submit button again.
                        mEtComment.setText("");
                        showCommentList();
                    }
                });
                break;
            default:
                break;
        }
    }
}
