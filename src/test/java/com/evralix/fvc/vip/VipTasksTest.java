/*
 * Covers the VIP task screens: the task list's paging, refresh and failed loads, the VipTask
 * parcel, the repository's error path, the detail screen's video download, play and WeChat share,
 * and screenshot submission. Flows start from VipJoinTest.open or openAsVip. clickFirstTask
 * captures the detail intent from the list, and each screen is then built from that intent with
 * Robolectric. The stub server supplies the tasks and the video; serverDown makes requests fail
 * and tearDown brings it back. cutOffVideo runs a one-shot local HTTP server that sends part of
 * the video and then hangs up.
 */
package com.evralix.fvc.vip;

import static com.evralix.fvc.AppTestRunner.serverDown;
import static com.evralix.fvc.AppTestRunner.serverUp;
import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.vip.loader.VipLoader;
import com.evralix.fvc.vip.loader.VipRepository;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.VipCommands;

@RunWith(AppTestRunner.class)
public class VipTasksTest {

  @After
  public void tearDown() {
    // Runs what the last click posted (ButterKnife re-enables clicks that way for every screen).
    shadowOf(Looper.getMainLooper()).idle();
    WXApiStandIn.setPays(false);
    // A test that called serverDown would otherwise leave the next test with no server.
    serverUp();
  }

