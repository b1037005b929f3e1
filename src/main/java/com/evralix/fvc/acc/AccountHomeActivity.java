/*
 * Shows the account page: avatar, nickname, VIP label, total assets and subscribed area, redrawn
 * from the account's user info on every resume and whenever an account, logout or subscription
 * event arrives over EventBus. WeChat sign-in is a chain of calls: a bind dialog gets
 * loginProgressHandler, which shows the loading dialog. A WxAuthEvent carrying the authorization
 * code then starts loginWithWechatCode on a background thread, which swaps the code for a token,
 * fetches the WeChat profile and posts it to the app's login command. The open id and access token
 * stored in shared preferences decide what counts as signed in. Logout clears both and posts
 * AccountLogoutEvent, and most menu entries reopen the bind dialog while no open id is stored.
 */
package com.evralix.fvc.acc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.local.SubscribeEvent;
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

/**
 * The fields app, prefs and account are not declared here and come from BaseActivity; every method
 * below reads login state through them.
 */
public class AccountHomeActivity extends BaseActivity {

  private static final String TAG = AccountHomeActivity.class.getSimpleName();
  /**
   * Always prints two decimals and at least one integer digit, so 0.5 becomes "0.50" and 1234.5
   * becomes "1234.50".
   */
  private DecimalFormat amountFormat = new DecimalFormat("##0.00");

