/*
 * Tests the account screens that read paged server data: the balance lists, task applications,
 * published videos and withdrawals, plus the account tab hosted in a bare FragmentActivity. Each
 * test first seeds StubServer, either through AccountCommands or by posting forms the way the app
 * uploads. It then builds the screen and waits on adapter counts, scrolling to trigger the next
 * page and refreshing to reload the first. Helpers shared with AccountHomeTest cover taps and the
 * WeChat round trip.
 */
package com.evralix.fvc.acc;

import static com.evralix.fvc.AppTestRunner.pullDown;
import static com.evralix.fvc.AppTestRunner.serverDown;
import static com.evralix.fvc.AppTestRunner.serverUp;
import static com.evralix.fvc.AppTestRunner.userId;
import static com.evralix.fvc.AppTestRunner.waitUntil;
import static com.evralix.fvc.acc.AccountHomeTest.bindInWechat;
import static com.evralix.fvc.acc.AccountHomeTest.bindWithUsedCode;
import static com.evralix.fvc.acc.AccountHomeTest.click;
import static com.evralix.fvc.acc.AccountHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.base.MultipartRequest;
import com.evralix.fvc.util.ApiParams;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AccountCommands;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class AccountScreensTest {

  @After
  public void tearDown() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Posts a multipart form to the server, as the app's own uploads do, and waits for the answer. */
  private static void post(String url, String... fields) throws Exception {
    // Success and error both count as an answer, so the wait ends either way. It waits for exactly
    // one.
    AtomicInteger answered = new AtomicInteger();
    MultipartRequest request = new MultipartRequest(url, r -> answered.incrementAndGet(), e -> answered.incrementAndGet());
    for (int i = 0; i < fields.length; i += 2) {
      // A "file:" name adds a three-byte file part named by the rest of the string. Its value
      // element is skipped, because i still moves on by 2: "file:file1", "" adds a part named
      // file1.
      if (fields[i].startsWith("file:")) {
        request.getEntity().addFilePart(fields[i].substring(5), new byte[] {1, 2, 3});
      } else {
        request.getEntity().addFormField(fields[i], fields[i + 1]);
      }
    }
    // Goes through the app's own queue, so the request uses the same proxy and setup as the app's
    // requests.
    MyApplication.getInstance().addToRequestQueue(request);
    waitUntil(() -> answered.get() == 1);
  }

  /** Lets the next frames run, so the list lays out what changed. */
  private static void frames() {
    // Advancing 100 ms of fake time runs the posted layout and frame callbacks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private static String rowText(RecyclerView list, int position, int id) {
    // A row that is not laid out has no view holder, so the row is scrolled in first.
    list.scrollToPosition(position);
    frames();
    return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
  }

  /** Calls the screen's refresh listener as its spinner does when let go; the looper does not run, so the answer waits. */
  private static void refresh(Activity activity, int swipe) {
    // The listener is private to SwipeRefreshLayout and is read by reflection. The refresh request
    // is only sent, and its answer is handled at the next looper run.
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(swipe), "mListener").onRefresh();
  }

  /** The account tab in a host activity, as the home screen shows it. */
  private static ActivityController<FragmentActivity> accountTab() {
    ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    // commitNow builds the fragment's view before this returns, so a test can find views in it at
    // once.
    host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
    return host;
  }

  @Test
  public void balanceHistoryListsTheRecordsNewestFirstAndTheNextPageOnScrolling() throws Exception {
    // The device must be registered before records can be added for it.
    String user = userId();
    for (int i = 1; i <= 15; i++) {
      AccountCommands.addTradeRecord(user, i * 10, "观看视频奖励" + i);
    }
    AccountBalanceActivity activity = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.rv_acc_balance);
    // The first page holds 10 records.
    waitUntil(() -> list.getAdapter().getItemCount() == 10);
    // Newest first, so the last added record, number 15, is on row 0.
    assertEquals("观看视频奖励15", rowText(list, 0, R.id.label_acc_balance));

    // Reaching the last row of the first page loads the next page: 10 + 5 = 15 rows.
    list.smoothScrollToPosition(9);
    waitUntil(() -> list.getAdapter().getItemCount() == 15);
    assertEquals("观看视频奖励1", rowText(list, 14, R.id.label_acc_balance));
    // More frames must not add a third page when the server has nothing left.
    frames();
    assertEquals(15, list.getAdapter().getItemCount());
  }

  @Test
  public void balanceOnXRefreshViewPagesOnScrollingAndRefreshesOnPullDown() throws Exception {
    String user = userId();
    for (int i = 1; i <= 12; i++) {
      AccountCommands.addTradeRecord(user, 100, "任务奖励" + i);
    }
    AccountBalanceActivityXRV activity = Robolectric.buildActivity(AccountBalanceActivityXRV.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.rv_acc_balance);
    // Pages of 10: 12 records load as 10, then 2 more after the scroll.
    waitUntil(() -> list.getAdapter().getItemCount() == 10);

    list.smoothScrollToPosition(9);
    waitUntil(() -> list.getAdapter().getItemCount() == 12);

    AccountCommands.addTradeRecord(user, 100, "任务奖励13");
    list.scrollToPosition(0);
    frames();
    pullDown(activity.findViewById(R.id.xrv_account_balance));
    // The pull reloads only the first page, so the count drops back to 10 and the new thirteenth
    // record sits on top.
    waitUntil(() -> list.getAdapter().getItemCount() == 10 && "任务奖励13".equals(rowText(list, 0, R.id.label_acc_balance)));
  }

  @Test
  @Config(qualifiers = "h240dp")
  public void listsBeingRefreshedScrollWhileTheAnswerIsOnItsWay() throws Exception {
    String user = userId();
    for (int i = 1; i <= 15; i++) {
      AccountCommands.addTradeRecord(user, 10, "观看视频奖励" + i);
    }
    for (String task : new String[] {"61", "62", "63", "64", "65"}) {
      post(ApiParams.shareCmdUrl, "cmd", "submit_task_apply", "user_id", user, "task_id", task,
          "file:file1", "", "file:file2", "");
    }
    AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
    RecyclerView records = balance.findViewById(R.id.rv_acc_balance);
    waitUntil(() -> records.getAdapter().getItemCount() == 10);
    // The refresh is started but not answered, and the scroll runs while the answer is pending.
    // When the answer arrives, the list shows the first page of 10 again.
    refresh(balance, R.id.swipe_acc_balance);
    records.scrollBy(0, 1000);
    waitUntil(() -> records.getAdapter().getItemCount() == 10);

    AccountTasksActivity tasks = Robolectric.buildActivity(AccountTasksActivity.class).setup().get();
    RecyclerView applications = tasks.findViewById(R.id.rv_acc_tasks);
    waitUntil(() -> applications.getAdapter().getItemCount() == 5);
    // The task list repeats the same check with its five applications.
    refresh(tasks, R.id.swipe_acc_tasks);
    applications.scrollBy(0, 1000);
    waitUntil(() -> applications.getAdapter().getItemCount() == 5);
  }

  @Test
  public void balanceScreensOpenBeforeTheProfileHasLoaded() throws Exception {
    userId();
    // An empty saved profile makes the balance screens start without user info.
    UserSessionManager.getInstance(MyApplication.getInstance()).saveConfig("{}");
    AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
    // The balance spinner must still stop.
    waitUntil(() -> !((SwipeRefreshLayout) balance.findViewById(R.id.swipe_acc_balance)).isRefreshing());
    AccountBalanceActivityXRV balanceXrv = Robolectric.buildActivity(AccountBalanceActivityXRV.class).setup().get();
    // The XRefreshView screen shows no rows.
    assertEquals(0, ((RecyclerView) balanceXrv.findViewById(R.id.rv_acc_balance)).getAdapter().getItemCount());
  }

  @Test
  public void taskApplicationsShowNewestFirstWithTheirPrizeAndReviewStatus() throws Exception {
    String user = userId();
    for (String task : new String[] {"61", "62"}) {
      post(ApiParams.shareCmdUrl, "cmd", "submit_task_apply", "user_id", user, "task_id", task,
          "file:file1", "", "file:file2", "");
    }
    // Task 61 was applied for first, so the review changes only the older row, at index 1. Row 0
    // stays task 62, still pending.
    AccountCommands.review(user, 61, 3);

    AccountTasksActivity activity = Robolectric.buildActivity(AccountTasksActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.rv_acc_tasks);
    waitUntil(() -> list.getAdapter().getItemCount() == 2);
    assertEquals("分享美食视频", rowText(list, 0, R.id.item_acc_task_title));
    assertEquals("奖励8.00元", rowText(list, 0, R.id.item_acc_task_prize));
    assertEquals("审核中", rowText(list, 0, R.id.item_acc_task_status));
    assertEquals("通过", rowText(list, 1, R.id.item_acc_task_status));
    // The loading tips are hidden once the rows arrive.
    assertEquals(View.GONE, activity.findViewById(R.id.loading_tips).getVisibility());
  }

  @Test
  public void taskPrizeKeepsItsCents() {
    PrizeItem item = new PrizeItem();
    // A prize of 150 is shown as 1.50, which is divided by 100 with both decimals kept; status 2
    // gets its own label.
    item.prizeVip = 150;
    item.status = 2;
    AccountTasksAdapter adapter = new AccountTasksAdapter(MyApplication.getInstance());
    adapter.setItems(Collections.singletonList(item));
    // The FrameLayout exists only as a parent for inflating the row.
    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(MyApplication.getInstance()), 0);
    adapter.onBindViewHolder(holder, 0);
    assertEquals("奖励1.50元", ((TextView) holder.itemView.findViewById(R.id.item_acc_task_prize)).getText().toString());
    assertEquals("拒绝", ((TextView) holder.itemView.findViewById(R.id.item_acc_task_status)).getText().toString());
  }

  @Test
  public void publishedVideosListTheUsersUploadsWithTheNextPageOnScrolling() throws Exception {
    String user = userId();
    for (int i = 1; i <= 12; i++) {
      // Each upload has a JSON info field with a numbered title and an empty video part.
      post(ApiParams.shareUrl, "cmd", "video_upload", "user_id", user,
          "info", "{\"title\":\"我的视频" + i + "\",\"zipcode\":\"110101\",\"county\":\"东城区\"}", "file:video", "");
    }
    PublishVideoRecordsActivity activity = Robolectric.buildActivity(PublishVideoRecordsActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.rv_pub_videos);
    waitUntil(() -> list.getAdapter().getItemCount() == 10);
    // Newest first, and a new upload shows as pending review.
    assertEquals("我的视频12", rowText(list, 0, R.id.video_title));
    assertEquals("审核中", rowText(list, 0, R.id.video_status));

    list.smoothScrollToPosition(9);
    waitUntil(() -> list.getAdapter().getItemCount() == 12);
    assertEquals("我的视频1", rowText(list, 11, R.id.video_title));
  }

  @Test
  public void publishedVideosKeepTheirPagesWhenTheUserComesBack() throws Exception {
    String user = userId();
    for (int i = 1; i <= 12; i++) {
      post(ApiParams.shareUrl, "cmd", "video_upload", "user_id", user,
          "info", "{\"title\":\"我的视频" + i + "\",\"zipcode\":\"110101\",\"county\":\"东城区\"}", "file:video", "");
    }
    ActivityController<PublishVideoRecordsActivity> screen = Robolectric.buildActivity(PublishVideoRecordsActivity.class).setup();
    RecyclerView list = screen.get().findViewById(R.id.rv_pub_videos);
    SwipeRefreshLayout swipe = screen.get().findViewById(R.id.swipRefresh);
    waitUntil(() -> list.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());
    list.smoothScrollToPosition(9);
    waitUntil(() -> list.getAdapter().getItemCount() == 12);

    // Leaving and coming back must keep both loaded pages, 12 rows, rather than reload the first
    // 10.
    screen.pause().stop().restart().start().resume();
    waitUntil(() -> !swipe.isRefreshing());
    assertEquals(12, list.getAdapter().getItemCount());
  }

  @Test
  public void withdrawPageTogglesTheLimitsAndShowsTheTips() throws Exception {
    userId();
    WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
    // A device without a WeChat sign-in shows the guest name and a limit of 0.00.
    assertEquals("游客", text(activity, R.id.acc_nick));
    assertEquals("您今日最多可提现0.00元", text(activity, R.id.acc_withdraw_tips));

    // The same button shows and hides the limits, and its label changes with them.
    click(activity.findViewById(R.id.acc_withdraw_show));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.acc_withdraw_limits).getVisibility());
    assertEquals("隐藏", text(activity, R.id.acc_withdraw_show));
    click(activity.findViewById(R.id.acc_withdraw_show));
    assertEquals(View.GONE, activity.findViewById(R.id.acc_withdraw_limits).getVisibility());

    click(activity.findViewById(R.id.acc_withdraw));
    Dialog tips = ShadowDialog.getLatestDialog();
    assertTrue(tips instanceof WithdrawTipsDialog);
    assertTrue(((TextView) tips.findViewById(R.id.dlg_tips)).getText().toString().contains("微信现金红包"));
    click(tips.findViewById(R.id.dlg_btn_confirm));
    assertFalse(tips.isShowing());
  }

  @Test
  public void accountTabKeepsListeningAcrossThePauseOfTheWechatSignIn() throws Exception {
    userId();
    ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    AccountFragment tab = new AccountFragment();
    host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    View view = tab.getView();

    click(view.findViewById(R.id.rl_account));
    // The host is paused before WeChat's answer is delivered and resumed after. The tab must still
    // act on the answer that arrived while it was paused.
    host.pause();
    Dialog loading = bindInWechat(ShadowDialog.getLatestDialog());
    host.resume();

    waitUntil(() -> "微信小明".equals(((TextView) view.findViewById(R.id.acc_nick)).getText().toString()));
    assertFalse(loading.isShowing());
  }

  @Test
  public void accountTabEndsASignInTheServerRefusesAndOffersItAgain() throws Exception {
    // The user is removed before the tab opens, so the server refuses the login.
    StubServer.get().users.remove(userId());
    View view = accountTab().get().findViewById(R.id.rl_account);
    click(view);
    Dialog loading = bindInWechat(ShadowDialog.getLatestDialog());

    waitUntil(() -> !loading.isShowing());
    assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
    // After the failure, a tap offers the bind dialog again.
    click(view);
    assertTrue(ShadowDialog.getLatestDialog() instanceof BindWechatDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void accountTabEndsASignInWhoseLoginRequestFails() throws Exception {
    userId();
    click(accountTab().get().findViewById(R.id.rl_account));
    // The proxy is cut after the first tap and before the confirm, so the login request after
    // WeChat's answer fails. The finally restores it even if the wait times out.
    serverDown();
    try {
      Dialog loading = bindInWechat(ShadowDialog.getLatestDialog());
      waitUntil(() -> !loading.isShowing());
    } finally {
      serverUp();
    }
    assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void accountTabEndsAFailedTokenExchangeWithAToast() throws Exception {
    userId();
    click(accountTab().get().findViewById(R.id.rl_account));
    Dialog loading = bindWithUsedCode(ShadowDialog.getLatestDialog());

    waitUntil(() -> !loading.isShowing());
    assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void accountTabComesBackWhenTheServerNoLongerKnowsTheUser() throws Exception {
    String user = userId();
    ActivityController<FragmentActivity> host = accountTab();
    click(host.get().findViewById(R.id.rl_account));
    bindInWechat(ShadowDialog.getLatestDialog());
    waitUntil(() -> "微信小明".equals(((TextView) host.get().findViewById(R.id.acc_nick)).getText().toString()));

    StubServer.get().users.remove(user);
    AtomicInteger answered = new AtomicInteger();
    // Counts finished requests to cmdUrl, whether they succeeded or failed.
    MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(r -> {
      if (r.getUrl().equals(ApiParams.cmdUrl)) {
        answered.incrementAndGet();
      }
    });
    // Pause and resume trigger a refresh, and the name already shown must stay after the server
    // has lost the user.
    host.pause().resume();
    waitUntil(() -> answered.get() > 0);
    assertEquals("微信小明", ((TextView) host.get().findViewById(R.id.acc_nick)).getText().toString());
  }
}
