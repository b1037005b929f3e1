/*
 * Plays one local file in a VideoView and offers to delete it. The path comes from the intent
 * extra set by start and serves both playback and WechatFileManager.deleteFileAsync. Delete first
 * asks DeleteConfirmDialog; its message on deleteHandler starts the deletion, whose outcome goes
 * to consumers built around this activity. A playback error shows VideoErrorDialog, whose confirm
 * posts to finishHandler and closes the screen.
 */
package com.evralix.fvc.wechat;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.local.VideoErrorDialog;

/**
 * Plays one local video, and deletes it on request (after DeleteConfirmDialog), then closes.
 */
public class LocalVideoPlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LocalVideoPlayActivity.class.getSimpleName();
    private static final String EXTRA_PATH = "extra_path";

    private String path;
    private VideoView mVideoView;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, LocalVideoPlayActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    /** Any message is the confirmation of DeleteConfirmDialog. */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Deletes the file this screen is playing; done and fail each get a consumer bound to
            // this activity.
            WechatFileManager.deleteFileAsync(path)
                    .done(LocalVideoPlayResultConsumer.create(LocalVideoPlayActivity.this))
                    .fail(LocalVideoPlayErrorConsumer.create(LocalVideoPlayActivity.this));
        }
    };

    /** Any message closes the player; VideoErrorDialog sends one on confirm. */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_local_video_play);
        path = getIntent().getStringExtra(EXTRA_PATH);
        mVideoView = (VideoView) findViewById(R.id.video_content);
        findViewById(R.id.action_left).setOnClickListener(this);
        findViewById(R.id.action_right).setOnClickListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as the player is prepared, without any user action.
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, String.format("VideoView.onError:%d,%d", what, extra));
                new VideoErrorDialog(LocalVideoPlayActivity.this, finishHandler).show();
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and VideoErrorDialog is the only one.
                return true;
            }
        });
        // Set after both listeners, so preparation and errors for this path reach them.
        mVideoView.setVideoPath(path);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_left) {
            finish();
        } else {
            // The confirm dialog is told one item; any click other than the left action means
            // delete.
            new DeleteConfirmDialog(this, deleteHandler, 1).show();
        }
    }

    void onDeleteResult(Integer removed) {
        // Succeeds only when more than zero files were removed; 0 keeps the screen open with a
        // failure toast.
        if (removed > 0) {
            ToastUtil.showToast(this, "已删除");
            finish();
        } else {
            ToastUtil.showToast(this, "删除失败");
        }
    }

    void onDeleteError(Throwable throwable) {
        // The path is logged with the error so a failed delete can be traced to its file.
        Log.e(TAG, "delete " + path, throwable);
        ToastUtil.showToast(this, "删除失败");
    }
}