  /**
   * Does nothing for a null context. NEW_TASK lets a non-activity context start the page, and
   * REORDER_TO_FRONT brings an existing instance forward instead of stacking a second one.
   */
  public static void start(Context context) {
    if (context != null) {
      Intent intent = new Intent(context, AccountHomeActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  private void loginWithWechatCode(final String code) {
    final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
            + "YOUR_WECHAT_APP_ID"
            + "&secret="
            + "YOUR_WECHAT_APP_SECRET"
            + "&code="
            + code
            + "&grant_type=authorization_code";
    // The whole chain runs on a new thread because each RequestFuture.get blocks until Volley
    // delivers the response, and waiting like that on the UI thread would freeze the page.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          RequestFuture<String> future = RequestFuture.newFuture();
          StringRequest stringRequest = new StringRequest(url,future,future);
          app.addToRequestQueue(stringRequest);

          // If the request fails, the response stays empty. Parsing it or reading access_token
          // then throws into the outer catch, which dismisses the loading dialog and shows the
          // failure toast.
          String tokenResponse = "";
          try {
            tokenResponse = future.get();
          } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
          }

          // the response carries the access and refresh tokens, so only its size is logged
          Log.i(TAG, "access token response length: " + tokenResponse.length());
          JSONObject tokenJson = JsonUtils.parseObject(tokenResponse);
          String access_token = tokenJson.getString("access_token");
          String openid = tokenJson.getString("openid");
          String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                  + access_token
                  + "&openid="
                  + openid;
          // A RequestFuture completes only once, so the profile request needs a fresh one.
          future = RequestFuture.newFuture();
          StringGetRequest userInfoRequest = new StringGetRequest(userInfoUrl,future,future);
          app.addToRequestQueue(userInfoRequest);
          String userInfoResponse = "";
          try {
            userInfoResponse = future.get();
          } catch (InterruptedException | ExecutionException e) {
          }

          Log.i(TAG, userInfoResponse);
          JSONObject json = JsonUtils.parseObject(userInfoResponse);
          String city = JsonUtils.optString(json, "city");
          String province = JsonUtils.optString(json, "province");
          String country = JsonUtils.optString(json, "country");
          String lang = JsonUtils.optString(json, "language");
          String nick = JsonUtils.optString(json, "nickname");
          String unionid = JsonUtils.optString(json, "unionid");
          String avatar = JsonUtils.optString(json, "headimgurl");
          int sex = JsonUtils.optInt(json, "sex");
          String openId = JsonUtils.optString(json, "openid");

          // The same editor is captured by the login callbacks below, which use it to clear the
          // open id on failure. Each commit writes synchronously on this background thread.
          final SharedPreferences preferences = app.getPreferences();
          final SharedPreferences.Editor editor = preferences.edit();
          editor.putString("wechat_access_token", access_token).commit();
          // The open id is stored only when the profile returned one; without it isWechatLoggedIn
          // stays false even though the token was saved.
          if (openId != null && !openId.equals("")) {
            editor.putString("wechat_open_id", openId).commit();
          }

          // The device tag is read with an empty default and sent with the WeChat identity and
          // profile fields to ApiParams.cmdUrl.
          String deviceTag = preferences.getString("device_tag", "");
          Map<String, String> wxLoginParams =
                  ApiParams.wxLoginParams(deviceTag, openId, unionid, access_token,
                          city, province, country, lang, nick, sex, avatar);
          JsonParamsRequest wxLoginRequest = new JsonParamsRequest(Request.Method.POST, ApiParams.cmdUrl, wxLoginParams,
                  new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                      Log.i(TAG, "onResponse" + jsonObject.toString());
                      // A result of 0 is success and hands the "config" object to the account
                      // store.
                      if (JsonUtils.optInt(jsonObject, "result") == 0) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                          loadingDialog.dismiss();
                          JSONObject accountJson = JsonUtils.optObject(jsonObject, "config");
                          // handle login response
                          account.saveConfig(accountJson.toString());
                        }
                      } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                          loadingDialog.dismiss();
                        }
                        // Clearing only the open id is enough for refreshAccountInfo and
                        // onUserActions to treat the user as signed out.
                        editor.putString("wechat_open_id", "").commit(); // reset openid
                        Toast.makeText(AccountHomeActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                      }
                    }
                  }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              Log.e(TAG, "onErrorResponse" + volleyError.toString());
              if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
              }
              editor.putString("wechat_open_id", "").commit(); // reset openid
              Toast.makeText(AccountHomeActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            }
          });
          // Queuing returns at once; the callbacks above run later, after this thread has already
          // finished.
          app.addToRequestQueue(wxLoginRequest);
        } catch (Exception ex) {
          Log.e(TAG, "" + ex.getMessage());
          // The catch runs on the background thread, so dismissing the dialog and showing the
          // toast are posted to the UI thread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
              }
              Toast.makeText(AccountHomeActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            }
          });
        }
      }
    }).start();
  }

  /**
   * Created lazily by loginProgressHandler and then reused. Whether it is showing decides if
   * onWechatLoginResult acts on an auth result at all.
   */
  private Dialog loadingDialog = null;
  /**
   * The dialog cannot be cancelled, so it stays up until a login callback, a failed auth event or
   * the catch in loginWithWechatCode dismisses it.
   */
  private Dialog createLoadingDialog(String title) {
    View v = LayoutInflater.from(this).inflate(R.layout.dlg_loading, null);
    LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_dlg_loading);
    ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img_loading);
    TextView tipTextView = (TextView) v.findViewById(R.id.text_loading);
    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
            R.anim.loading_animation);
    spaceshipImage.startAnimation(hyperspaceJumpAnimation);
    tipTextView.setText(title);
    Dialog loadingDialog = new Dialog(this, R.style.AppDialog_progress);
    loadingDialog.setCancelable(false);
    loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
    return loadingDialog;
  }

  /**
   * Both the open id and the access token must be non-empty; a missing key reads as an empty
   * string.
   */
  private boolean isWechatLoggedIn() {
    SharedPreferences preferences = MyApplication.getInstance().getPreferences();
    String openid = preferences.getString("wechat_open_id", "");
    String accessToken = preferences.getString("wechat_access_token", "");
    return openid != null && !openid.equals("") && !accessToken.equals("");
  }

  @BindView(R.id.acc_vip_level)
  TextView mVipLevel;
  @BindView(R.id.acc_asset)
  TextView mAccAsset;
  @BindView(R.id.acc_nick)
  TextView mAccNick;
  @BindView(R.id.acc_head)
  RoundedImageView mAccHead;
  @BindView(R.id.acc_exchange_tips)
  TextView mWithdrawTips;
  @BindView(R.id.acc_exit)
  TextView mExitApp;
  @BindView(R.id.action_right)
  TextView mLocation;

  /**
   * Only the stored open id decides which branch runs. With a user info, the asset line shows uid
   * divided by 100 in two decimals, so a uid of 12345 shows "总资产123.45元". A null user info leaves
   * the current texts unchanged but still shows the exit button.
   */
  private void refreshAccountInfo() {
    if (!prefs.getString("wechat_open_id", "").equals("")) {
      UserInfo info = account.getUserInfo();
      if (info != null) {
        // The county label changes only when an address has a non-empty zip code; otherwise the
        // label keeps its previous text.
        if (info.address != null && !info.address.zipCode.equals("")) {
          mLocation.setText(info.address.county);
        }
        if (info.avatarUrl != null && !info.avatarUrl.equals("")) {
          Glide.with(this)
                  .load(info.avatarUrl)
                  .placeholder(R.mipmap.img_head_default)
                  .into(mAccHead);
        }
        mAccNick.setText(info.name);
        if (info.coinCount == 1) {
          mVipLevel.setText("黄金会员");
          Drawable drawable = getResources().getDrawable(R.mipmap.img_vip_normal);
          // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
          // size first or the icon would not be drawn.
          drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
          mVipLevel.setCompoundDrawables(drawable, null, null, null);
        }
        mAccAsset.setText("总资产" + amountFormat.format(info.uid / 100F) + "元");
      }
      mExitApp.setVisibility(View.VISIBLE);
    } else {
      // The signed-out state resets every field, including the default avatar, so nothing from a
      // previous user stays on screen after logout.
      Glide.with(this)
              .load(Integer.valueOf(R.mipmap.img_head_default))
              .into(mAccHead);
      mAccNick.setText("未登录");
      mVipLevel.setText("升级会员");
      mAccAsset.setText("总资产" + amountFormat.format(0.0) + "元");
      mExitApp.setVisibility(View.GONE);
    }
  }

  /**
   * A user info with flag equal to 1 blocks video upload and shows a toast; a null user info never
   * blocks.
   */
  private boolean checkUploadRestricted() {
    if (account.getUserInfo() != null && account.getUserInfo().flag == 1) {
      Toast.makeText(this, "您已被限制上传", Toast.LENGTH_SHORT).show();
      return true;
    }
    return false;
  }

  /**
   * Given to ExitAccountDialog. It clears both login keys before posting AccountLogoutEvent, so
   * the refresh triggered by that event already sees the signed-out state.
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
   * Given to BindWechatDialog. Showing the loading dialog here is what later lets
   * onWechatLoginResult go on with the code.
   */
  private Handler loginProgressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (loadingDialog == null) {
        loadingDialog = createLoadingDialog("登录中，请稍候……");
      }
      loadingDialog.show();
    }
  };

  @OnClick(R.id.acc_exit)
  public void exitAccount() {
    new ExitAccountDialog(this, logoutHandler).show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccountInfoUpdateEvent(AccountChangedEvent event) {
    refreshAccountInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccountLogoutEvent(AccountLogoutEvent event) {
    refreshAccountInfo();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 65535 is the request code used by both startActivityForResult calls for
    // LocationSelectActivity. Only the zip code is passed on; the county is only logged.
    if (requestCode == 65535
            && resultCode == RESULT_OK) {
      String county = data.getStringExtra("county");
      String code = data.getStringExtra("zipcode");
      Log.w(TAG, "Subscribe to :" + county + "-" + code);
      account.subscribeArea(code);
    }
  }

  @OnClick(R.id.rl_account)
  public void onClickAccount() {
    if (!isWechatLoggedIn()) {
      new BindWechatDialog(this, loginProgressHandler).show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_acc_home);
    // Views must be bound before anything touches them, and the isRegistered check keeps EventBus
    // from registering this activity twice.
    ButterKnife.bind(this);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @OnClick(R.id.action_left)
  public void onPageBack() {
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mWithdrawTips.setText(WithdrawNotices.buildNoticeText());
    // Redrawing on every resume picks up account changes made on other pages while this one was
    // hidden.
    refreshAccountInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSubscribeChange(SubscribeEvent event) {
    mLocation.setText(account.getUserInfo().address.county);
  }

  /**
   * Feedback, bonus, tester and admin open without sign-in. Every other entry needs a stored open
   * id and otherwise opens the bind dialog instead.
   */
  @OnClick({R.id.acc_goto_asset, R.id.acc_goto_balance, R.id.acc_goto_withdraw, R.id.acc_goto_tasks,
      R.id.acc_goto_pub, R.id.acc_goto_pub_video, R.id.acc_goto_subscribe, R.id.acc_goto_bonus,
      R.id.acc_goto_feedback, R.id.acc_goto_tester, R.id.acc_goto_admin})
  public void onUserActions(View v) {
    if (v.getId() == R.id.acc_goto_feedback) {
      FeedbackAPI.openFeedbackActivity();
    } else if (v.getId() == R.id.acc_goto_bonus) {
      new LikeDialog(this).show();
    } else if (v.getId() == R.id.acc_goto_tester) {
      RecruitingActivity.start(this, 0);
    } else if (v.getId() == R.id.acc_goto_admin) {
      RecruitingActivity.start(this, 1);
    } else {
      if (prefs.getString("wechat_open_id", "").equals("")) {
        new BindWechatDialog(this, loginProgressHandler).show();
      } else {
        switch (v.getId()) {
          case R.id.acc_goto_subscribe:
            Intent intent = new Intent(AccountHomeActivity.this, LocationSelectActivity.class);
            // Uses the same request code that onActivityResult checks, so the chosen area is
            // subscribed when the picker returns.
            startActivityForResult(intent, 65535);
            break;
          case R.id.acc_goto_asset:
            VipTaskActivity.start(this);
            break;
          case R.id.acc_goto_balance:
            AccountBalanceActivity.start(this);
            break;
          case R.id.acc_goto_pub:
            PublishVideoRecordsActivity.start(this);
            break;
          case R.id.acc_goto_pub_video:
            if (!checkUploadRestricted()) {
              LocalVideoManagerActivity.start(this,
                      LocalVideoSectionedAdapter.MODE_PUBLISH);
            }
            break;
          case R.id.acc_goto_tasks:
            AccountTasksActivity.start(this);
            break;
          case R.id.acc_goto_withdraw:
            WithdrawActivity.start(this);
            break;
        }
      }
    }
  }

  /**
   * Events are ignored unless the loading dialog is showing, which happens only after a sign-in
   * started from this page. Status 0 carries a code to exchange; any other status ends the
   * attempt.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWechatLoginResult(WxAuthEvent event) {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      if (event.status == 0) {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        loginWithWechatCode(event.code);
      } else {
        Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
        loadingDialog.dismiss();
      }
    }
  }

  /**
   * Unlike the subscribe entry in onUserActions, this opens the area picker without checking
   * sign-in.
   */
  @OnClick(R.id.action_right)
  public void switchSubscribe() {
    startActivityForResult(new Intent(AccountHomeActivity.this,
            LocationSelectActivity.class), 65535);
  }
}
