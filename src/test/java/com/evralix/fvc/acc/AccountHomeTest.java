/*
 * Drives the account hub against StubServer through the WeChat sign-in and each entry on the hub.
 * The shared helpers are also used by AccountScreensTest. The usual order is: openHub waits for
 * device registration, click runs the looper after each tap, and bindInWechat or bindWithUsedCode
 * supplies WeChat's side of the round trip. Checks look at the screen, the saved preferences, and
 * the server's record for the device tag.
 */
package com.evralix.fvc.acc;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.location.LocationSelectActivity;
import com.evralix.fvc.vip.VipTaskActivity;
import com.evralix.fvc.wechat.LocalVideoManagerActivity;
import com.evralix.fvc.wxapi.WXEntryActivity;
import com.evralix.fvc.wxapi.WxAuthEvent;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class AccountHomeTest {

  @After
  public void tearDown() {
    // Runs main-looper work the test left queued before the runner clears the singletons.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static SharedPreferences prefs() {
    return MyApplication.getInstance().getPreferences();
  }

  static JsonObject serverUser() {
    // The server keys users by device tag. The result is null once a test removes that user.
    return StubServer.get().users.get(prefs().getString("device_tag", ""));
  }

  /** Opens the hub once the device is registered with the server. */
  static AccountHomeActivity openHub() throws Exception {
    // Building the hub before the user record exists would start it with no user info.
    waitUntil(() -> UserSessionManager.getInstance(MyApplication.getInstance()).getUserInfo() != null);
    return Robolectric.buildActivity(AccountHomeActivity.class).setup().get();
  }

  static void click(View view) {
    view.performClick();
    // Runs what the click posted, so the next assertion sees its effects.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Confirms the bind dialog and comes back from WeChat with its answer; returns the loading dialog. */
  static Dialog bindInWechat(Dialog bind) {
    assertTrue(bind instanceof BindWechatDialog);
    click(bind.findViewById(R.id.btn_bind_confirm));
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    // The intent is taken from the application's shadow rather than the hub's.
    Intent answer = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
    Robolectric.buildActivity(WXEntryActivity.class, answer).create();
    return loading;
  }

  /**
   * Confirms the bind dialog and comes back from WeChat with a sign-in code that WeChat has already
   * traded for a token; returns the loading dialog.
   */
  static Dialog bindWithUsedCode(Dialog bind) throws Exception {
    click(bind.findViewById(R.id.btn_bind_confirm));
    Dialog loading = ShadowDialog.getLatestDialog();
    // Takes the WeChat intent off the queue without building it, so no answer arrives from it and
    // later reads of the queue do not see it.
    shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    // nanoTime makes the code new to the server. Fetching it once here, through the same proxy the
    // app uses, means the app's later exchange of this code fails.
    String code = "used" + System.nanoTime();
    try (InputStream in = new URL("https://api.weixin.qq.com/sns/oauth2/access_token?code=" + code).openStream()) {
      in.readAllBytes();
    }
    // A status of 0 with the code passes the auth step as a success, so only the token exchange
    // fails.
    EventBus.getDefault().post(new WxAuthEvent(0, code));
    return loading;
  }

  /** Signs in with WeChat from the hub as a user does. */
  static void signIn(AccountHomeActivity hub) throws Exception {
    click(hub.findViewById(R.id.rl_account));
    Dialog loading = bindInWechat(ShadowDialog.getLatestDialog());
    // Both conditions are awaited, because the nickname can appear before the loading dialog
    // closes.
    waitUntil(() -> "微信小明".equals(text(hub, R.id.acc_nick)) && !loading.isShowing());
  }

  @Test
  public void signingInWithWechatBindsTheProfileAndRefreshesTheHub() throws Exception {
    AccountHomeActivity hub = openHub();
    // Signed-out state: the placeholder name, no exit entry, and a head image still loaded.
    assertEquals("未登录", text(hub, R.id.acc_nick));
    assertEquals(View.GONE, hub.findViewById(R.id.acc_exit).getVisibility());
    waitUntil(() -> ((ImageView) hub.findViewById(R.id.acc_head)).getDrawable() != null);

    signIn(hub);

    assertEquals("o-stub-wx-0001", prefs().getString("wechat_open_id", ""));
    assertFalse(prefs().getString("wechat_access_token", "").isEmpty());
    // The server record is now updated from WeChat, under keys 7 and 9.
    assertEquals("微信小明", serverUser().get("7").getAsString());
    assertEquals("http://img.server.example/img/wx-head.png", serverUser().get("9").getAsString());
    assertEquals("微信小明", UserSessionManager.getInstance(hub).getUserInfo().name);
    assertEquals(View.VISIBLE, hub.findViewById(R.id.acc_exit).getVisibility());
    // A hub built after sign-in reads the stored state and shows the upgrade label.
    assertEquals("升级会员", text(openHub(), R.id.acc_vip_level));
  }

  @Test
  public void hubShowsHeadNicknameVipAssetsNoticesAndArea() throws Exception {
    AccountHomeActivity hub = openHub();
    JsonObject user = serverUser();
    // These are set before sign-in, so the profile fetched after sign-in carries them. Field 1 of
    // 12345 is shown as 123.45, which is the value divided by 100.
    user.addProperty("1", 12345);
    user.addProperty("3", 1);
    JsonObject area = new JsonObject();
    area.addProperty("county", "东城区");
    area.addProperty("zip_code", "110101");
    user.add("15", area);

    signIn(hub);

    assertEquals("黄金会员", text(hub, R.id.acc_vip_level));
    assertEquals("总资产123.45元", text(hub, R.id.acc_asset));
    assertEquals("东城区", text(hub, R.id.action_right));
    assertFalse(text(hub, R.id.acc_exchange_tips).isEmpty());
    // The head image counts as loaded only once the server has served its path.
    waitUntil(() -> StubServer.get().hitCount("/img/wx-head.png") > 0);
  }

  @Test
  public void cancelledWechatAuthEndsTheLoadingWithAToast() throws Exception {
    AccountHomeActivity hub = openHub();
    // When signed out, the balance entry offers the bind dialog instead of opening the balance.
    click(hub.findViewById(R.id.acc_goto_balance));
    assertTrue(ShadowDialog.getLatestDialog() instanceof BindWechatDialog);
    click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_confirm));
    Dialog loading = ShadowDialog.getLatestDialog();
    shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    // Status 2 is a non-success answer with an empty code.
    org.greenrobot.eventbus.EventBus.getDefault().post(new com.evralix.fvc.wxapi.WxAuthEvent(2, ""));

    // This is checked with no looper run after the post, so the answer is handled during the post
    // itself.
    assertFalse(loading.isShowing());
    assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    // No open id is stored after a cancelled auth.
    assertEquals("", prefs().getString("wechat_open_id", ""));
  }

  @Test
  public void aSignInTheServerRefusesEndsTheLoadingAndLeavesTheHubSignedOut() throws Exception {
    AccountHomeActivity hub = openHub();
    // Without its record, the server refuses the login that follows WeChat's answer.
    StubServer.get().users.remove(prefs().getString("device_tag", ""));
    click(hub.findViewById(R.id.rl_account));
    Dialog loading = bindInWechat(ShadowDialog.getLatestDialog());

    waitUntil(() -> !loading.isShowing());
    assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
    // A hub built afterwards is still signed out.
    assertEquals("未登录", text(openHub(), R.id.acc_nick));
  }

  @Test
  public void aFailedTokenExchangeEndsTheLoadingWithAToast() throws Exception {
    AccountHomeActivity hub = openHub();
    click(hub.findViewById(R.id.rl_account));
    Dialog loading = bindWithUsedCode(ShadowDialog.getLatestDialog());

    waitUntil(() -> !loading.isShowing());
    assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void loggingOutClearsTheWechatKeysAndRefreshesTheHub() throws Exception {
    AccountHomeActivity hub = openHub();
    signIn(hub);

    click(hub.findViewById(R.id.acc_exit));
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(confirm instanceof ExitAccountDialog);
    click(confirm.findViewById(R.id.btn_exit_confirm));

    assertFalse(confirm.isShowing());
    // The default "x" shows the keys are kept with empty values, not removed.
    assertEquals("", prefs().getString("wechat_open_id", "x"));
    assertEquals("", prefs().getString("wechat_access_token", "x"));
    assertEquals("未登录", text(hub, R.id.acc_nick));
    assertEquals(View.GONE, hub.findViewById(R.id.acc_exit).getVisibility());
  }

  @Test
  public void subscribingPicksTheAreaAndTheHubShowsIt() throws Exception {
    AccountHomeActivity hub = openHub();
    signIn(hub);

    click(hub.findViewById(R.id.acc_goto_subscribe));
    // The pick is started for a result, and receiveResult hands the chosen county and zip code
    // back to the hub.
    Intent picker = shadowOf(hub).getNextStartedActivityForResult().intent;
    assertEquals(LocationSelectActivity.class.getName(), picker.getComponent().getClassName());
    shadowOf(hub).receiveResult(picker, Activity.RESULT_OK,
        new Intent().putExtra("county", "徐汇区").putExtra("zipcode", "310104"));

    waitUntil(() -> "徐汇区".equals(text(hub, R.id.action_right)));
    // The server's area record now holds the picked zip code.
    assertEquals("310104", serverUser().getAsJsonObject("15").get("zip_code").getAsString());
  }

  @Test
  public void vipEntryOpensTheVipTasksOnceSignedIn() throws Exception {
    AccountHomeActivity hub = openHub();
    click(hub.findViewById(R.id.acc_goto_asset));
    assertTrue(ShadowDialog.getLatestDialog() instanceof BindWechatDialog);
    // No activity is started while signed out.
    assertNull(shadowOf(hub).getNextStartedActivity());
    // Cancelling leaves the hub ready for the signIn below.
    click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_cancel));

    signIn(hub);
    click(hub.findViewById(R.id.acc_goto_asset));
    assertEquals(VipTaskActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void publishingOpensTheManagerInPublishModeUnlessTheUserIsRestricted() throws Exception {
    AccountHomeActivity hub = openHub();
    signIn(hub);

    click(hub.findViewById(R.id.acc_goto_pub_video));
    Intent manager = shadowOf(hub).getNextStartedActivity();
    assertEquals(LocalVideoManagerActivity.class.getName(), manager.getComponent().getClassName());
    // The manager opens in mode 242, the value of LocalVideoSectionedAdapter.MODE_PUBLISH.
    assertEquals(242, manager.getIntExtra("extra_mode", 0));

    // Key 16 set to 1 on the server reaches the app only after fetchConfig, which is why the test
    // waits for flag == 1 before the click.
    serverUser().addProperty("16", 1);
    UserSessionManager.getInstance(hub).fetchConfig();
    waitUntil(() -> UserSessionManager.getInstance(hub).getUserInfo().flag == 1);
    click(hub.findViewById(R.id.acc_goto_pub_video));
    assertEquals("您已被限制上传", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(hub).getNextStartedActivity());
  }

  @Test
  public void publishingBeforeTheProfileHasLoadedOpensTheManager() throws Exception {
    AccountHomeActivity hub = openHub();
    signIn(hub);
    // Replaces the saved profile with an empty one, as if it had not loaded yet.
    UserSessionManager.getInstance(hub).saveConfig("{}");

    click(hub.findViewById(R.id.acc_goto_pub_video));
    assertEquals(LocalVideoManagerActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void likeDialogOpensTheStorePageAndFeedbackOpensTheFeedbackSdk() throws Exception {
    AccountHomeActivity hub = openHub();
    click(hub.findViewById(R.id.acc_goto_bonus));
    Dialog like = ShadowDialog.getLatestDialog();
    assertTrue(like instanceof LikeDialog);
    click(like.findViewById(R.id.dlg_btn_confirm));
    assertFalse(like.isShowing());
    // The store page is opened from the application, not from the dialog's activity.
    Intent store = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    assertEquals("market://details?id=com.evralix.fvc", store.getDataString());

    // Compared as a count relative to before the click, so opens by earlier tests do not matter.
    int opened = FeedbackAPI.openCount;
    click(hub.findViewById(R.id.acc_goto_feedback));
    assertEquals(opened + 1, FeedbackAPI.openCount);
  }

  @Test
  public void recruitingPagesShowTheirTextAndCopyTheWechatId() throws Exception {
    AccountHomeActivity hub = openHub();
    click(hub.findViewById(R.id.acc_goto_tester));
    RecruitingActivity tester = Robolectric.buildActivity(RecruitingActivity.class,
        shadowOf(hub).getNextStartedActivity()).setup().get();
    assertEquals("招募测试员", text(tester, R.id.page_title));

    click(hub.findViewById(R.id.acc_goto_admin));
    RecruitingActivity admin = Robolectric.buildActivity(RecruitingActivity.class,
        shadowOf(hub).getNextStartedActivity()).setup().get();
    assertEquals("招募管理员", text(admin, R.id.page_title));
    // The copy button puts the recruiting WeChat id on the clipboard and shows a toast.
    click(admin.findViewById(R.id.copy_recruit_wechat));
    ClipboardManager clipboard = (ClipboardManager) admin.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("demo_recruiter", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("微信号已复制到粘贴板", ShadowToast.getTextOfLatestToast());
  }
}
