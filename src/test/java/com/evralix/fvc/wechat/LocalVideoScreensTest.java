/*
 * Exercises the local video screens against a WeChat account folder on Robolectric's external
 * storage. setUp writes three small video files with set modified times and scans them into a
 * fresh VideoCacheDatabase, so LocalVideoManagerActivity lists them grouped by day. openManager
 * starts the manager through its own start method and waits for a grid of two headers and three
 * items. Tests then delete a selection, or publish a picked video to the stub server and read it
 * back. openPlayer opens LocalVideoPlayActivity in the same way for its play, delete and error
 * paths, and one test checks SectionedGridAdapter's position mapping on its own.
 */
package com.evralix.fvc.wechat;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.local.VideoErrorDialog;
import com.evralix.fvc.local.video.VideoItem;
import com.evralix.fvc.local.video.VideoService;
import com.evralix.fvc.local.video.VideoServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LocalVideoScreensTest {
  private File v1;
  private File v2;
  private File v3;

  /** A WeChat account folder with one video of 2026-12-01 and two of 2026-12-03, scanned. */
  @Before
  public void setUp() throws IOException {
    // Each test sets a new VideoCacheDatabase on the manager before scanning into it.
    WechatFileManager.cache = new VideoCacheDatabase(MyApplication.getInstance());
    File video = new File(Environment.getExternalStorageDirectory(),
        "tencent/MicroMsg/0123456789abcdef0123456789abcdef/video");
    // mkdirs creates the whole account path down to the video folder.
    video.mkdirs();
    v1 = write(new File(video, "v1.mp4"), "2026-12-01");
    v2 = write(new File(video, "v2.mp4"), "2026-12-03");
    v3 = write(new File(video, "v3.mp4"), "2026-12-03");
    // Scans once here, so every test starts from the three saved videos.
    WechatFileManager.saveScannedFiles();
  }

  private static File write(File file, String day) throws IOException {
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Writes a fixed twelve-byte header; the files hold no playable content, only this start.
      out.write(new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
    }
    // One hour (3600000 ms) past local midnight of the given day, so the grouping by date places
    // each file on that day.
    file.setLastModified(java.sql.Date.valueOf(day).getTime() + 3600000L);
    return file;
  }

  /** The dialog just opened, once drawn (its buttons take taps from then on). */
  private static Dialog shownDialog() {
    // Idling first lets the dialog finish showing before its buttons are tapped.
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  /** Opens the manager in the given mode and waits for its grid: two dates, three videos. */
  private static LocalVideoManagerActivity openManager(int mode) throws Exception {
    Activity caller = Robolectric.setupActivity(Activity.class);
    // Goes through start() so the mode travels in the intent the way the screen reads it; the
    // recorded intent then builds the activity.
    LocalVideoManagerActivity.start(caller, mode);
    Intent started = shadowOf(caller).getNextStartedActivity();
    final LocalVideoManagerActivity activity =
        Robolectric.buildActivity(LocalVideoManagerActivity.class, started).setup().get();
    final RecyclerView list = (RecyclerView) activity.findViewById(R.id.listContent);
    // Five children: two date headers and three videos, two on one day and one on the other.
    waitUntil(() -> list.getChildCount() == 5);
    // Item rows are 110dp high, which is 110 times the display density, rounded, in pixels.
    assertEquals(Math.round(110 * activity.getResources().getDisplayMetrics().density), list.getChildAt(1).getHeight());
    return activity;
  }

  private static String text(RecyclerView list, int position) {
    // Header rows are plain TextViews that hold the date.
    return ((TextView) list.getChildAt(position)).getText().toString();
  }

  @Test
  public void managerDeletesTheTwoSelectedVideosAndListsTheRest() throws Exception {
    LocalVideoManagerActivity activity = openManager(241);
    final RecyclerView list = (RecyclerView) activity.findViewById(R.id.listContent);
    // The newest day comes first: its header is at 0 with its two videos at 1 and 2, and the older
    // header is at 3 with its video at 4.
    assertEquals("2026-12-03", text(list, 0));
    assertEquals("2026-12-01", text(list, 3));

    // Selects both videos of the later day.
    list.getChildAt(1).performClick();
    list.getChildAt(2).performClick();
    activity.findViewById(R.id.action_right).performClick();
    Dialog confirm = shownDialog();
    // The tip counts the selection, two items here.
    assertEquals("确定删除所选2项视频", ((TextView) confirm.findViewById(R.id.dlg_delete_tips)).getText().toString());
    confirm.findViewById(R.id.dlg_btn_confirm).performClick();

    // What is left is one header and one video.
    waitUntil(() -> list.getChildCount() == 2);
    assertFalse(v2.exists());
    assertFalse(v3.exists());
    assertTrue(v1.exists());
    assertEquals("2026-12-01", text(list, 0));
  }

  @Test
  public void publishUploadsThePickedVideoAndTheServerListsItAsTheUsersUnderReview() throws Exception {
    final UserSessionManager account = UserSessionManager.getInstance(MyApplication.getInstance());
    waitUntil(() -> account.getUserInfo() != null);
    // Subscribes an area code and waits for the account's address. The listing read back at the
    // end reports both this code and an area name.
    account.subscribeArea("310104");
    waitUntil(() -> account.getUserInfo().address != null);
    final LocalVideoManagerActivity activity = openManager(242);
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.listContent);

    // Child 4 is the older day's only video, v1.
    list.getChildAt(4).performClick();
    activity.findViewById(R.id.action_right).performClick();
    Dialog titleDialog = shownDialog();
    EditText title = (EditText) titleDialog.findViewById(R.id.et_video_title);
    TextView publish = (TextView) titleDialog.findViewById(R.id.btn_video_publish);
    // A one-character title keeps publish disabled, and the longer title enables it.
    title.setText("a");
    assertFalse(publish.isEnabled());
    title.setText("江边日落");
    assertTrue(publish.isEnabled());
    publish.performClick();

    // After the publish click, the latest dialog must be the progress dialog.
    PublishVideoProgressDialog progress = (PublishVideoProgressDialog) shownDialog();
    // The manager finishes once the upload is done; by then the bar reads 100 and the progress
    // dialog is gone.
    waitUntil(activity::isFinishing);
    assertEquals(100, progress.mProgress.getProgress());
    assertFalse(progress.isShowing());

    final List<VideoItem> mine = new ArrayList<>();
    // Loads the first page (offset 0, size 10) of the user's videos from the stub server. onError
    // does nothing, so a failed load never meets the wait below.
    VideoServiceImpl.getInstance(MyApplication.getInstance()).loadVideoPage(0, 10, new VideoService.PagedVideoCallback() {
      @Override
      public void onLoaded(List<VideoItem> videoList) {
        mine.addAll(videoList);
      }

      @Override
      public void onError() {
      }
    });
    waitUntil(() -> !mine.isEmpty());
    assertEquals(1, mine.size());
    assertEquals("江边日落", mine.get(0).title);
    // The new upload comes back with status 0.
    assertEquals(0, mine.get(0).status);
    assertEquals("徐汇区", mine.get(0).area);
    assertEquals("310104", mine.get(0).zipCode);
  }

  /** Counts 3, 0, 2: the empty section has no header, so the last two rows are items 3 and 4. */
  @Test
  public void itemsAfterAHiddenEmptySectionKeepTheirFlatItemPosition() {
    // With counts 3, 0, 2, section 0 takes its header at row 0 and rows 1 to 3 (flat items 0 to
    // 2). Section 1 shows nothing. Section 2 takes its header at row 4 and rows 5 and 6 (flat
    // items 3 and 4), for 7 rows in all.
    SectionedGridAdapter<RecyclerView.ViewHolder> adapter = new SectionedGridAdapter<RecyclerView.ViewHolder>() {
      private final int[] counts = {3, 0, 2};
      @Override public int getSectionCount() { return counts.length; }
      @Override public int getSectionItemCount(int section) { return counts[section]; }
      // Uses the flat item position as the view type, so the asserts can read it back through
      // getItemViewType.
      @Override public int getItemType(int section, int offset, int itemPosition) { return itemPosition; }
      @Override public void bindItem(RecyclerView.ViewHolder holder, int section, int offset, int itemPosition) { }
      @Override public void bindHeader(RecyclerView.ViewHolder holder, int section) { }
      @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    };
    assertEquals(7, adapter.getItemCount());
    // Row 3 is the last item of section 0, which is flat item 2.
    assertEquals(2, adapter.getItemViewType(3));
    assertEquals(3, adapter.getItemViewType(5));
    assertEquals(4, adapter.getItemViewType(6));
  }

  /** Opens the player as the grid's play mode does. */
  private static LocalVideoPlayActivity openPlayer(File video) {
    Activity caller = Robolectric.setupActivity(Activity.class);
    LocalVideoPlayActivity.start(caller, video.getPath());
    return Robolectric.buildActivity(LocalVideoPlayActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
  }

  @Test
  public void playerPlaysTheVideoAndDeletesItOnConfirm() throws Exception {
    final LocalVideoPlayActivity activity = openPlayer(v2);
    VideoView player = (VideoView) activity.findViewById(R.id.video_content);
    assertEquals(v2.getPath(), shadowOf(player).getVideoPath());
    // Calls the prepared listener directly, standing in for the player becoming ready, so the
    // screen starts playback.
    shadowOf(player).getOnPreparedListener().onPrepared(null);
    assertTrue(player.isPlaying());

    activity.findViewById(R.id.action_right).performClick();
    shownDialog().findViewById(R.id.dlg_btn_confirm).performClick();
    waitUntil(activity::isFinishing);
    assertFalse(v2.exists());
    // Only the played file is deleted; the other video of the same day stays.
    assertTrue(v3.exists());
  }

  @Test
  public void aVideoThatCannotPlayShowsTheErrorDialogWhoseConfirmClosesThePlayer() throws Exception {
    final LocalVideoPlayActivity activity = openPlayer(v1);
    VideoView player = (VideoView) activity.findViewById(R.id.video_content);
    // Raises a playback error through the player's own error listener.
    shadowOf(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    Dialog error = shownDialog();
    assertTrue(error instanceof VideoErrorDialog);

    error.findViewById(R.id.dlg_btn_confirm).performClick();
    waitUntil(activity::isFinishing);
    // Confirming the error only closes the player; the video file stays.
    assertTrue(v1.exists());
  }
}
