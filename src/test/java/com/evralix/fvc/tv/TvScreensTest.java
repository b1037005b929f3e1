/*
 * Drives the app's TV screens through Robolectric. It covers the home grids, category paging, the
 * details and player screens, and the zapping player. Remote presses pass through the window's
 * view root, so focus search and key handling run as on a device, and each press idles the main
 * looper so its effects show at once. Screens are built out of touch mode with a focused window
 * through onTv. Results are read from the application's started-activity queue, and stub server
 * hit counts check that pages are requested exactly as often as expected.
 */
package com.evralix.fvc.tv;

import static com.evralix.fvc.AppTestRunner.serverDown;
import static com.evralix.fvc.AppTestRunner.serverUp;
import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.R;
import com.evralix.fvc.HomeActivity;
import com.evralix.fvc.funny.FunnyAllFragment;
import com.evralix.fvc.funny.FunnyVideoPlayActivity;
import com.evralix.fvc.funny.api.VideoItem;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;
import com.evralix.fvc.tv.act.TvClassifyActivity;
import com.evralix.fvc.tv.act.TvHomeActivity;
import com.evralix.fvc.tv.act.TvHomeActivity2;
import com.evralix.fvc.tv.act.VideoPlayActivity;
import com.evralix.fvc.tv.adapter.TvVideoAdapter;
import com.evralix.fvc.tv.detail.MediaDetailsActivity;
import com.evralix.fvc.tv.detail.VideoActivity;
import com.evralix.fvc.tv.holder.TvVideoViewHolder;
import com.evralix.fvc.tv.model.VideoInfo;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;
import stubserver.TvCommands;

@RunWith(AppTestRunner.class)
public class TvScreensTest {

  /** The item view at position, scrolled into the list. */
  private static View item(RecyclerView list, int position) {
    // The scroll only queues layout. The idle runs it, so findViewByPosition finds the view
    // instead of null for a position not yet laid out.
    list.scrollToPosition(position);
    shadowOf(Looper.getMainLooper()).idle();
    return list.getLayoutManager().findViewByPosition(position);
  }

