package com.evralix.fvc.tv;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.TimeUnit;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.R;
import com.evralix.fvc.HomeActivity;
import com.evralix.fvc.funny.FunnyVideoPlayActivity;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;
import com.evralix.fvc.tv.act.TvClassifyActivity;
import com.evralix.fvc.tv.act.TvHomeActivity;
import com.evralix.fvc.tv.act.TvHomeActivity2;
import com.evralix.fvc.tv.act.VideoPlayActivity;
import com.evralix.fvc.tv.detail.MediaDetailsActivity;
import com.evralix.fvc.tv.detail.VideoActivity;
import com.evralix.fvc.tv.model.VideoInfo;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class TvScreensTest {

  /** The item view at position, scrolled into the list. */
  private static View item(RecyclerView list, int position) {
    list.scrollToPosition(position);
    shadowOf(Looper.getMainLooper()).idle();
    return list.getLayoutManager().findViewByPosition(position);
  }

  private static Intent started() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Opens the screen that the intent names, as the system would. */
  private static <T extends Activity> T open(Class<T> type, Intent intent) {
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  @Test
  public void homeGridOpensACategoryThatPagesOnAndAVideoThatPlays() throws Exception {
    TvHomeActivity2 home = Robolectric.buildActivity(TvHomeActivity2.class, new Intent()).setup().get();
    final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview_grid_list);
    waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
    assertEquals(10, grid.getAdapter().getItemCount());
    assertEquals("搞笑", ((TextView) item(grid, 0).findViewById(R.id.tv_title)).getText().toString());

    assertFalse(grid.getClipChildren());
    final ImageView more = (ImageView) item(grid, 4).findViewById(R.id.video_thumb);
    // Picasso's dispatcher hands its results over 200 ms late, on the clock that the main looper moves.
    waitUntil(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
      return more.getDrawable() != null;
    });
    assertTrue(more.getDrawable().getIntrinsicHeight() >= 64);
    item(grid, 4).performClick();
    TvClassifyActivity classify = open(TvClassifyActivity.class, started());
    assertEquals("搞笑", ((TextView) classify.findViewById(R.id.tv_title)).getText().toString());
    final RecyclerView list = (RecyclerView) classify.findViewById(R.id.recyclerview_grid_list);
    waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    assertEquals(32, list.getAdapter().getItemCount());
    item(list, 31).requestFocus();
    waitUntil(() -> list.getAdapter().getItemCount() == 40);
    assertEquals("搞笑 40", ((TextView) item(list, 39).findViewById(R.id.video_title)).getText().toString());

    assertEquals("搞笑 1", ((TextView) item(grid, 1).findViewById(R.id.video_title)).getText().toString());
    item(grid, 1).performClick();
    VideoActivity video = open(VideoActivity.class, started());
    JCVideoPlayerStandard player = (JCVideoPlayerStandard) video.findViewById(R.id.video_player);
    assertEquals("http://tv.server.example/video/101-1.mp4", player.url);
    assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
  }

  @Test
  public void detailsShowThePosterAndTitleAndPlayOpensThePlayer() throws Exception {
    VideoInfo info = new Gson().fromJson("{\"video_title\":\"萌宠 2\",\"url\":\"http://tv.server.example/video/102-2.mp4\","
        + "\"screenshot\":\"http://img.server.example/img/tv-102-2.png\"}", VideoInfo.class);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class).putExtra("Video", info);
    MediaDetailsActivity details = Robolectric.buildActivity(MediaDetailsActivity.class, intent).setup().get();
    final ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) details.findViewById(R.id.details_fragment)).getChildAt(0)).getChildAt(0);
    waitUntil(() -> ((ImageView) row.getChildAt(0)).getDrawable() != null);
    assertEquals("萌宠 2", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());

    Button play = (Button) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
    assertEquals("播放", play.getText().toString());
    play.performClick();
    Intent started = shadowOf(details).getNextStartedActivity();
    assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
    assertNotNull(started.getSerializableExtra("Video"));
  }

  @Test
  public void zappingPlayerStepsThroughTheRecommendedListAndTogglesPlay() throws Exception {
    VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent()).setup().get();
    final TextView title = (TextView) player.findViewById(R.id.video_title);
    ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_content));
    waitUntil(() -> "猫咪抢沙发".equals(title.getText().toString()));
    waitUntil(() -> ((ImageView) player.findViewById(R.id.iv_qr)).getDrawable() != null);
    assertEquals("http://video.example/funny/1.mp4", video.getVideoURIString());
    press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("狗狗学走路", title.getText().toString());
    assertEquals("http://video.example/funny/2.mp4", video.getVideoURIString());
    press(player, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("猫咪抢沙发", title.getText().toString());
    press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
  }

  private static void press(Activity activity, int code) {
    activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
  }

  @Test
  public void tvHomeShowsThePageOfTheFocusedTab() throws Exception {
    ActivityController<TvHomeActivity> controller = Robolectric.buildActivity(TvHomeActivity.class).setup();
    TvHomeActivity home = controller.get();
    ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
    home.findViewById(R.id.tab2).requestFocus();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pager.getCurrentItem());
    assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof LocalSubscribeFragmentXRV);
    home.findViewById(R.id.tab1).requestFocus();
    assertEquals(0, pager.getCurrentItem());
    controller.destroy();
  }

  @Test
  public void rootHomeSwitchesTabsAndEnterOpensTheFocusedVideo() throws Exception {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = controller.get();
    shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    home.findViewById(R.id.tv_local).requestFocus();
    shadowOf(Looper.getMainLooper()).idle();
    Fragment funny = ReflectionHelpers.getField(home, "funnyFragment");
    Fragment local = ReflectionHelpers.getField(home, "localFragment");
    assertTrue(local.isAdded() && funny.isHidden());
    home.findViewById(R.id.tv_discover).requestFocus();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(local.isHidden());
    assertFalse(funny.isHidden());

    final RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_funny_video);
    waitUntil(() -> grid.getChildCount() > 1);
    assertEquals(1, ((TextView) grid.getChildAt(0).findViewById(R.id.video_title)).getMaxLines());
    grid.getChildAt(1).requestFocus();
    assertNotNull(grid.getChildAt(1).getBackground().getCurrent());
    press(home, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(FunnyVideoPlayActivity.class.getName(), started().getComponent().getClassName());
    controller.destroy();
  }
}
