/*
 * Drives the VIP join flow on VipTaskActivity under Robolectric. open() waits for a logged-in user
 * and checks that the join dialog shows. confirm() taps the dialog's confirm button and captures
 * the WXPayEntryActivity intent. payInWechat() pauses the screen, runs that intent and resumes, so
 * the screen reacts to the answer. openAsVip() chains them, with the WXApiStandIn set to pay and
 * the stub server's latest order paid, then waits until the account reflects it; VipTasksTest
 * reuses these helpers.
 */
package com.evralix.fvc.vip;

import static com.evralix.fvc.AppTestRunner.userId;
import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.VipCommands;

@RunWith(AppTestRunner.class)
public class VipJoinTest {

  @After
  public void tearDown() {
    // Runs what the last click posted (ButterKnife re-enables clicks that way for every screen).
    shadowOf(Looper.getMainLooper()).idle();
    WXApiStandIn.setPays(false);
  }

  /** Opens the task screen as a new, registered user: not VIP, so the join dialog shows. */
  static ActivityController<VipTaskActivity> open() throws Exception {
    // Waits for the session's user, so the screen is built with an account to check.
    waitUntil(() -> UserSessionManager.getInstance(MyApplication.getInstance()).getUserInfo() != null);
    ActivityController<VipTaskActivity> controller = Robolectric.buildActivity(VipTaskActivity.class).setup();
    assertTrue(ShadowDialog.getLatestDialog() instanceof VipJoinDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    return controller;
  }

  /** Confirms the join dialog and returns the intent WeChat Pay answers the order with. */
  static Intent confirm() throws Exception {
    MyApplication app = MyApplication.getInstance();
    ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_confirm).performClick();
    // The start can come after the order request returns, so this polls; peek leaves the intent
    // queued for getNextStartedActivity on the next line to take.
    waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent answer = shadowOf(app).getNextStartedActivity();
    assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
    return answer;
  }

  /** Goes to WeChat with the order and comes back with its answer. */
  static void payInWechat(ActivityController<VipTaskActivity> controller, Intent answer) {
    // The entry activity is only created, between the pause and the resume, as when WeChat hands
    // its answer back while this screen is in the background.
    controller.pause();
    Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
    controller.resume();
  }

  /** Joins VIP as a user does, with the order paid by the test's own calls. */
  static ActivityController<VipTaskActivity> openAsVip() throws Exception {
    ActivityController<VipTaskActivity> controller = open();
    WXApiStandIn.setPays(true);
    Intent answer = confirm();
    VipCommands.payLatestOrder(userId());
    payInWechat(controller, answer);
    UserSessionManager account = UserSessionManager.getInstance(MyApplication.getInstance());
    // coinCount reaching 1 is the sign of a finished join that callers rely on before they use the
    // returned screen.
    waitUntil(() -> account.getUserInfo().coinCount == 1);
    return controller;
  }

  @Test
  public void closingTheJoinDialogLeavesTheScreen() throws Exception {
    VipTaskActivity activity = open().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_close).performClick();
    waitUntil(activity::isFinishing);
  }

  @Test
  public void unpaidOrderEndsInTheFailureToast() throws Exception {
    ActivityController<VipTaskActivity> controller = open();
    payInWechat(controller, confirm());

    assertEquals("支付失败...", ShadowToast.getTextOfLatestToast());
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void wechatsWordWithoutAPaidOrderLeavesTheUserOutOfVip() throws Exception {
    ActivityController<VipTaskActivity> controller = open();
    WXApiStandIn.setPays(true);
    StubServer server = StubServer.get();
    // Counts the verify calls made so far, so the wait below catches this flow's own verify
    // request rather than an earlier one.
    int verified = server.hitCount("/pay_order_verify.jsp");
    payInWechat(controller, confirm());
    waitUntil(() -> server.hitCount("/pay_order_verify.jsp") > verified);
    // The request has arrived but its answer may not have been handled yet; the sleep and the idle
    // give the response time to land on the main looper before the account is read.
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(0, UserSessionManager.getInstance(MyApplication.getInstance()).getUserInfo().coinCount);
    // Field "3" of the stub server's user record stays 0 with no paid order;
    // paidOrderMakesTheAccountVip expects 1 there.
    assertEquals(0, server.users.get(userId()).get("3").getAsInt());
    // Returning to the screen shows the join dialog again, because the account is still not in.
    controller.pause().resume();
    assertTrue(ShadowDialog.getLatestDialog() instanceof VipJoinDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void paidOrderMakesTheAccountVip() throws Exception {
    ActivityController<VipTaskActivity> controller = openAsVip();

    assertEquals(1, StubServer.get().users.get(userId()).get("3").getAsInt());
    // Another dialog may be the latest one, but it must not be a join dialog that is showing.
    assertFalse(ShadowDialog.getLatestDialog() instanceof VipJoinDialog && ShadowDialog.getLatestDialog().isShowing());
    Dialog shown = ShadowDialog.getLatestDialog();
    // Resuming must not open a new dialog: the latest one stays the very same object.
    controller.pause().resume();
    assertEquals(shown, ShadowDialog.getLatestDialog());
  }
}
