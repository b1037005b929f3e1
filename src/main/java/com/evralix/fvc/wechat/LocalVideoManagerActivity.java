/*
 * Shows the local videos in a three-column RecyclerView grid and acts on the selection according
 * to the mode in the intent. The right action opens DeleteConfirmDialog or PublishVideoDialog, and
 * their answers come back as messages on deleteHandler or publishHandler. Deletion goes through
 * WechatFileManager, and the list reloads when a WechatCacheUpdateEvent arrives on the EventBus.
 * Publishing builds one multipart POST holding the common API params, the video and, when present,
 * its thumbnail. A non-cancellable progress dialog covers the upload until the Volley callbacks
 * close it.
 */
package com.evralix.fvc.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.MultipartEntity;
import com.evralix.fvc.base.MultipartRequest;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The local videos grouped by date, to manage (241: select, confirm, delete) or to publish (242:
 * pick one, give it a title, upload it with its thumbnail and the account's area).
 */
public class LocalVideoManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LocalVideoManagerActivity.class.getSimpleName();
    private static final String EXTRA_MODE = "extra_mode";

    /**
     * Set once in onCreate and read by onClick and by the adapter it is passed to.
     */
    private int mode;
    private LocalVideoSectionedAdapter adapter;
    /**
     * Created only in upload, just before queuing, so the Volley callbacks always find it set.
     */
    private PublishVideoProgressDialog progressDialog;

    /**
     * Any mode other than MODE_PUBLISH behaves as delete mode; without the extra, onCreate uses
     * MODE_DELETE.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, LocalVideoManagerActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    /** Any message is the confirmation of DeleteConfirmDialog. */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Deletes whatever is selected when the message arrives. Only a fail callback is
            // attached, so the grid refreshes only when a WechatCacheUpdateEvent arrives. Both
            // handlers are created with the activity on the main thread, so their messages are
            // handled there.
            WechatFileManager.deleteFilesAsync(adapter.getSelectedVideos())
                    .fail(LocalVideoManagerErrorConsumer.create(LocalVideoManagerActivity.this));
        }
    };

    /** PublishVideoDialog hands over the title in msg.obj. */
    private Handler publishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the first selected video is published, with msg.obj cast to String as its
            // title; onClick opens the dialog only when the selection is non-empty.
            upload(adapter.getSelectedVideos().get(0), (String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_local_video_manager);
        mode = getIntent().getIntExtra(EXTRA_MODE, LocalVideoSectionedAdapter.MODE_DELETE);

        ((TextView) findViewById(R.id.page_title)).setText(
                mode == LocalVideoSectionedAdapter.MODE_PUBLISH ? "选择要发布的视频" : "管理本地视频");
        TextView action = (TextView) findViewById(R.id.action_right);
        action.setText(mode == LocalVideoSectionedAdapter.MODE_PUBLISH ? "发布" : "删除");
        action.setOnClickListener(this);
        findViewById(R.id.action_left).setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        RecyclerView videos = (RecyclerView) findViewById(R.id.listContent);
        videos.setLayoutManager(layoutManager);
        adapter = new LocalVideoSectionedAdapter(this, mode);
        // The adapter receives the same three-column manager the grid is laid out by.
        adapter.attachGridLayoutManager(layoutManager);
        videos.setAdapter(adapter);
        videos.addItemDecoration(new GridSpacingItemDecoration(5, 3));

        // Paired with the unregister in onDestroy, so the bus keeps no reference to a finished
        // activity.
        EventBus.getDefault().register(this);
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadVideos() {
        // done and fail take consumers built around this activity; this runs at creation and again
        // on every cache event.
        WechatFileManager.loadGroupedFiles()
                .done(LocalVideoManagerMapConsumer.create(this))
                .fail(LocalVideoManagerErrorConsumer.create(this));
    }

    void onLoadDone(Map<String, List<VideoRecord>> groups) {
        Log.i(TAG, "onLoadDone with section:" + groups.size());
        // Replaces the adapter's groups wholesale; the log counts the map's entries.
        adapter.setVideoGroups(groups);
    }

    void onLoadError(Throwable throwable) {
        Log.e(TAG, "local videos", throwable);
        ToastUtil.showToast(this, "操作失败，请重试");
    }

    /** A delete or a scan changed the cache: show what is there now. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCacheUpdateEvent(WechatCacheUpdateEvent event) {
        loadVideos();
    }

    @Override
    public void onClick(View view) {
        // The left action closes the screen; every other click comes from the right action.
        if (view.getId() == R.id.action_left) {
            finish();
            return;
        }
        List<VideoRecord> selected = adapter.getSelectedVideos();
        // With nothing selected, no dialog opens, so neither handler runs on an empty selection.
        if (selected.isEmpty()) {
            ToastUtil.showToast(this, "请先选择视频");
        } else if (mode == LocalVideoSectionedAdapter.MODE_PUBLISH) {
            new PublishVideoDialog(this, publishHandler).show();
        } else {
            new DeleteConfirmDialog(this, deleteHandler, selected.size()).show();
        }
    }

    private void upload(VideoRecord record, String title) {
        UserInfo user = account.getUserInfo();
        // Without a stored area, the upload stops before any request, part or dialog exists.
        if (user == null || user.address == null) {
            ToastUtil.showToast(this, "请先选择所在地区");
            return;
        }
        // The uid is sent as text; the zip code and county come from the stored address.
        ShareInfo info = new ShareInfo(title, String.valueOf(user.uid), user.address.zipCode, user.address.county);
        MultipartRequest request = new MultipartRequest(ApiParams.shareUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse:" + response);
                // Only result 0 counts as success; the screen then finishes, while any other value
                // keeps it open for another try.
                if (JsonUtils.optInt(JsonUtils.parseObject(response), "result", -1) == 0) {
                    progressDialog.updateProgress(100);
                    progressDialog.dismiss();
                    ToastUtil.showToast(LocalVideoManagerActivity.this, "发布成功，审核通过后显示");
                    finish();
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showToast(LocalVideoManagerActivity.this, "发布失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "upload", error);
                progressDialog.dismiss();
                ToastUtil.showToast(LocalVideoManagerActivity.this, "发布失败");
            }
        });

        MultipartEntity entity = request.getEntity();
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "video_upload");
        params.put("info", info.toString());
        // Each entry of the map returned by addCommonParams becomes one form field, written before
        // the file parts.
        for (Map.Entry<String, String> param : ApiParams.addCommonParams(this, params).entrySet()) {
            entity.addFormField(param.getKey(), param.getValue());
        }
        try {
            // The video part is always named video.mp4 with type video/mp4, whatever the real file
            // is called.
            entity.addFilePart("video", "video.mp4", "video/mp4", readFile(new File(record.path)));
            // The thumbnail sits beside the video with .thumb appended: /a/b.mp4 gives
            // /a/b.mp4.thumb, which is sent as thumb.jpg.
            File thumb = new File(record.path + ".thumb");
            if (thumb.exists()) {
                entity.addFilePart("thumb", readFile(thumb));
            }
        } catch (IOException e) {
            // A read failure returns before the progress dialog is created or anything is queued.
            Log.e(TAG, "read " + record.path, e);
            ToastUtil.showToast(this, "视频读取失败");
            return;
        }

        progressDialog = new PublishVideoProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // An upload is not repeated on a timeout, so the server never stores it twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        app.addToRequestQueue(request);
    }

    /**
     * Reads the whole file into one array sized from its length; readFully throws EOFException, an
     * IOException, when the file ends early.
     */
    private static byte[] readFile(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        }
    }
}