  private static Intent started() {
    // Pops the next intent started anywhere in the app, or null when none is queued.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Opens the screen that the intent names, as the system would. */
  private static <T extends Activity> T open(Class<T> type, Intent intent) {
    // Fails unless the intent targets the given class, then builds that activity from the same
    // intent and sets it up fully.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Builds the screen as a TV shows it: out of touch mode, its window focused. */
  private static <T extends Activity> ActivityController<T> onTv(Class<T> type, Intent intent) {
    // Touch mode is turned off before the activity is built, so it starts in key-navigation mode.
    // The window is marked focused after setup, as when the screen is shown.
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    controller.windowFocusChanged(true);
    return controller;
  }

  /** Presses a key of the remote: down and up through the window's input pipeline. */
  private static void remote(Activity activity, int... codes) {
    // The view root's dispatchInputEvent is called by reflection, so each key runs through the
    // window's input stages, including focus navigation for the arrow keys, not just the
    // activity's handler.
    Object root = activity.getWindow().getDecorView().getViewRootImpl();
    for (int code : codes) {
      for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
        ReflectionHelpers.callInstanceMethod(root, "dispatchInputEvent",
            ClassParameter.from(InputEvent.class, new KeyEvent(action, code)));
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
  }

  /** The adapter position of the focused view, which must be an item of the list. */
  private static int focused(Activity activity, RecyclerView list) {
    View focus = activity.getWindow().getDecorView().findFocus();
    // Only a direct child of the list passes. The message shows the focused view, or null, when
    // focus is elsewhere.
    assertTrue(String.valueOf(focus), focus != null && focus.getParent() == list);
    return list.getChildAdapterPosition(focus);
  }

  @Test
  public void homeGridOpensACategoryThatPagesOnAndAVideoThatPlays() throws Exception {
    TvHomeActivity2 home = Robolectric.buildActivity(TvHomeActivity2.class, new Intent()).setup().get();
    final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview_grid_list);
    waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
    // The home grid holds 10 items, with the title at position 0 and the tile clicked later at
    // position 4.
    assertEquals(10, grid.getAdapter().getItemCount());
    assertEquals("搞笑", ((TextView) item(grid, 0).findViewById(R.id.tv_title)).getText().toString());

    assertFalse(grid.getClipChildren());
    final ImageView more = (ImageView) item(grid, 4).findViewById(R.id.video_thumb);
    // Picasso's dispatcher hands its results over 200 ms late, on the clock that the main looper moves.
    waitUntil(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
      return more.getDrawable() != null;
    });
    // The loaded thumbnail must be at least 64 px tall, so the image really decoded rather than
    // leaving a bare drawable.
    assertTrue(more.getDrawable().getIntrinsicHeight() >= 64);
    item(grid, 4).performClick();
    // The tile click starts the category screen, and open() checks its target before building it
    // from that intent.
    TvClassifyActivity classify = open(TvClassifyActivity.class, started());
    assertEquals("搞笑", ((TextView) classify.findViewById(R.id.tv_title)).getText().toString());
    final RecyclerView list = (RecyclerView) classify.findViewById(R.id.recyclerview_grid_list);
    waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    // The first page holds 32 items. Focusing the last one, index 31, requests the next page,
    // which brings the count to 40, ending with title "搞笑 40".
    assertEquals(32, list.getAdapter().getItemCount());
    item(list, 31).requestFocus();
    waitUntil(() -> list.getAdapter().getItemCount() == 40);
    assertEquals("搞笑 40", ((TextView) item(list, 39).findViewById(R.id.video_title)).getText().toString());

    // The home grid is still live, so its tile 1 can be clicked after the category screen was
    // opened.
    assertEquals("搞笑 1", ((TextView) item(grid, 1).findViewById(R.id.video_title)).getText().toString());
    item(grid, 1).performClick();
    VideoActivity video = open(VideoActivity.class, started());
    JCVideoPlayerStandard player = (JCVideoPlayerStandard) video.findViewById(R.id.video_player);
    assertEquals("http://tv.server.example/video/101-1.mp4", player.url);
    // The click both opened the player screen and started preparing the video's URL.
    assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
  }

  @Test
  public void theRemoteSkipsTheTitleRowsOfTheTvHome() throws Exception {
    ActivityController<TvHomeActivity2> controller = onTv(TvHomeActivity2.class, new Intent());
    TvHomeActivity2 home = controller.get();
    final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview_grid_list);
    waitUntil(() -> grid.getChildCount() > 6);
    // Focus starts on adapter position 1 rather than 0, and DOWN then UP move it to 6 and back to
    // 1.
    assertEquals(1, focused(home, grid));
    remote(home, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(6, focused(home, grid));
    remote(home, KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(1, focused(home, grid));
    controller.destroy();
  }

  private static Intent category(String id, String name) {
    // The two extras a category screen is opened with: its id and its display name.
    return new Intent().putExtra("extra_classify_id", id).putExtra("extra_classify_name", name);
  }

  /** Lets replies and images arrive while the list scrolls. */
  private static void settle() throws InterruptedException {
    // Ten rounds of 20 ms real sleep and 100 ms of looper time, 200 ms and 1000 ms in all.
    // Background replies can land and their main-thread callbacks run while the list scrolls.
    for (int frame = 0; frame < 10; frame++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }
  }

  @Test
  public void theRemoteWalksACategoryOnItsTilesAndLoadsTheNextPageOnceAtTheLastRow() throws Exception {
    final StubServer server = StubServer.get();
    final String path = "/Api/Video/getHotVideoList";
    ActivityController<TvClassifyActivity> pets = onTv(TvClassifyActivity.class, category("102", "萌宠"));
    final RecyclerView few = (RecyclerView) pets.get().findViewById(R.id.recyclerview_grid_list);
    // This category's first reply fills only five tiles.
    waitUntil(() -> few.getChildCount() == 5);
    int asked = server.hitCount(path);
    remote(pets.get(), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
    settle();
    assertEquals(3, focused(pets.get(), few));
    // Moving along the tiles to position 3 asks for no page.
    assertEquals(asked, server.hitCount(path));
    remote(pets.get(), KeyEvent.KEYCODE_DPAD_DOWN);
    final int once = asked + 1;
    // DOWN on this short list asks for the next page. The settle and second check confirm it is
    // asked for once, not repeated.
    waitUntil(() -> server.hitCount(path) == once);
    settle();
    assertEquals(once, server.hitCount(path));
    pets.destroy();

    ActivityController<TvClassifyActivity> controller = onTv(TvClassifyActivity.class, category("101", "搞笑"));
    TvClassifyActivity classify = controller.get();
    final RecyclerView list = (RecyclerView) classify.findViewById(R.id.recyclerview_grid_list);
    waitUntil(() -> list.getChildCount() > 0);
    asked = server.hitCount(path);
    for (int row = 1; row < 10; row++) {
      remote(classify, KeyEvent.KEYCODE_DPAD_DOWN);
      settle();
      // DOWN moves one row of four, so row r focuses position 4 * r. Row 7, positions 28 to 31, is
      // the first page's last row and must bring the count to 40 before rows 8 and 9 exist.
      assertEquals(4 * row, focused(classify, list));
      if (row == 7) {
        waitUntil(() -> list.getAdapter().getItemCount() == 40);
      }
    }
    // Two hits in all: one at row 7 of the first page and one at row 9, the last row of the 40,
    // never more.
    final int twice = asked + 2;
    waitUntil(() -> server.hitCount(path) == twice);
    settle();
    assertEquals(twice, server.hitCount(path));
    controller.destroy();
  }

  @Test
  public void detailsShowThePosterAndTitleAndPlayOpensThePlayer() throws Exception {
    VideoInfo info = new Gson().fromJson("{\"video_title\":\"萌宠 2\",\"url\":\"http://tv.server.example/video/102-2.mp4\","
        + "\"screenshot\":\"http://img.server.example/img/tv-102-2.png\"}", VideoInfo.class);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class).putExtra("Video", info);
    MediaDetailsActivity details = Robolectric.buildActivity(MediaDetailsActivity.class, intent).setup().get();
    // The details fragment's first child's first child is the row of poster, text column and
    // action column, at indices 0, 1 and 2.
    final ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) details.findViewById(R.id.details_fragment)).getChildAt(0)).getChildAt(0);
    waitUntil(() -> ((ImageView) row.getChildAt(0)).getDrawable() != null);
    assertEquals("萌宠 2", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());

