/*
 * Checks WechatFileManager's scan, cache and delete against a WeChat account folder on
 * Robolectric's external storage. setUp writes three video files, one under sns and two under
 * video, plus one text file, all with set modified times, and gives the manager a new
 * VideoCacheDatabase. Each test scans, then reads back through loadGroupedFiles, whose done
 * callback loadGrouped waits on. The test registers itself on the default EventBus to collect
 * WechatCacheUpdateEvent, and unregisters in tearDown so later events do not reach it.
 */
package com.evralix.fvc.wechat;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class WechatFileManagerTest {
  private static final String ACCOUNT = "0123456789abcdef0123456789abcdef";
  /**
   * Collects each WechatCacheUpdateEvent the bus delivers to this test.
   */
  private final List<Object> events = new ArrayList<>();
  private File sns;
  private File video;

  @Subscribe
  public void onWechatCacheUpdateEvent(WechatCacheUpdateEvent event) {
    events.add(event);
  }

  /** A WeChat folder with three videos on two days and a file that is no video. */
  @Before
  public void setUp() throws IOException {
    WechatFileManager.cache = new VideoCacheDatabase(MyApplication.getInstance());
    File account = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/" + ACCOUNT);
    sns = new File(account, "sns/a1");
    video = new File(account, "video");
    sns.mkdirs();
    video.mkdirs();
    write(new File(sns, "snsvideo1"), true, "2026-12-01");
    write(new File(video, "v1.mp4"), true, "2026-12-03");
    write(new File(video, "v2.mp4"), true, "2026-12-03");
    write(new File(video, "notes.txt"), false, "2026-12-03");
    // Registers after the files are written, so only the scans and deletes in the tests post the
    // events counted here.
    EventBus.getDefault().register(this);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
  }

  private static void write(File file, boolean mp4, String day) throws IOException {
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Video files get the fixed header and notes.txt plain text, and the text file never appears
      // in the grouped results.
      out.write(mp4 ? new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'} : "plain text".getBytes());
    }
    // One hour past local midnight, which keeps each file on the named day.
    file.setLastModified(java.sql.Date.valueOf(day).getTime() + 3600000L);
  }

  private static Map<String, List<VideoRecord>> loadGrouped() throws Exception {
    // The one-element array lets the lambda store the map; it stays null until done fires.
    final Object[] result = new Object[1];
    WechatFileManager.loadGroupedFiles().done(map -> result[0] = map);
    waitUntil(() -> result[0] != null);
    @SuppressWarnings("unchecked")
    Map<String, List<VideoRecord>> grouped = (Map<String, List<VideoRecord>>) result[0];
    return grouped;
  }

  @Test
  public void scanSavesTheVideosAndGroupsThemByDateNewestFirst() throws Exception {
    WechatFileManager.saveScannedFiles();
    Map<String, List<VideoRecord>> grouped = loadGrouped();

    // Newest date first. notes.txt is not counted, so the later day has exactly two records.
    assertEquals(Arrays.asList("2026-12-03", "2026-12-01"), new ArrayList<>(grouped.keySet()));
    assertEquals(2, grouped.get("2026-12-03").size());
    // The sns file counts as a video even without an extension.
    assertEquals(new File(sns, "snsvideo1").getAbsolutePath(), grouped.get("2026-12-01").get(0).path);
  }

  @Test
  public void withTheStorageUnreadableTheScanFindsNothing() throws Exception {
    // A storage folder that cannot be listed (not mounted): listFiles answers null.
    ShadowEnvironment.setExternalStorageDirectory(new File(sns, "unmounted").toPath());
    WechatFileManager.saveScannedFiles();
    assertTrue(loadGrouped().isEmpty());
  }

  @Test
  public void deletingVideosRemovesFilesAndRecordsAndTellsTheScreens() throws Exception {
    WechatFileManager.saveScannedFiles();
    // Takes both records of the later day for deletion.
    final List<VideoRecord> day = loadGrouped().get("2026-12-03");
    final Object[] done = new Object[1];
    WechatFileManager.deleteFilesAsync(day).done(count -> done[0] = count);
    waitUntil(() -> done[0] != null);

    assertFalse(new File(video, "v1.mp4").exists());
    assertFalse(new File(video, "v2.mp4").exists());
    // A single update event covers the whole batch, not one event per file.
    assertEquals(1, events.size());
    assertEquals(Arrays.asList("2026-12-01"), new ArrayList<>(loadGrouped().keySet()));
  }

  @Test
  public void scanServiceSavesPostsAndSetsTheNextAlarm() throws Exception {
    AlarmManager alarms = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
    // startCommand with flags 0 and start id 1 runs the service's scan; the wait ends on the first
    // update event.
    Robolectric.buildService(LocalVideoScanService.class).create().startCommand(0, 1);
    waitUntil(() -> !events.isEmpty());

    // Two dates, so the service's scan saved the same files the manager finds.
    assertEquals(2, loadGrouped().size());
    // The service sets the alarm on its scan thread just after the event goes out.
    waitUntil(() -> Shadows.shadowOf(alarms).getNextScheduledAlarm() != null);
  }
}
