/*
 * A full-width share sheet anchored to the bottom of the screen, whose four buttons all go to
 * onButtonAction. Every click, cancel included, raises a counter in the app's shared preferences.
 * Once the new count is above 10, each click also posts a share-bonus request through the app's
 * Volley queue, and the result is only logged. The timeline button writes each
 * constructor-supplied image resource to a JPEG in external storage and sends the file URIs plus a
 * text to an explicit activity in another app. The chat button sends only the text, the QR button
 * toggles a panel, and the send and cancel buttons dismiss.
 */
package com.evralix.fvc.sohu;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.util.ApiParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ShareToDialog extends Dialog {

    private static final String TAG = ShareToDialog.class.getSimpleName();

    @BindView(R.id.rl_dlg_qrcode)
    ViewGroup vQrcode;

    /**
     * These are drawable resource ids. Index i becomes the file fvc_share_i.jpg, and a null array
     * fails at the timeline loop.
     */
    private int[] imageResIds;

    /**
     * Fire-and-forget: the caller does not wait, and the response or error goes only to the log.
     */
    private void submitShareBonus() {
        Log.i(TAG, "submitVideoPlayBonus ");
        Map<String, String> params = ApiParams.shareBonusParams();
        JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onResponse" + response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse" + error.toString());
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @OnClick({R.id.share_to_timeline, R.id.share_to_wechat, R.id.share_to_qrcode, R.id.dlg_btn_cancel})
    public void onButtonAction(View view) {
        SharedPreferences preferences = MyApplication.getInstance().getPreferences();
        // Read-modify-write of the stored counter, where apply updates the in-memory value at once
        // and saves it to disk later. Example: a stored 10 becomes 11, and 11 > 10 triggers the
        // bonus. Nothing here resets the counter, so every later click sends it too.
        int clickCount = preferences.getInt("share_click_count", 0);
        preferences.edit().putInt("share_click_count", clickCount + 1).apply();
        if (clickCount + 1 > 10) {
            submitShareBonus();
        }
        switch (view.getId()) {
            case R.id.dlg_btn_cancel:
                dismiss();
                break;
            case R.id.share_to_timeline:
                StringBuilder shareContent = new StringBuilder();
                // The same message text is built again in the chat case.
                shareContent.append("朋友推荐我的新应用，看小视频就能赚钱，还真不错！使用也很方便的，看视频赚零用，还有各种的福利，感觉超级爽！")
                        .append("\n").append("http://a.app.qq.com/o/simple.jsp?pkgname=com.evralix.fvc");
                // Targets one component by package and class name; without it installed the
                // dialog says so.
                Intent timeLineIntent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                timeLineIntent.setComponent(comp);
                timeLineIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                timeLineIntent.setType("image/*");
                ArrayList<Uri> imageUris = new ArrayList<>();
                for (int i = 0; i < imageResIds.length; i++) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), imageResIds[i]);
                    // Files go straight into the external storage root, one per array index.
                    String picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fvc_share_" + i + ".jpg";
                    File shareImageFile = new File(picPath);
                    // An existing file is reused as it is and never rewritten, so a later share at
                    // the same index sends the image first saved there.
                    if (!shareImageFile.exists()) {
                        try {
                            shareImageFile.createNewFile();
                            try {
                                FileOutputStream outputStream = new FileOutputStream(shareImageFile);
                                // decodeResource returns null for a resource it cannot decode; the
                                // file then stays empty but is still shared.
                                if ((null != outputStream) && (null != bitmap)) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                }
                                outputStream.flush();
                                outputStream.close();
                            } catch (IOException e) {
                                // I/O failures are only printed, and the file's URI is still added
                                // to the list below.
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    imageUris.add(Uri.fromFile(shareImageFile));
                }
                // The text goes under the Kdescription key and the images as an EXTRA_STREAM list,
                // as ACTION_SEND_MULTIPLE expects.
                timeLineIntent.putExtra("Kdescription", shareContent.toString());
                timeLineIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                try {
                    getContext().startActivity(timeLineIntent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(getContext(), "未安装微信");
                }
                // The dialog dismisses whether or not the launch succeeded.
                dismiss();
                break;
            case R.id.share_to_wechat:
                StringBuilder sendContent = new StringBuilder();
                sendContent.append("朋友推荐我的新应用，看小视频就能赚钱，还真不错！使用也很方便的，看视频赚零用，还有各种的福利，感觉超级爽！")
                        .append("\n").append("http://a.app.qq.com/o/simple.jsp?pkgname=com.evralix.fvc");
                Intent intent = new Intent();
                // The chat target gets a single ACTION_SEND with plain text only, so no image
                // files are written for it.
                ComponentName chatComp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(chatComp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, sendContent.toString());
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(getContext(), "未安装微信");
                }
                dismiss();
                break;
            case R.id.share_to_qrcode:
                // Toggles the QR panel in place and leaves the dialog open, unlike the other
                // buttons.
                if (null != vQrcode) {
                    if (vQrcode.isShown()) {
                        vQrcode.setVisibility(View.GONE);
                    } else {
                        vQrcode.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_share_to);
        ButterKnife.bind(this);
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.copyFrom(getWindow().getAttributes());
        // The window is widened to the full display width in pixels and placed at the bottom
        // gravity, which turns the dialog into a bottom sheet.
        wl.width = getContext().getResources().getDisplayMetrics().widthPixels;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
    }

    public ShareToDialog(Context context, int[] imageResIds) {
        super(context, R.style.AppDialog);
        this.imageResIds = imageResIds;
    }
}
