/*
 * Plays a fetched list of videos one after another, with the left and right keys stepping through
 * them and media keys pausing or resuming. onCreate shows a loading animation and requests the
 * list. The result reaches messageHandler, whose playCurrent starts item 0 and sets the error,
 * prepared and completion listeners. Error and completion both move currentIndex forward and call
 * loadMoreVideos when few items remain, which appends to videoList. Once a video is prepared,
 * progressRunnable polls the player every 100 ms to update the progress bar until onDestroy
 * removes it.
 */
package com.evralix.fvc.tv.act;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.funny.api.VideoApi;
import com.evralix.fvc.funny.api.VideoApiImpl;
import com.evralix.fvc.funny.api.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends BaseActivity {

    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    private static boolean loaded = false;

    @BindView(R.id.iv_qr)
    ImageView ivQr;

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

    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Index into videoList of the item being played. The key handler and the listeners move it
     * without clamping, so it can leave the range of the list.
     */
    int currentIndex;

    private Context context;

    private AudioManager audioManager = null;

    private boolean hasAudioFocus = false;

    /**
     * A null context is ignored.
     */
    public static void start(Context context, com.evralix.fvc.local.video.VideoItem data, int type) {
        if (context != null) {
            // NEW_TASK lets a non-activity context start the screen, and REORDER_TO_FRONT reuses
            // an existing instance.
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Because the item is stored as an extra, its type must be one that putExtra accepts,
            // such as Parcelable or Serializable.
            intent.putExtra("extra_content", data);
            intent.putExtra("extra_content_type", type);
            context.startActivity(intent);
        }
    }

    /**
     * Message code telling messageHandler that the first list has loaded.
     */
    private final int MSG_VIDEOS_LOADED = 0x1245;
    private final int MSG_UNUSED = 0x1246;

    private VideoApi videoRepository;
    private List<VideoItem> videoList = new ArrayList<>();
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        videoRepository = VideoApiImpl.getInstance(getApplicationContext());
        setContentView(R.layout.act_tv_video_play);
        ButterKnife.bind(this);
        // showLoading uses the bound loading views, so it must come after setContentView and
        // ButterKnife.bind.
        showLoading();
        loadVideos();
        Glide.with(this).load("http://data.example/mp/adapi/dianshiyy.png").into(ivQr);
    }

    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            VideoPlayActivity.this.finish();
        }
    };

    /**
     * Called again whenever a new URI is set; the prepared listener hides the loading views.
     */
    private void showLoading() {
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
     * Reposts itself every 100 ms through messageHandler. onPrepared posts it first and onDestroy
     * removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            // Integer percent; multiplying before dividing avoids truncating to 0. For example,
            // 30000 ms of 120000 ms gives 25. A stream of no known length stays at 0.
            int progress = duration > 0 ? currentPosition * 100 / duration : 0;
            mVideoProgress.setProgress(progress);
            // The buffered share is already a percent, so it goes straight into the secondary bar.
            int bufferedPercent = mVideoView.getBufferPercentage();
            mVideoProgress.setSecondaryProgress(bufferedPercent);
            messageHandler.postDelayed(this, 100);
            // The thumbnail stays until a whole percent has played. For a 120000 ms video, that is
            // after 1200 ms.
            if (progress > 0){
                mVideoThumb.setVisibility(View.GONE);
                mVideoView.setBackgroundResource(R.color.transparent);
            }
        }
    };

    /**
     * Runs on the main thread. Only MSG_VIDEOS_LOADED starts playback; any other code is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIDEOS_LOADED:
                    playCurrent();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing for an empty list. Each call restarts from item 0 and sets the three listeners
     * that drive the rest of playback.
     */
    private void playCurrent() {
        if (videoList.size() > 0) {
            currentIndex = 0;
            VideoItem data = videoList.get(currentIndex);
            Glide.with(this).load(data.screenshot).into(mVideoThumb);
            mVideoTitle.setText(data.title);
            Uri uri = Uri.parse(data.url);
            mVideoView.setVideoURI(uri);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not call the completion listener. The next item is tried instead.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    currentIndex++;
                    // Fetch more when 3 items or fewer remain after the new index. For example,
                    // with size 10 this fires from index 6 on.
                    if (videoList.size() - 1 - currentIndex <= 3) {
                        loadMoreVideos();
                    }
                    // Past the last item, no new source is set.
                    if (currentIndex <= videoList.size() - 1) {
                        VideoItem data = videoList.get(currentIndex);
                        mVideoTitle.setText(data.title);
                        Uri uri = Uri.parse(data.url);
                        mVideoView.setVideoURI(uri);
                        VideoPlayActivity.this.showLoading();
                    }
                    return true;
                }
            });
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    hideLoading();
                    messageHandler.post(progressRunnable);
                    mp.seekTo(0);
                    mp.start();
                }
            });
            // Same advance-and-prefetch path as the error listener, taken when a video ends
            // normally.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentIndex++;
                    if (videoList.size() - 1 - currentIndex <= 3) {
                        loadMoreVideos();
                    }
                    if (currentIndex <= videoList.size() - 1) {
                        VideoItem data = videoList.get(currentIndex);
                        mVideoTitle.setText(data.title);
                        Uri uri = Uri.parse(data.url);
                        mVideoView.setVideoURI(uri);
                        VideoPlayActivity.this.showLoading();
                    }
                }
            });
        }
    }

    private void loadVideos() {
        // The numeric arguments are passed to the repository as given.
        videoRepository.loadVideoList(241, 0, 0, new VideoApi.VideoListCallback() {
            @Override
            public void onSuccess(List<VideoItem> videos) {
                Message message = Message.obtain();
                message.what = MSG_VIDEOS_LOADED;
                message.obj = videos;
                messageHandler.sendMessage(message);
                videoList = videos;
            }

            @Override
            public void onFailure() {
                // After a failed first load, the loading animation keeps running and there is
                // nothing to play.
                Toast.makeText(MyApplication.getInstance(), "数据加载失败请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadMoreVideos() {
        // One fetch at a time, so a page is not asked for and appended twice.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // The result is appended at the end of videoList, so currentIndex keeps pointing at the
        // same item.
        videoRepository.loadVideoList(242, 0, 0, new VideoApi.VideoListCallback() {
            @Override
            public void onSuccess(List<VideoItem> videos) {
                loadingMore = false;
                // An empty page adds nothing. The flag is cleared on both outcomes so that a later
                // advance can fetch again.
                if (videos.size() > 0) {
                    videoList.addAll(videos);
                }
            }

            @Override
            public void onFailure() {
                loadingMore = false;
            }
        });
    }

    /**
     * A click on action_left behaves like the back key.
     */
    @OnClick(R.id.action_left)
    public void onPageBack() {
        this.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing view is paused; a paused or not yet prepared video is left as it is.
        if (mVideoView.isPlaying()){
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView.isShown()){
            mVideoView.resume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 100 ms polling, which would otherwise keep running on the main looper after
        // the activity is gone.
        messageHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Left and right step through videoList, and the three media keys toggle pause. These keys
     * return true so they go no further; any other key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            currentIndex--;
            // Below 0 nothing plays and the index stays negative. For example, left at index 0
            // gives -1 and changes nothing, and a right press then replays item 0.
            if (currentIndex >= 0 && currentIndex <= videoList.size() - 1) {
                VideoItem data = videoList.get(currentIndex);
                mVideoTitle.setText(data.title);
                Uri uri = Uri.parse(data.url);
                mVideoView.setVideoURI(uri);
                VideoPlayActivity.this.showLoading();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            currentIndex++;
            // Same prefetch rule as completion: 3 items or fewer left after the new index.
            if (videoList.size() - 1 - currentIndex <= 3) {
                loadMoreVideos();
            }
            if (currentIndex <= videoList.size() - 1) {
                VideoItem data = videoList.get(currentIndex);
                mVideoTitle.setText(data.title);
                Uri uri = Uri.parse(data.url);
                mVideoView.setVideoURI(uri);
                VideoPlayActivity.this.showLoading();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            // PAUSE, PLAY_PAUSE and PLAY all toggle the same way: a playing video pauses, and in
            // any other state playback starts.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }
}
