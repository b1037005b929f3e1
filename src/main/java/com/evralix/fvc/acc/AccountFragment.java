/*
 * Drives the account tab. It shows the signed-in user's avatar, name, membership label and asset
 * total from cached account data, sends taps on the menu rows to other screens, and runs a WeChat
 * sign-in. Sign-in starts when a bind dialog's handler shows the loading dialog; a WxAuthEvent
 * that arrives while that dialog is showing starts loginWithWechatCode, which gets a token and
 * profile on a worker thread and posts them to the app's server. Shared preferences hold the open
 * id and access token that every login check reads, and AccountChangedEvent and AccountLogoutEvent
 * bring refreshes back to updateAccountViews on the main thread.
 */
package com.evralix.fvc.acc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.location.LocationSelectActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.StringGetRequest;
import com.evralix.fvc.util.WithdrawNotices;
import com.evralix.fvc.vip.VipTaskActivity;
import com.evralix.fvc.wechat.LocalVideoManagerActivity;
import com.evralix.fvc.wechat.LocalVideoSectionedAdapter;
import com.evralix.fvc.wxapi.WxAuthEvent;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AccountFragment extends BaseFragment {
    private static final String logTag = AccountFragment.class.getSimpleName();
    @BindView(R.id.page_title) TextView mPageTitle;
    @BindView(R.id.acc_head) RoundedImageView mAccHead;
    @BindView(R.id.acc_vip_level) TextView mVipLevel;
    @BindView(R.id.acc_nick) TextView mAccNick;
    @BindView(R.id.acc_asset) TextView mAccAsset;
    @BindView(R.id.acc_exchange_tips) TextView mWithdrawTips;
    @BindView(R.id.acc_exit) TextView mExitApp;

    private DecimalFormat priceFormat = new DecimalFormat("##0.00");
    private String[] nicknamePool = { "晨曦", "小枫", "欧阳少修", "厕所歌王@", "一马当先", "清风不及你的笑",
                    "不懂得沉默", "有谁爱过我", "柠檬爱人", "杨柳", "暮然回首", "\u98db\u5954\u5462\u8778\u725b",
                    "\u964c\u7136\u6d45\u7b11*^o^*",
                    "浅夏じ初雨ゞ", "姐的霸气《无人能敌》", "梦里红袖夜添香", "_唯你懂我心", "新系未来",
                    "路人甲", "黑丝小白", "药药切克闹我说孙子你说到", "硪一定♂赢",
                    "\u8e72\u5728\u89d2\u843d\u756b\u5708\u5708\u3089",
                    "晓霜", "四爷", "鸡仔", "捷", "路人乙" };
    /**
     * Either bind handler creates this lazily, and it is then reused. Its showing state marks a
     * sign-in as in progress: auth events and login replies act on it only while it is showing.
     */
    private Dialog loadingDialog = null;

    /**
     * Posts the stored open id and device tag to the command endpoint, sending empty strings when
     * either is unset. When the reply's result is 0, the reply's config object is saved through
     * account. Any successful HTTP reply then posts AccountChangedEvent, which redraws the views
     * from whatever config is now cached. A network error is only logged.
     */
    private void fetchAccountInfo() {
        SharedPreferences preferences = app.getPreferences();
        String openId = preferences.getString("wechat_open_id", "");
        String deviceId = preferences.getString("device_tag", "");
        Map<String, String> params = ApiParams.loadConfigParams(openId, deviceId);
        JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, ApiParams.cmdUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(logTag, "onResponse " + response.toString());
                        JSONObject config = JsonUtils.optObject(response, "config");
                        JSONObject userInfo = JsonUtils.optObject(config, "user_info");
                        if (JsonUtils.optInt(response, "result") == 0) {
                            account.saveConfig(config.toString());
                        }
                        EventBus.getDefault().post(new AccountChangedEvent());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(logTag, "onErrorResponse " + error.toString());
            }
        });
        app.addToRequestQueue(request);
    }

    /**
     * Builds a dialog from the loading layout with a spinning image and the given message. The
     * dialog cannot be cancelled, so back and outside taps do not close it, and every sign-in path
     * must dismiss it itself.
     */
    private Dialog createLoadingDialog(String msg) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.dlg_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_dlg_loading);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img_loading);
        TextView tipTextView = (TextView) v.findViewById(R.id.text_loading);// 提示文字
        spaceshipImage.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.loading_animation));
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(getContext(),
                R.style.AppDialog_progress);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * Runs three network steps in order on a new thread. First it exchanges the authorization code
     * for an access token and open id, then it fetches the WeChat profile with them, and finally
     * it posts the profile to the app's server. The first two steps block on a RequestFuture,
     * which is why they cannot run on the main thread. The last step is asynchronous, and Volley
     * delivers its listener calls on the main thread.
     */
    private void loginWithWechatCode(String code) {
        String httpUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final RequestFuture<String> future = RequestFuture.newFuture();
                    StringRequest stringRequest = new StringRequest(httpUrl, future, future);
                    app.addToRequestQueue(stringRequest);
                    String result = "";

                    try {
                        result = future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                    Log.i(logTag, "Received WeChat access token response");
                    JSONObject jsonObject = JsonUtils.parseObject(result);
                    // getString throws when access_token or openid is absent, so such a token
                    // reply, or a failed wait above, ends in the outer catch instead of going on
                    // with an empty token.
                    String accessToken = jsonObject.getString("access_token");
                    String infoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                        accessToken + "&openid=" + jsonObject.getString("openid");
                    RequestFuture<String> userInfoFuture = RequestFuture.newFuture();
                    StringGetRequest userInfoRequest = new StringGetRequest(infoUrl, userInfoFuture, userInfoFuture);
                    app.addToRequestQueue(userInfoRequest);
                    result = "";
                    try {
                        result = userInfoFuture.get();
                    } catch (InterruptedException | ExecutionException e) {
                        // fall back to an empty response
                    }
                    Log.i(logTag, result);
                    jsonObject = JsonUtils.parseObject(result);
                    String city = JsonUtils.optString(jsonObject, "city");
                    String province = JsonUtils.optString(jsonObject, "province");
                    String country = JsonUtils.optString(jsonObject, "country");
                    String language = JsonUtils.optString(jsonObject, "language");
                    String nickname = JsonUtils.optString(jsonObject, "nickname");
                    String unionId = JsonUtils.optString(jsonObject, "unionid");
                    String headImageUrl = JsonUtils.optString(jsonObject, "headimgurl");
                    int sex = JsonUtils.optInt(jsonObject, "sex");
                    // openId comes from the profile reply, not the token reply. It is stored only
                    // when it is non-empty, so an id stored earlier survives an empty one.
                    String openId = JsonUtils.optString(jsonObject, "openid");

                    //post api to server
                    final SharedPreferences preferences = app.getPreferences();
                    final SharedPreferences.Editor editor = preferences.edit();
                    // The token is saved with a synchronous commit before the server login. A
                    // failed server login later clears only the open id and leaves this token
                    // stored.
                    editor.putString("wechat_access_token", accessToken).commit();
                    if (openId != null && !openId.equals("")) {
                        editor.putString("wechat_open_id", openId).commit();
                    }
                    String deviceId = preferences.getString("device_tag","");
                    Map<String, String> params = ApiParams.wxLoginParams(deviceId, openId, unionId,
                        accessToken, city, province, country, language, nickname, sex, headImageUrl);
                    JsonParamsRequest userLoginRequest = new JsonParamsRequest(Request.Method.POST,
                            ApiParams.cmdUrl, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i(logTag, "onResponse" + response.toString());
                            int result = JsonUtils.optInt(response, "result");
                            // A result of 0 means the server accepted the login. The dialog is
                            // dismissed and the account config is fetched, but that fetch runs
                            // only if the dialog was still showing at that moment.
                            if (result == 0) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                    fetchAccountInfo();
                                }
                            } else {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // Clearing the open id makes updateAccountViews, isWechatLoggedIn
                                // and onUserActions treat the user as signed out again.
                                editor.putString("wechat_open_id", "").commit();
                                Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(logTag, "onErrorResponse" + error.toString());
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            editor.putString("wechat_open_id", "").commit();
                            Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                    app.addToRequestQueue(userLoginRequest);
                } catch (Exception e) {
                    Log.e(logTag, "" + e.getMessage());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Chooses between the signed-in and signed-out look by the stored open id alone, while
     * isWechatLoggedIn also needs a token. When signed in but no UserInfo is cached, only the exit
     * row is shown, and the other views keep their previous content.
     */
    private void updateAccountViews() {
        if (!prefs.getString("wechat_open_id", "").equals("")) {
            UserInfo acc = account.getUserInfo();
            if (acc != null) {
                // The avatar is loaded only for a non-empty URL; otherwise the previous image
                // stays.
                if (acc.avatarUrl != null && !acc.avatarUrl.equals("")) {
                    Glide.with(this).load(acc.avatarUrl).into(mAccHead);
                }
                mAccNick.setText(acc.name);
                // The gold-member label and its icon are set only when coinCount is 1. Any other
                // value leaves the label as it was.
                if (acc.coinCount == 1) {
                    mVipLevel.setText("黄金会员");
                    Drawable d = getResources().getDrawable(R.mipmap.img_vip_normal);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    mVipLevel.setCompoundDrawables(d, null, null, null);
                }
                // uid is divided by 100 as a float and shown with two decimals; for example, 12345
                // becomes "总资产123.45元".
                mAccAsset.setText("总资产" + priceFormat.format(acc.uid / 100f) + "元");
            }
            mExitApp.setVisibility(View.VISIBLE);
        } else {
            // The signed-out branch resets every view: a default avatar from a resource ID, fixed
            // labels and a total of "0.00".
            Glide.with(getContext()).load((Integer) R.mipmap.img_head_default).into(mAccHead);
            mAccNick.setText("未登录");
            mVipLevel.setText("升级会员");
            mAccAsset.setText("总资产" + priceFormat.format(0.0) + "元");
            mExitApp.setVisibility(View.GONE);
        }
    }

    /**
     * The user counts as signed in only when both the open id and the access token are non-empty.
     * This check gates the refresh in onResume and the account-row tap.
     */
    private boolean isWechatLoggedIn() {
        SharedPreferences preferences = MyApplication.getInstance().getPreferences();
        String openId = preferences.getString("wechat_open_id", "");
        String accessToken = preferences.getString("wechat_access_token", "");
        return openId != null && !openId.equals("") && !accessToken.equals("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_account, container, false);
        ButterKnife.bind(this, view);
        mPageTitle.setText(R.string.str_tab_acc);
        // The isRegistered guard avoids EventBus's error on registering the same subscriber twice
        // if the view is created again while still registered. onDestroyView unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xFFFF matches the request code used when the subscribe row starts
        // LocationSelectActivity. The zipcode extra is passed to subscribeArea, and the county is
        // only logged.
        if (requestCode == 0xFFFF && resultCode == Activity.RESULT_OK) {
            String county = data.getStringExtra("county");
            String zip = data.getStringExtra("zipcode");
            Log.w(logTag, "Subscribe to :" + county + "-" + zip);
            account.subscribeArea(zip);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The fetch is only started here, so updateAccountViews first draws from the cached config and
     * the posted AccountChangedEvent redraws once more. When the fetch replies, it posts another
     * event that redraws with the fresh config. The withdraw notice text is rebuilt on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isWechatLoggedIn()) {
            fetchAccountInfo();
        }
        mWithdrawTips.setText(WithdrawNotices.buildNoticeText());
        updateAccountViews();
        EventBus.getDefault().post(new AccountChangedEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.acc_exit)
    public void exitAccount() {
        // The dialog is given logoutHandler, whose message clears the stored credentials.
        new ExitAccountDialog(getContext(), logoutHandler).show();
    }

    @OnClick(R.id.rl_account)
    void gotoAccountActivity() {
        // Signed-in users go straight to the VIP screen. Others get the bind dialog, whose handler
        // opens the loading dialog that marks a sign-in as in progress.
        if (isWechatLoggedIn()) {
            VipTaskActivity.start(getActivity());
        } else {
            new BindWechatDialog(getContext(), wechatBindHandlerAlt).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountLogoutEvent(AccountLogoutEvent e) {
        updateAccountViews();
    }

    @OnClick({R.id.acc_goto_asset, R.id.acc_goto_balance, R.id.acc_goto_withdraw, R.id.acc_goto_tasks,
            R.id.acc_goto_pub, R.id.acc_goto_pub_video, R.id.acc_goto_subscribe, R.id.acc_goto_bonus,
            R.id.acc_goto_feedback})
    public void onUserActions(View v) {
        // Feedback and bonus work without an account, so they return before the open-id check.
        // Every other row opens the bind dialog instead when no open id is stored.
        if (v.getId() == R.id.acc_goto_feedback) {
            FeedbackAPI.openFeedbackActivity();
            return ;
        } else if (v.getId() == R.id.acc_goto_bonus) {
            new LikeDialog(getActivity()).show();
            return ;
        }

        if (prefs.getString("wechat_open_id", "").equals("")) {
            new BindWechatDialog(getActivity(), wechatBindHandler).show();
            return ;
        }
        switch (v.getId()) {
            case R.id.acc_goto_balance:
                AccountBalanceActivityXRV.start(getContext());
                break;
            case R.id.acc_goto_withdraw:
                WithdrawActivity.start(getContext());
                break;
            case R.id.acc_goto_tasks:
                AccountTasksActivity.start(getContext());
                break;
            case R.id.acc_goto_pub:
                PublishVideoRecordsActivity.start(getContext());
                break;
            case R.id.acc_goto_pub_video:
                LocalVideoManagerActivity.start(getContext(), LocalVideoSectionedAdapter.MODE_PUBLISH);
                break;
            case R.id.acc_goto_subscribe:
                // Started for a result with request code 0xFFFF, which onActivityResult reads
                // back.
                startActivityForResult(new Intent(getActivity(), LocationSelectActivity.class), 0xFFFF);
                break;
            case R.id.acc_goto_asset:
                VipTaskActivity.start(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Acts only while the loading dialog is showing, so an auth event that arrives without a
     * sign-in started from this screen is ignored. Status 0 carries the code for
     * loginWithWechatCode, which dismisses the dialog later; any other status dismisses it at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginResult(WxAuthEvent e) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (e.status == 0) {
                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                loginWithWechatCode(e.code);
            } else {
                Toast.makeText(getContext(), "请重新登录", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Runs on the main thread for every AccountChangedEvent, including those posted by onResume
     * and fetchAccountInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void udpateAccountInfo(AccountChangedEvent e) {
        updateAccountViews();
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the fragment. It ignores the message contents and only opens the shared loading
     * dialog, creating it on first use.
     */
    private Handler wechatBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog("登录中，请稍候……");
            }
            loadingDialog.show();
        }
    };

    /**
     * Clears both credentials with apply, which writes to disk in the background but updates the
     * in-memory preferences at once. The logout event's subscriber therefore already sees the
     * cleared open id when it redraws.
     */
    private Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            prefs.edit().putString("wechat_open_id", "").apply();
            prefs.edit().putString("wechat_access_token", "").apply();
            EventBus.getDefault().post(new AccountLogoutEvent());
        }
    };
    /**
     * Behaves the same as wechatBindHandler; the account-row tap is the one that passes this
     * handler.
     */
    private Handler wechatBindHandlerAlt = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog("登录中，请稍候……");
            }
            loadingDialog.show();
        }
    };
}
