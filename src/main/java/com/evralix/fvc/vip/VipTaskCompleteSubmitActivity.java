/*
 * Lets the user attach up to two screenshots for a task and upload them with account and app
 * fields as one multipart POST. Clicking an image slot records the slot in pickedSlot and opens
 * the system content picker. onActivityResult decodes the returned image, downsampled against the
 * screen width, stores it in screenshots under key 1 or 2 and shows it in the matching view.
 * submitScreenshots shows a loading dialog, builds the form from shared preferences and AppInfo,
 * encodes each stored bitmap as JPEG and queues the request, and both of its callbacks dismiss the
 * dialog.
 */
package com.evralix.fvc.vip;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.LoadingDialogs;
import com.evralix.fvc.base.MultipartEntity;
import com.evralix.fvc.base.MultipartRequest;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.base.widget.BorderImageView;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.AppInfo;
import com.evralix.fvc.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VipTaskCompleteSubmitActivity extends BaseActivity {

    private static final String TAG = VipTaskCompleteSubmitActivity.class.getSimpleName();
    /**
     * Intent extra key; start writes the task under it and onCreate reads it back.
     */
    private static String EXTRA_TASK = "extra_task";

    @BindView(R.id.task_submit_add1)
    BorderImageView mSubmit1;
    @BindView(R.id.task_submit_add2)
    BorderImageView mSubmit2;
    @BindView(R.id.page_title)
    TextView mPageTitle;
    @BindView(R.id.action_left)
    ImageButton mPageBack;

    private Context context;

    /**
     * Keyed by slot number 1 or 2, so picking again for the same slot replaces the earlier bitmap.
     * A slot that was never picked has no entry, get returns null for it, and submitScreenshots
     * then leaves that file part out.
     */
    private HashMap<Integer, Bitmap> screenshots = new HashMap<Integer, Bitmap>();

    private Dialog progressDialog;

    /**
     * Set before the picker is launched and read in onActivityResult, because the picker result
     * does not say which slot asked for it; with the initial 0, a result is stored nowhere.
     */
    private int pickedSlot = 0;

    private VipTask task;

    /**
     * Decodes in two passes, each over its own freshly opened stream: the first reads only the
     * bounds, the second decodes with an integer sample size. Example: a 3000-pixel-wide image on
     * a 1080-pixel-wide display gives 3000 / 1080 = 2, so it decodes at about 1500 pixels wide;
     * images no wider than the display keep 1. Returns null when the content resolver cannot open
     * the uri.
     */
    private Bitmap decodeBitmap(Uri uri) {
        int inSampleSize = 1;

        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);

            // scale down images wider than the screen
            int w = getWindowManager().getDefaultDisplay().getWidth();
            if (options.outWidth > w) {
                // Integer division rounds down, so 2000 / 1080 = 1 and such an image is decoded at
                // full size.
                inSampleSize = options.outWidth / w;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException ex) {
        }
        return bm;
    }

    /**
     * Does nothing for a null context. NEW_TASK allows starting from a non-activity context;
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking another.
     */
    public static void start(Context ctx, VipTask task) {
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, VipTaskCompleteSubmitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TASK, task);
        ctx.startActivity(intent);
    }

    private void pickImage(int slot) {
        pickedSlot = slot;
        // to image selector
        try {
            Intent imagePicker = new Intent(Intent.ACTION_GET_CONTENT, null);
            imagePicker.setType("image/*");
            imagePicker.putExtra("return-data", true);
            // Request code 65281 is the one onActivityResult matches.
            startActivityForResult(imagePicker, 65281);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles GET_CONTENT for images.
            Toast.makeText(VipTaskCompleteSubmitActivity.this, "系统中没有安装有相册应用", Toast.LENGTH_LONG).show();
        }
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Quality 100 is the highest JPEG setting, and the whole encoded image is held in memory as
     * one array.
     */
    public byte[] toJpegBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Both image slot views are bound to this handler; it maps each view id to slot 1 or 2, and
     * any other id does nothing.
     */
    @OnClick
    public void addSubmitPicturs(View view) {
        switch (view.getId()) {
            case R.id.task_submit_add1: {
                pickImage(1);
            }
            break;
            case R.id.task_submit_add2: {
                pickImage(2);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel is handled here, and super only sees those results.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 65281: {
                    Uri uri = data.getData();
                    Log.e("==PicUri==", "Uri***" + (uri == null));
                    Bitmap bm = decodeBitmap(uri);
                    // A null bitmap from a failed decode is stored too, and submitScreenshots
                    // treats it like an empty slot.
                    if (pickedSlot == 1) {
                        screenshots.put(1, bm);
                        mSubmit1.setImageBitmap(bm);
                    } else if (pickedSlot == 2) {
                        screenshots.put(2, bm);
                        mSubmit2.setImageBitmap(bm);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the request callbacks and the loading dialog can use the activity as their
        // context.
        context = this;

        task = getIntent().getParcelableExtra(EXTRA_TASK);
        if (task == null) {
            finish();
        }

        setContentView(R.layout.act_viptask_complete_submit);
        ButterKnife.bind(this);

        mPageTitle.setText("提交截图");
        mPageBack.setImageResource(R.drawable.btn_selector_left_arrow_dark);
        mPageBack.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onPageBack() {
        onBackPressed();
    }

    @OnClick
    public void submitScreenshots() {
        // A new dialog is created on each submit and kept in progressDialog so either callback can
        // dismiss it through dismissDialog.
        progressDialog = LoadingDialogs.createLoadingDialog(context, "正在努力提交");
        progressDialog.show();

        MultipartRequest request = new MultipartRequest(ApiParams.shareCmdUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("==onResponse==", response);
                try {
                    dismissDialog();
                    JSONObject json = new JSONObject(response);
                    // 0 finishes the screen; 1 to 4 each show their own message and keep the
                    // screen open for another try; any other value only dismisses the dialog.
                    int result = JsonUtils.optInt(json, "result");
                    if (result == 0) {
                        ToastUtil.showToast(context, "提交成功");
                        finish();
                    } else if (result == 1) {
                        ToastUtil.showToast(context, "上传失败,请将数据填写完整");
                    } else if (result == 2) {
                        ToastUtil.showToast(context, "用户不存在");
                    } else if (result == 3) {
                        ToastUtil.showToast(context, "任务不存在");
                    } else if (result == 4) {
                        ToastUtil.showToast(context, "请不要重复提交");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this once the retries allowed by the policy below are used up, or
                // on an error it does not retry.
                Log.e(TAG, error.toString());
                dismissDialog();
                ToastUtil.showToast(context, "提交失败，请重试");
            }
        });

        // Fields and files are written into the request's own entity after construction and before
        // it is queued.
        MultipartEntity entity = request.getEntity();
        entity.addFormField("cmd", "submit_task_apply");
        entity.addFormField("wx_open_id", prefs.getString("wechat_open_id", ""));
        entity.addFormField("task_id", String.valueOf(task.id));
        entity.addFormField("summary", "YY视频测试－－－Robin");
        entity.addFormField("channel", AppInfo.getChannel(context));
        entity.addFormField("user_id", prefs.getString("device_tag", ""));
        entity.addFormField("token", prefs.getString("wechat_access_token", ""));
        entity.addFormField("package_name", AppInfo.getPackageName(context));
        // The current time in milliseconds, so each submission's form differs.
        entity.addFormField("random", Long.toString(System.currentTimeMillis()));
        entity.addFormField("channel", AppInfo.getChannel(context));
        entity.addFormField("app_version", Integer.toString(AppInfo.getVersionCode(context)));

        // Each file part is added only when its slot holds a bitmap, so one request may carry
        // zero, one or two images.
        if (screenshots.get(1) != null) {
            entity.addFilePart("file1", toJpegBytes(screenshots.get(1)));
        }
        if (screenshots.get(2) != null) {
            entity.addFilePart("file2", toJpegBytes(screenshots.get(2)));
        }

        // 60-second initial timeout with up to 3 retries; with multiplier 1, Volley adds the
        // current timeout to itself on each retry, giving 60, 120, 240 and 480 seconds for the
        // four attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 1f));
        app.addToRequestQueue(request);
    }

}