  /**
   * Drags the list down, holds and lets go; the spinner's settle animation, which is not drawn
   * here, is then ended.
   */
  private static void pullToRefresh(SwipeRefreshLayout swipe) {
    // All events share one down time t, and event times grow with y, so the moves read as one
    // steady drag.
    long t = SystemClock.uptimeMillis();
    swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
    // Moves y from 30 to 390 in steps of 20, which is 19 move events.
    for (int y = 30; y <= 400; y += 20) {
      swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
    }
    // A last move at y=400 after a long gap holds the pull at full length before the release.
    swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 100, 400, 0));
    swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 920, MotionEvent.ACTION_UP, 100, 400, 0));
    // Letting go after this drag must have started the refresh.
    assertTrue(swipe.isRefreshing());
    // Calling the private listener's onAnimationEnd does what the end of the settle animation
    // would, which is where SwipeRefreshLayout notifies its OnRefreshListener. The field name ties
    // this to the support library's internals.
    ReflectionHelpers.<Animation.AnimationListener>getField(swipe, "mRefreshListener").onAnimationEnd(null);
  }

  /** Clicks the first task of the list and returns the intent that opens its detail. */
  private static Intent clickFirstTask(VipTaskActivity list) throws Exception {
    RecyclerView tasks = list.findViewById(R.id.vip_tasks);
    // The first page holds three tasks; waiting for it ensures that child 0 exists before the
    // click.
    waitUntil(() -> tasks.getAdapter().getItemCount() == 3);
    tasks.getChildAt(0).performClick();
    // The start is only recorded, not performed, so callers build the detail or submit screen from
    // this intent themselves.
    return shadowOf(list).getNextStartedActivity();
  }

  /** Joins VIP, then opens the first task of the list as a user does. */
  private static VipTaskDetailActivity openFirstTask() throws Exception {
    // openAsVip leaves the list screen open for a joined account, and the task is clicked from
    // there.
    Intent detail = clickFirstTask(VipJoinTest.openAsVip().get());
    return Robolectric.buildActivity(VipTaskDetailActivity.class, detail).setup().get();
  }

  @Test
  public void taskListLoadsRefreshesAndLoadsTheNextPageAtTheEnd() throws Exception {
    VipTaskActivity activity = VipJoinTest.openAsVip().get();
    RecyclerView list = activity.findViewById(R.id.vip_tasks);
    waitUntil(() -> list.getAdapter().getItemCount() == 3);
    assertEquals("分享搞笑视频", ((TextView) list.getChildAt(0).findViewById(R.id.vip_task_title)).getText().toString());

    // Scrolling to the last item of the first page makes the list load the next page, which adds
    // two tasks for five in all.
    list.smoothScrollToPosition(2);
    waitUntil(() -> list.getAdapter().getItemCount() == 5);

    SwipeRefreshLayout swipe = activity.findViewById(R.id.swipRefresh);
    pullToRefresh(swipe);
    // A refresh replaces the list with the first page again, back to three tasks, and must also
    // stop the spinner.
    waitUntil(() -> list.getAdapter().getItemCount() == 3 && !swipe.isRefreshing());
  }

  @Test
  public void failedReloadStopsTheSpinnerAndSaysSo() throws Exception {
    // open() is enough here: the list loads its first page even while the join dialog shows.
    VipTaskActivity activity = VipJoinTest.open().get();
    RecyclerView list = activity.findViewById(R.id.vip_tasks);
    waitUntil(() -> list.getAdapter().getItemCount() == 3);
    SwipeRefreshLayout swipe = activity.findViewById(R.id.swipRefresh);
    // Only the reload fails, because the first page was already loaded while the server was up.
    serverDown();
    pullToRefresh(swipe);
    waitUntil(() -> !swipe.isRefreshing());
    assertEquals("数据加载失败请重试", ShadowToast.getTextOfLatestToast());

    // The VIP page's first load fails the same way.
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    VipFragment page = new VipFragment();
    // commitNow attaches the fragment at once, so getView is non-null on the next line.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    SwipeRefreshLayout pageSwipe = page.getView().findViewById(R.id.swipRefresh);
    // The page is already refreshing for its first load; the wait shows that the failure stops the
    // spinner.
    assertTrue(pageSwipe.isRefreshing());
    waitUntil(() -> !pageSwipe.isRefreshing());
  }

  @Test
  public void taskKeepsItsDiagramThroughAParcel() throws Exception {
    // The task travels in the click intent under the "extra_task" key.
    VipTask task = clickFirstTask(VipJoinTest.open().get()).getParcelableExtra("extra_task");
    Parcel parcel = Parcel.obtain();
    task.writeToParcel(parcel, 0);
    // Rewinds the parcel so the read starts at what was just written.
    parcel.setDataPosition(0);
    assertArrayEquals(task.diagram, VipTask.CREATOR.createFromParcel(parcel).diagram);
  }

  @Test
  public void taskRefusedByTheServerReachesTheLoaderAsAnError() throws Exception {
    StubServer server = StubServer.get();
    AtomicBoolean failed = new AtomicBoolean();
    // The server no longer has the task (result 3).
    server.addCommand("load_task_detail", call -> StubServer.result(3));
    try {
      VipRepository.getInstance(MyApplication.getInstance()).load(new VipLoader.LoadCallback() {
        @Override public void onError() { failed.set(true); }
        @Override public void onLoaded(List<VipTask> tasks) { }
      });
      // Only onError sets the flag; a load that succeeds never ends this wait.
      waitUntil(failed::get);
    } finally {
      // Restores the stub server's usual commands and clears the cached repository instance, so
      // later tests see neither the refusing handler nor this repository.
      VipCommands.register(server);
      VipRepository.instance = null;
    }
  }

  /**
   * Answers one request for a video with its whole length announced and its first KiB sent, then
   * waits the given time and hangs up.
   */
  private static ServerSocket cutOffVideo(long holdMillis) throws IOException {
    // Port 0 picks a free port and the backlog is 1, since only one connection is served; the
    // socket is bound to loopback only.
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    new Thread(() -> {
      try (Socket socket = server.accept()) {
        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        // Reads request lines up to the blank line that ends the headers; the request itself is
        // not used.
        while (!request.readLine().isEmpty()) { }
        OutputStream out = socket.getOutputStream();
        byte[] video = VipCommands.video();
        // Content-Length announces the whole video, so the client expects more than the 1024 bytes
        // that are sent, and the stream ends early.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: " + video.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(video, 0, 1024);
        out.flush();
        // Keeps the socket open for holdMillis; the try-with-resources then closes it and cuts the
        // download off.
        Thread.sleep(holdMillis);
      } catch (IOException | InterruptedException e) {
        e.printStackTrace();
      }
    }).start();
    return server;
  }

  @Test
  public void aCutOffVideoIsNotKeptAndLoadsAgainOnReturn() throws Exception {
    Intent open = clickFirstTask(VipJoinTest.open().get());
    // The test relies on the detail screen reading this same VipTask object from the intent, so
    // assigning link.url redirects the screen's download.
    VipTask.TaskLink link = open.<VipTask>getParcelableExtra("extra_task").steps.get(0).urlList.get(0);
    String url = link.url;
    ActivityController<VipTaskDetailActivity> controller;
    // Holds the connection for 2000 ms. Closing the ServerSocket at the end of the block stops new
    // connections, but the accepted socket lives until the hold ends.
    try (ServerSocket cut = cutOffVideo(2000)) {
      link.url = "http://127.0.0.1:" + cut.getLocalPort() + "/vip/video/61.mp4";
      controller = Robolectric.buildActivity(VipTaskDetailActivity.class, open).setup();
      ProgressBar progress = controller.get().findViewById(R.id.vip_task_video_load_progress);
      // Progress above zero means the first KiB has arrived.
      waitUntil(() -> progress.getProgress() > 0);
      // Pauses while most of the announced length is still outstanding.
      controller.pause();
    }
    // Watches the screen's private downloadThread field until the thread ends after the hang-up;
    // the field name must match the activity's.
    waitUntil(() -> !ReflectionHelpers.<Thread>getField(controller.get(), "downloadThread").isAlive());

    // Back on the screen after the download was cut off: it loads the whole video again.
    link.url = url;
    controller.resume();
    View play = controller.get().findViewById(R.id.vip_task_video_play);
    waitUntil(() -> play.getVisibility() == View.VISIBLE);
    File video = new File(Environment.getExternalStorageDirectory(), controller.get().getPackageName() + "/fvc_61.mp4");
    // The saved file must hold the whole video, not the partial first KiB left by the cut-off
    // load.
    assertEquals(VipCommands.video().length, video.length());
  }

  @Test
  public void taskVideoIsDownloadedPlayedAndSharedToWechat() throws Exception {
    VipTaskDetailActivity detail = openFirstTask();
    ProgressBar progress = detail.findViewById(R.id.vip_task_video_load_progress);
    View play = detail.findViewById(R.id.vip_task_video_play);
    // The play button only becomes visible once the download has finished.
    waitUntil(() -> play.getVisibility() == View.VISIBLE);
    assertEquals(100, progress.getProgress());
    // The video is saved on external storage in a folder named after the package, as fvc_61.mp4.
    File video = new File(Environment.getExternalStorageDirectory(), detail.getPackageName() + "/fvc_61.mp4");
    assertEquals(VipCommands.video().length, video.length());

    play.performClick();
    // Runs what the click posted before the player's state is read.
    shadowOf(Looper.getMainLooper()).idle();
    VideoView player = detail.findViewById(R.id.vip_task_video);
    assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
    assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

    ResolveInfo wechat = new ResolveInfo();
    wechat.activityInfo = new ActivityInfo();
    wechat.activityInfo.packageName = "com.tencent.mm";
    wechat.activityInfo.name = "com.tencent.mm.ShareToGroupActivity";
    shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), wechat);
    detail.findViewById(R.id.share_to_groups).performClick();
    // The share start is recorded on the application's shadow, not the activity's.
    Intent share = shadowOf(detail.getApplication()).getNextStartedActivity();
    assertEquals("com.tencent.mm.ShareToGroupActivity", share.getComponent().getClassName());
    assertEquals("video/*", share.getType());
    // The stream extra must be the file Uri of the downloaded video.
    assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  /** Picks an image for a screenshot slot through the picker the slot opens. */
  private static void pick(VipTaskCompleteSubmitActivity submit, int slot, Uri image) {
    submit.findViewById(slot).performClick();
    // Idling runs what the slot's click posted, so the picker's start-for-result is recorded
    // before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent picker = shadowOf(submit).getNextStartedActivityForResult().intent;
    assertEquals("image/*", picker.getType());
    // Hands the picked Uri back as the picker's OK result, as a gallery would.
    shadowOf(submit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
  }

  /** Opens the submit screen from the task, picks two screenshots and submits them. */
  private static VipTaskCompleteSubmitActivity submitTwoScreenshots(Intent open) throws Exception {
    VipTaskCompleteSubmitActivity submit = Robolectric.buildActivity(VipTaskCompleteSubmitActivity.class, open).setup().get();
    // These two Uris match the ones screenshotsAreSubmittedOncePerTask registers with the content
    // resolver.
    pick(submit, R.id.task_submit_add1, Uri.parse("content://media/external/images/1"));
    pick(submit, R.id.task_submit_add2, Uri.parse("content://media/external/images/2"));
    submit.findViewById(R.id.submit_screenshot).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return submit;
  }

  @Test
  public void failedSubmissionClosesTheDialogAndSaysSo() throws Exception {
    Intent detail = clickFirstTask(VipJoinTest.open().get());
    // Builds the submit screen straight from a copy of the detail intent's extras, skipping the
    // detail screen; no screenshots are picked.
    VipTaskCompleteSubmitActivity submit = Robolectric.buildActivity(VipTaskCompleteSubmitActivity.class,
        new Intent().putExtras(detail)).setup().get();
    serverDown();
    submit.findViewById(R.id.submit_screenshot).performClick();
    // Captures the loading dialog the click just showed, before the failing request can dismiss
    // it.
    Dialog loading = ShadowDialog.getLatestDialog();
    waitUntil(() -> !loading.isShowing());
    assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void screenshotsAreSubmittedOncePerTask() throws Exception {
    VipTaskDetailActivity detail = openFirstTask();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // Encodes a 40x60 PNG once. Each supplier opens a new stream over those bytes, so every read
    // gets the image from its start.
    Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    for (int i = 1; i <= 2; i++) {
      shadowOf(detail.getContentResolver()).registerInputStreamSupplier(
          Uri.parse("content://media/external/images/" + i), () -> new ByteArrayInputStream(png.toByteArray()));
    }
    detail.findViewById(R.id.submit_screenshot).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The detail's submit button starts the submit screen; its intent is reused for both
    // submissions below.
    Intent open = shadowOf(detail).getNextStartedActivity();

    VipTaskCompleteSubmitActivity first = submitTwoScreenshots(open);
    waitUntil(first::isFinishing);
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

    // Submits the same task a second time: the server refuses the repeat with its own toast, and
    // the screen stays open.
    VipTaskCompleteSubmitActivity second = submitTwoScreenshots(open);
    waitUntil(() -> "请不要重复提交".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(second.isFinishing());
  }
}
