/*
 * Shows one VIP task passed in as a Parcelable extra: its title, prize, icon, description and
 * first two step texts, plus the task's video. Each onResume looks for fvc_<id>.mp4 in a folder
 * named after the package on external storage. When the file is absent or empty it starts a
 * VideoDownloadThread that streams the first step's first url into a .part file, posts percent
 * updates through handler and, when done, sends an empty message that makes showVideoThumb show
 * the thumbnail and play button. Play loops the local file in the VideoView, share sends it to the
 * activity found by findWeChatActivity, and submit opens VipTaskCompleteSubmitActivity with the
 * same task.
 */
package com.evralix.fvc.vip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.util.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VipTaskDetailActivity extends BaseActivity {

    private static final String TAG = VipTaskDetailActivity.class.getSimpleName();
    private static String EXTRA_TASK = "extra_task";

    /**
     * No decimal places, so the amount is rounded; DecimalFormat's default half-even rounding
     * turns 1.5 into "2".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0");

    @BindView(R.id.page_top)
    ViewGroup mPageTop;

    @BindView(R.id.action_left)
    ImageButton mActionLeft;

    @BindView(R.id.page_title)
    TextView mPageTitle;

    @BindView(R.id.vip_task_icon)
    ImageView mTaskIcon;

    @BindView(R.id.vip_task_title)
    TextView mTaskTitle;

    @BindView(R.id.vip_task_prize)
    TextView mTaskBonus;

    @BindView(R.id.vip_task_desc)
    TextView mTaskDesc;

    @BindView(R.id.task_step_1)
    TextView mTaskStep1;

    @BindView(R.id.vip_task_video_play)
    ImageButton mTaskPlay;

    @BindView(R.id.vip_task_video_speed)
    TextView mTaskLoadingSpeed;

    @BindView(R.id.vip_task_video)
    VideoView mVideoView;

    @BindView(R.id.vip_task_video_thumb)
    ImageView mVideoThumb;

    @BindView(R.id.vip_task_video_load_progress)
    ProgressBar mVideoLoadProgress;

    @BindView(R.id.task_step_2)
    TextView mTaskStep2;

    /**
     * Built once in onCreate and used by the download, the thumbnail, playback and sharing, which
     * all join it with the same fvc_<id>.mp4 name.
     */
    private StringBuilder videoDir;

    private VipTask task;

    /**
     * Null until an onResume finds the video missing; it is replaced only once the previous thread
     * has finished.
     */
    private VideoDownloadThread downloadThread = null;

    // any message means the download has finished
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showVideoThumb();
        }
    };

    public static void start(Context ctx, VipTask task) {
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, VipTaskDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TASK, task);
        ctx.startActivity(intent);
    }

    /**
     * Expects the downloaded file to exist. Looping is set in onPrepared, once the player is
     * ready, while the start call before it asks VideoView to play as soon as preparation ends.
     */
    private void playLocalVideo() {
        mVideoThumb.setVisibility(View.GONE);
        mTaskPlay.setVisibility(View.GONE);

        String path = String.format("fvc_%d.mp4", task.id);
        Uri uri = Uri.parse(videoDir.toString() + File.separator + path);
        mVideoView.setVideoURI(uri);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        mVideoView.start();
        mVideoView.requestFocus();
    }

    private String findWeChatActivity() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            if (resolveInfo.activityInfo.name.contains("com.tencent.mm")) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Downloads one url to dirPath/fileName on its own thread. finished becomes true when run
     * ends, whether the download succeeded, got a non-200 status or hit an IOException, which lets
     * onResume start another attempt.
     */
    class VideoDownloadThread extends Thread {
        private String fileName;
        private String dirPath;
        private String url;

        private boolean finished = false;

        public VideoDownloadThread(String fileName, String url, String dirPath) {
            this.fileName = fileName;
            this.url = url;
            this.dirPath = dirPath;
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            super.run();
            String videoUrl = this.url;
            String path = this.dirPath + File.separator + fileName;
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(videoUrl);
            HttpResponse response = null;
            try {
                response = client.execute(get);
                HttpEntity entity = response.getEntity();

                // Only a 200 response writes anything; other statuses end the thread with no
                // message, so the thumbnail stays hidden until a later onResume starts a new
                // download.
                if (response.getStatusLine().getStatusCode() == 200) {
                    // Held as a double so count / len is a fractional division; for example
                    // 1,024,000 bytes read of 2,048,000 gives 50.
                    double len = entity.getContentLength();
                    InputStream in = entity.getContent();
                    // Written under a temporary name and renamed once read to the end, so a
                    // file under the final name is always complete.
                    OutputStream os = new FileOutputStream(new File(path + ".part"));
                    byte[] data = new byte[1024];
                    float count = 0;
                    int temp = 0;
                    int percent = 0;
                    int addin = 0;
                    while ((addin = in.read(data)) != -1) {
                        os.write(data, 0, addin);
                        count += addin;
                        temp = (int) ((count / len) * 100);
                        // only post to the UI when the percentage changes
                        if (temp != percent) {
                            // Copied to a final local so the posted Runnable keeps this value
                            // after temp changes.
                            final int progress = temp;
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mVideoLoadProgress.setProgress(progress);
                                }
                            });
                            percent = temp;
                        }
                    }
                    in.close();
                    os.close();
                    new File(path + ".part").renameTo(new File(path));

                    // Sent only after the rename, so showVideoThumb reads the file under its final
                    // name.
                    Message msg = handler.obtainMessage();
                    msg.sendToTarget();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            finished = true;
        }
    }

    /**
     * Sends the file explicitly to the component found by findWeChatActivity, started from the
     * application context, which is why NEW_TASK is set; when no component matches, only a toast
     * is shown.
     */
    public void shareVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String activity = findWeChatActivity();
        if (!TextUtils.isEmpty(activity)) {
            intent.setComponent(new ComponentName("com.tencent.mm", activity));
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getApplication().startActivity(intent);
        } else {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = getIntent().getParcelableExtra(EXTRA_TASK);
        // Finishes before setContentView, so no views are bound in this case.
        if (task == null) {
            ToastUtil.showToast(this, "任务信息错误");
            finish();
        } else {

            setContentView(R.layout.act_viptask_detail);
            ButterKnife.bind(this);

            mPageTitle.setText("任务详情");
            mActionLeft.setImageResource(R.drawable.btn_selector_left_arrow_dark);
            mActionLeft.setVisibility(View.VISIBLE);

            mTaskTitle.setText(task.title);
            // The text is a two-character prefix, the amount and a one-character suffix; prizeVip
            // is divided by 100, so 1200 shows as "12". The span from index 2 to length − 1 covers
            // just the number and sets it to 25 dip, which the true argument selects.
            SpannableString priceFormated = new SpannableString("奖励" + priceFormat.format(task.prizeVip / 100.0f) + "元");
            priceFormated.setSpan(new AbsoluteSizeSpan(25, true), 2, priceFormated.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTaskBonus.setText(priceFormated);
            Glide.with(this).load(task.icon).into(mTaskIcon);
            mTaskDesc.setText(task.desc);
            // Needs at least two steps; onResume also takes the video url from the first step.
            mTaskStep1.setText(task.steps.get(0).desc);
            mTaskStep2.setText(task.steps.get(1).desc);

            // mkdir creates only this one level, directly under the external storage root.
            videoDir = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            videoDir.append(File.separator).append(AppInfo.getPackageName(this));

            File file = new File(videoDir.toString());
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Waits on the calling thread for any unfinished download to end before returning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (downloadThread != null && !downloadThread.isFinished()) {
            try {
                downloadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the bar to 100 for the case where the file was already on disk and no download ran.
     * createVideoThumbnail returns null when it cannot read the file, which leaves the thumbnail
     * empty.
     */
    private void showVideoThumb() {
        mVideoLoadProgress.setProgress(100);
        String path = String.format("fvc_%d.mp4", task.id);

        Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoDir + File.separator + path, MediaStore.Video.Thumbnails.MINI_KIND);
        mVideoThumb.setImageBitmap(bm);

        mTaskLoadingSpeed.setVisibility(View.GONE);
        mTaskPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Runs each time the screen comes back: an existing non-empty file shows its thumbnail at
     * once; otherwise a download starts unless one is still running, so returning mid-download
     * does not start a second thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String path = String.format("fvc_%d.mp4", task.id);

        File file = new File(videoDir.toString(), path);
        // A download in progress or cut off leaves only fvc_<id>.mp4.part; a zero-length file is
        // treated as not yet downloaded.
        if (!file.exists() || file.length() == 0) {
            if ((this.downloadThread == null) || this.downloadThread.isFinished()) {

                this.downloadThread = new VideoDownloadThread(path, task.steps.get(0).urlList.get(0).url, videoDir.toString());

                this.downloadThread.start();
            }
        } else {
            showVideoThumb();
        }
    }

    /**
     * Share and submit both land here and are told apart by view id; the share path is built the
     * same way as in the download and thumbnail code.
     */
    @OnClick
    public void onUserAction(View view) {
        switch (view.getId()) {
            case R.id.share_to_groups: {
                String path = videoDir.toString() + File.separator + String.format("fvc_%d.mp4", task.id);
                shareVideo(path);
            }
            break;
            case R.id.submit_screenshot: {
                VipTaskCompleteSubmitActivity.start(VipTaskDetailActivity.this, task);
            }
            break;
        }
    }

    @OnClick
    public void playTaskVideo() {
        playLocalVideo();
    }

}