    Button play = (Button) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
    assertEquals("播放", play.getText().toString());
    play.performClick();
    Intent started = shadowOf(details).getNextStartedActivity();
    assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
    // Play opens VideoActivity carrying a Video extra, so the details pass their item on to the
    // player.
    assertNotNull(started.getSerializableExtra("Video"));
  }

  @Test
  public void backLeavesTheTvPlayer() throws Exception {
    VideoInfo info = new Gson().fromJson("{\"video_title\":\"萌宠 1\",\"url\":\"http://tv.server.example/video/102-1.mp4\","
        + "\"screenshot\":\"http://img.server.example/img/tv-102-1.png\"}", VideoInfo.class);
    ActivityController<VideoActivity> controller = onTv(VideoActivity.class, new Intent().putExtra("Video", info));
    // BACK through the window pipeline finishes the player. The controller then takes it through
    // the rest of its teardown.
    remote(controller.get(), KeyEvent.KEYCODE_BACK);
    assertTrue(controller.get().isFinishing());
    controller.pause().stop().destroy();
  }

  @Test
  public void zappingPlayerStepsThroughTheRecommendedListAndTogglesPlay() throws Exception {
    VideoPlayActivity player = onTv(VideoPlayActivity.class, new Intent()).get();
    final TextView title = (TextView) player.findViewById(R.id.video_title);
    ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_content));
    waitUntil(() -> "猫咪抢沙发".equals(title.getText().toString()));
    waitUntil(() -> ((ImageView) player.findViewById(R.id.iv_qr)).getDrawable() != null);
    // The first recommended item is playing once its title, QR image and stream URL are all in
    // place.
    assertEquals("http://video.example/funny/1.mp4", video.getVideoURIString());
    // RIGHT changes the title and the stream together to the next item, and LEFT returns to the
    // first.
    remote(player, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("狗狗学走路", title.getText().toString());
    assertEquals("http://video.example/funny/2.mp4", video.getVideoURIString());
    remote(player, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("猫咪抢沙发", title.getText().toString());
    // PLAY_PAUSE toggles. The first press leaves the view started, and the second pauses it.
    remote(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    remote(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
  }

  @Test
  public void tvHomeShowsThePageOfTheFocusedTab() throws Exception {
    ActivityController<TvHomeActivity> controller = onTv(TvHomeActivity.class, new Intent());
    TvHomeActivity home = controller.get();
    ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
    // Tab focus drives the pager. Focus starts on tab1, RIGHT shows page 1, which holds the local
    // subscribe fragment, and LEFT returns to page 0.
    assertTrue(home.findViewById(R.id.tab1).isFocused());
    remote(home, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(1, pager.getCurrentItem());
    assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof LocalSubscribeFragmentXRV);
    remote(home, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(0, pager.getCurrentItem());
    controller.destroy();
  }

  @Test
  public void enterOnAFunnyTileOfTheTvHomePlaysItButNotOnATab() throws Exception {
    ActivityController<TvHomeActivity> controller = onTv(TvHomeActivity.class, new Intent());
    TvHomeActivity home = controller.get();
    final RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_funny_video);
    waitUntil(() -> grid.getChildCount() > 4);
    // ENTER while focus is still on a tab starts nothing.
    remote(home, KeyEvent.KEYCODE_ENTER);
    assertNull(started());
    remote(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
    // The focused tile is captured before ENTER, so its title can be compared with the VideoItem
    // handed to the player.
    View tile = grid.getLayoutManager().findViewByPosition(focused(home, grid));
    remote(home, KeyEvent.KEYCODE_ENTER);
    Intent played = started();
    assertEquals(FunnyVideoPlayActivity.class.getName(), played.getComponent().getClassName());
    assertEquals(((TextView) tile.findViewById(R.id.video_title)).getText().toString(),
        ((VideoItem) played.getParcelableExtra("extra_content")).title);
    controller.destroy();
  }

  @Test
  public void rootHomeSwitchesTabsAndTheRemoteMovesThroughTheGridAndPlays() throws Exception {
    ActivityController<HomeActivity> controller = onTv(HomeActivity.class, new Intent());
    HomeActivity home = controller.get();
    // Half a second of looper time lets the root home's delayed work run before initial focus is
    // checked.
    shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    assertTrue(home.findViewById(R.id.tv_discover).isFocused());
    remote(home, KeyEvent.KEYCODE_DPAD_DOWN);
    // The two page fragments are read from private fields, because the checks need their added and
    // hidden states.
    Fragment funny = ReflectionHelpers.getField(home, "funnyFragment");
    Fragment local = ReflectionHelpers.getField(home, "localFragment");
    // DOWN from the discover tab shows the local page and hides the funny one, and UP reverses
    // this.
    assertTrue(local.isAdded() && !local.isHidden() && funny.isHidden());
    remote(home, KeyEvent.KEYCODE_DPAD_UP);
    assertTrue(local.isHidden());
    assertFalse(funny.isHidden());

    final RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_funny_video);
    waitUntil(() -> grid.getChildCount() > 4);
    // Grid titles are limited to one line.
    assertEquals(1, ((TextView) grid.getChildAt(0).findViewById(R.id.video_title)).getMaxLines());
    remote(home, KeyEvent.KEYCODE_DPAD_RIGHT);
    // The first RIGHT moves focus from the tabs into the grid at position 0, and the focused tile
    // has a background with a current drawable.
    assertEquals(0, focused(home, grid));
    assertNotNull(home.getWindow().getDecorView().findFocus().getBackground().getCurrent());
    remote(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
    // From 0, RIGHT goes to 1 and DOWN to 4, a step of three positions in this grid.
    assertEquals(4, focused(home, grid));
    remote(home, KeyEvent.KEYCODE_ENTER);
    Intent played = started();
    assertEquals(FunnyVideoPlayActivity.class.getName(), played.getComponent().getClassName());
    assertEquals("熊猫翻跟头", ((VideoItem) played.getParcelableExtra("extra_content")).title);
    controller.destroy();
  }

  @Test
  public void aTvListReplyWithoutDataEndsTheLoadingWithItsMessage() throws Exception {
    StubServer server = StubServer.get();
    // The list command is replaced with a reply carrying only result 1. finally re-registers the
    // stock TV commands, so later tests get normal replies.
    server.addCommand("/Api/Video/getHotVideoList", call -> StubServer.result(1));
    try {
      TvHomeActivity2 home = Robolectric.buildActivity(TvHomeActivity2.class, new Intent()).setup().get();
      final View loading = home.findViewById(R.id.ll_loading);
      waitUntil(() -> loading.getVisibility() == View.GONE);
      // The loading view hides and the failure toast is shown.
      assertEquals("数据加载失败请重试", ShadowToast.getTextOfLatestToast());
    } finally {
      TvCommands.register(server);
    }
  }

  @Test
  public void aFailedNextPageOfACategorySaysSoAndFocusOnTheLastRowAsksAgain() throws Exception {
    TvClassifyActivity classify = Robolectric.buildActivity(TvClassifyActivity.class, category("101", "搞笑")).setup().get();
    final RecyclerView list = (RecyclerView) classify.findViewById(R.id.recyclerview_grid_list);
    waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    serverDown();
    try {
      // With the server down, focusing index 31, on the first page's last row, fails and shows the
      // toast.
      item(list, 31).requestFocus();
      waitUntil(() -> "数据加载失败请重试".equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      serverUp();
    }
    // Once the server is back, focusing index 30, on the same last row, asks again and the page of
    // 40 arrives.
    item(list, 30).requestFocus();
    waitUntil(() -> list.getAdapter().getItemCount() == 40);
  }

  @Test
  public void zappingPlayerBearsAStreamOfNoLengthAndAsksForTheNextPageOnce() throws Exception {
    StubServer server = StubServer.get();
    VideoPlayActivity player = onTv(VideoPlayActivity.class, new Intent()).get();
    final TextView title = (TextView) player.findViewById(R.id.video_title);
    waitUntil(() -> "猫咪抢沙发".equals(title.getText().toString()));
    // A stream of no known length: its player and the view report a duration of 0.
    DataSource stream = DataSource.toDataSource("http://video.example/funny/1.mp4");
    // The shadow media info gives this URL a length of 0, and the player prepared on it reports
    // that duration.
    ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(0, 0));
    MediaPlayer prepared = new MediaPlayer();
    prepared.setDataSource("http://video.example/funny/1.mp4");
    prepared.prepare();
    // The zero-length player is handed to the view's prepared listener directly, then 300 ms of
    // looper time run.
    shadowOf((VideoView) player.findViewById(R.id.video_content)).getOnPreparedListener().onPrepared(prepared);
    shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);

    // videoList is read by reflection, and the test watches its size grow from 32.
    final List<?> videos = ReflectionHelpers.getField(player, "videoList");
    assertEquals(32, videos.size());
    int asked = server.hitCount("/vod.jsp");
    // 27 RIGHT presses move from index 0 to index 27.
    for (int index = 1; index < 28; index++) {
      remote(player, KeyEvent.KEYCODE_DPAD_RIGHT);
    }
    // Onto index 28, 3 from the end, which asks for more; then left and right again before the reply.
    for (int code : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
      // These keys go straight to the activity's dispatchKeyEvent with no idle between them, so
      // all three land before the next page's reply is handled.
      player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
      player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }
    waitUntil(() -> videos.size() >= 36);
    settle();
    assertEquals(36, videos.size());
    // The list grew by one page from 32 to 36, and only one /vod.jsp hit counts, though index 28
    // was reached twice.
    assertEquals(asked + 1, server.hitCount("/vod.jsp"));
  }

  @Test
  public void aCategoryTileBoundIntoAUsedTileOfACategoryGridLeavesNoOldVideo() {
    Gson gson = new Gson();
    List<VideoInfo> videos = new ArrayList<>(Arrays.asList(
        gson.fromJson("{\"video_title\":\"萌宠 1\",\"url\":\"http://tv.server.example/video/102-1.mp4\","
            + "\"screenshot\":\"http://img.server.example/img/tv-102-1.png\"}", VideoInfo.class),
        gson.fromJson("{\"id\":\"101\",\"name\":\"搞笑\",\"sequence\":1}", VideoInfo.class)));
    Context context = RuntimeEnvironment.getApplication();
    TvVideoAdapter adapter = new TvVideoAdapter(context, videos, 1);
    // A video and a category get the same item type, so one holder can be rebound from one to the
    // other.
    assertEquals(adapter.getItemType(0), adapter.getItemType(1));
    TvVideoViewHolder holder = adapter.createTvViewHolder(new FrameLayout(context), adapter.getItemType(0));
    TextView title = (TextView) holder.itemView.findViewById(R.id.video_title);
    holder.bind(videos.get(0), 0);
    assertEquals("萌宠 1", title.getText().toString());
    holder.bind(videos.get(1), 1);
    // Rebinding to the category item sets the title to a single space instead of leaving the old
    // video's title.
    assertEquals(" ", title.getText().toString());
  }

  @Test
  public void aRecreatedRootHomeHoldsEachPageOnce() throws Exception {
    ActivityController<HomeActivity> controller = onTv(HomeActivity.class, new Intent());
    shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    HomeActivity home = controller.recreate().get();
    shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    int pages = 0;
    // After recreate, exactly one added FunnyAllFragment must be in the fragment manager, not one
    // restored and another newly created.
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      pages += fragment instanceof FunnyAllFragment && fragment.isAdded() ? 1 : 0;
    }
    assertEquals(1, pages);
    controller.destroy();
  }
}
