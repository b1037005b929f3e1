/*
 * Robolectric tests for the subscribed-area feed, both LocalSubscribeFragmentXRV and the older
 * LocalSubscribeFragment, along with its location and welcome-dialog flows and the video player it
 * opens, all run against a stub server. Fragments are hosted in a plain FragmentActivity, either
 * added straight to its content (open) or as pages of a ViewPager (pager). The host controller is
 * shared with tearDown, which also brings the server back up after tests that take it down. Feed
 * pages, likes, comments and counters arrive asynchronously, so most checks poll with waitUntil.
 * FunnyCommands and SubscribeCommands expose what the stub server stored, and tests compare those
 * values before and after an action.
 */
package com.evralix.fvc.local;

import static com.evralix.fvc.AppTestRunner.serverDown;
import static com.evralix.fvc.AppTestRunner.serverUp;
import static com.evralix.fvc.AppTestRunner.waitForChange;
import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountHomeActivity;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.location.LocationSelectActivity;
import com.evralix.fvc.wechat.LocalVideoManagerActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.FunnyCommands;
import stubserver.StubServer;
import stubserver.SubscribeCommands;

@RunWith(AppTestRunner.class)
public class SubscribeFeedTest {
  /**
   * The stub's subscribe command handler; its reports list gains one entry for each report it
   * receives.
   */
  private final SubscribeCommands server = SubscribeCommands.instance;
  /**
   * Replaced by every open or pager call; tests that open twice destroy the previous host
   * themselves first.
   */
  private ActivityController<FragmentActivity> host;

  @After
  public void tearDown() {
    shadowOf(Looper.getMainLooper()).idle();
    host.pause().stop().destroy();
    // A test that called serverDown would otherwise leave the stub offline for the next test.
    serverUp();
  }

  private static UserSessionManager subscribe(final String zip) throws Exception {
    final UserSessionManager account = UserSessionManager.getInstance(MyApplication.getInstance());
    waitUntil(() -> account.getUserInfo() != null);
    account.subscribeArea(zip);
    // Comparing the zip code, not just checking for a non-null address, lets a second call in the
    // same test wait for the change away from an earlier area.
    waitUntil(() -> account.getUserInfo().address != null && zip.equals(account.getUserInfo().address.zipCode));
    return account;
  }

  /** Opens the tab as the home does: the fragment added to a shown activity. */
  private <T extends Fragment> T open(T fragment) {
    host = Robolectric.buildActivity(FragmentActivity.class).setup();
    // commitNow adds the fragment synchronously, so its view exists as soon as open returns.
    host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return fragment;
  }

  private View view(int id) {
    return host.get().findViewById(id);
  }

  private String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** The feed once it shows the given first title. */
  private RecyclerView feed(final String first) throws Exception {
    final RecyclerView list = (RecyclerView) view(R.id.rv_subscribe);
    // Requiring more than one child and the expected first title waits past a list that holds only
    // a loading row, and past the previous area's feed after a change of area.
    waitUntil(() -> list.getChildCount() > 1 && first.equals(text(list.getChildAt(0), R.id.video_title)));
    return list;
  }

  /** The word icon left of a count. */
  private static Object icon(View parent, int id) {
    // Index 0 of getCompoundDrawables is the left drawable.
    return ((TextView) parent.findViewById(id)).getCompoundDrawables()[0];
  }

  private static int items(RecyclerView list) {
    // The adapter's own count is used rather than RecyclerView children, so rows that are scrolled
    // off or not yet laid out still count.
    return ((LocalSubscribeAdapter) list.getAdapter()).getAdapterItemCount();
  }

  @Test
  public void theAreaFeedShowsNewestFirstAndScrollingLoadsTheNextPage() throws Exception {
    subscribe("440305");
    open(LocalSubscribeFragmentXRV.newInstance());
    final RecyclerView list = feed("南头古城");
    assertEquals("南山区", text(list.getChildAt(0), R.id.video_location));
    assertNotNull(icon(list.getChildAt(0), R.id.video_like));
    assertEquals("南山区", text(host.get().getWindow().getDecorView(), R.id.action_right));
    // The first page of this area holds 4 videos.
    assertEquals(4, items(list));

    // Scrolling far past the end brings the load-more row on screen and fetches the next page, so
    // the list grows from 4 to 6.
    list.scrollBy(0, 5000);
    waitUntil(() -> items(list) == 6);
    list.scrollBy(0, 5000);
    // A second scroll finds no further page; the load-more row goes GONE and the count stays at 6.
    waitUntil(() -> ((LocalSubscribeAdapter) list.getAdapter()).getCustomLoadMoreView().getVisibility() == View.GONE);
    assertEquals(6, items(list));
  }

  @Test
  public void theGuideShowsOnTheFirstVisitOnlyAndTheTitleButtonOpensTheAccount() throws Exception {
    subscribe("440305");
    open(LocalSubscribeFragmentXRV.newInstance());
    feed("南头古城");
    ViewGroup tips = (ViewGroup) view(R.id.sub_tips);
    assertEquals(View.VISIBLE, tips.getVisibility());
    assertEquals(host.get().getString(R.string.sub_guide), ((TextView) tips.getChildAt(0)).getText().toString());
    // Clicking the guide removes it from sub_tips entirely rather than just hiding it.
    tips.getChildAt(0).performClick();
    assertEquals(0, tips.getChildCount());

    host.pause().stop().destroy();
    open(LocalSubscribeFragmentXRV.newInstance());
    feed("南头古城");
    // On a second visit with a new host and fragment, no guide is added.
    assertEquals(0, ((ViewGroup) view(R.id.sub_tips)).getChildCount());
    view(R.id.action_left).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(AccountHomeActivity.class.getName(),
        shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

    // Offline on a later visit, the failure view shows.
    host.pause().stop().destroy();
    // With the server down, opening the tab leaves a single failure child in sub_tips, and it is
    // visible on screen.
    serverDown();
    open(LocalSubscribeFragmentXRV.newInstance());
    ViewGroup failure = (ViewGroup) view(R.id.sub_tips);
    waitUntil(() -> failure.getChildCount() == 1);
    assertTrue(failure.getChildAt(0).isShown());
  }

  /** Opens the fragments as the pages of a pager, which marks its current page visible first. */
  private ViewPager pager(final Fragment... pages) {
    host = Robolectric.buildActivity(FragmentActivity.class).setup();
    ViewPager pager = new ViewPager(host.get());
    // FragmentPagerAdapter builds its fragment tags from the container id, so the pager needs a
    // real id.
    pager.setId(View.generateViewId());
    host.get().setContentView(pager);
    pager.setAdapter(new FragmentPagerAdapter(host.get().getSupportFragmentManager()) {
      // The adapter hands out the given instances as they are, so the test keeps its references to
      // the pages.
      @Override public Fragment getItem(int position) { return pages[position]; }
      @Override public int getCount() { return pages.length; }
    });
    // Idling runs the pager's first layout, which adds the current page and its neighbour.
    shadowOf(Looper.getMainLooper()).idle();
    return pager;
  }

  @Test
  public void aPagersFirstPageOpensBeforeItsViewAndShowsTheGuideOnceItsFeedArrives() throws Exception {
    subscribe("440305");
    // As the first page of a pager, the fragment is marked visible before its view exists. The
    // guide must still appear once the feed arrives.
    pager(LocalSubscribeFragmentXRV.newInstance());
    feed("南头古城");
    assertEquals(host.get().getString(R.string.sub_guide),
        ((TextView) ((ViewGroup) view(R.id.sub_tips)).getChildAt(0)).getText().toString());
    host.pause().stop().destroy();
    // The older fragment is also checked to load its feed when hosted as a pager page.
    pager(new LocalSubscribeFragment());
    feed("南头古城");
  }

  @Test
  public void aPagersPageOffScreenShowsTheGuideOnlyOnceSelected() throws Exception {
    subscribe("440305");
    // A blank page at index 0 leaves the feed at index 1, off screen. The pager still creates that
    // neighbour, so the feed loads, but the guide waits until the page is selected.
    ViewPager pager = pager(new Fragment(), LocalSubscribeFragmentXRV.newInstance());
    feed("南头古城");
    ViewGroup tips = (ViewGroup) view(R.id.sub_tips);
    assertEquals(0, tips.getChildCount());
    pager.setCurrentItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, tips.getChildCount());
  }

  private WelcomeSubscribeDialog welcome() throws Exception {
    // The one-element array lets the lambda store the fragment it finds. The wait ends only when
    // the "welcome_dlg" fragment exists and its dialog is showing.
    final WelcomeSubscribeDialog[] dialog = new WelcomeSubscribeDialog[1];
    waitUntil(() -> (dialog[0] = (WelcomeSubscribeDialog) host.get().getSupportFragmentManager()
        .findFragmentByTag("welcome_dlg")) != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
    return dialog[0];
  }

  @Test
  public void anAreaWithoutVideosOffersTheWelcomeDialogAgainOnEachVisitAndItsPublishOpensTheManager() throws Exception {
    subscribe("310230");
    LocalSubscribeFragmentXRV fragment = open(LocalSubscribeFragmentXRV.newInstance());
    WelcomeSubscribeDialog dialog = welcome();
    assertEquals("欢迎关注崇明县的小视频", text(dialog.getDialog().getWindow().getDecorView(), R.id.welcome_title));
    dialog.getDialog().findViewById(R.id.welcome_close).performClick();
    // Closing removes the dialog fragment from the manager, not only its window.
    waitUntil(() -> host.get().getSupportFragmentManager().findFragmentByTag("welcome_dlg") == null);

    // Hiding and then showing the fragment counts as a new visit, so the welcome dialog is offered
    // again.
    host.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
    host.get().getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
    welcome().getDialog().findViewById(R.id.welcome_publish).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(host.get()).getNextStartedActivity();
    assertEquals(LocalVideoManagerActivity.class.getName(), started.getComponent().getClassName());
    // The manager is started with extra_mode 242; the default 0 would mean the extra was missing.
    assertEquals(242, started.getIntExtra("extra_mode", 0));
  }

  private static AMapLocationListener listener(LocalSubscribeFragmentXRV fragment) throws Exception {
    // locationListener is private, so reflection reaches it and the test feeds fixes directly,
    // with no real location update.
    Field field = LocalSubscribeFragmentXRV.class.getDeclaredField("locationListener");
    field.setAccessible(true);
    return (AMapLocationListener) field.get(fragment);
  }

  @Test
  public void aFirstStartLocatesAndConfirmingTheFixSubscribesItsAreaAndReloads() throws Exception {
    // No area is subscribed here, so opening the tab starts locating and shows the spinner in
    // sub_tips.
    LocalSubscribeFragmentXRV fragment = open(LocalSubscribeFragmentXRV.newInstance());
    ViewGroup tips = (ViewGroup) view(R.id.sub_tips);
    assertNotNull(tips.findViewById(R.id.locating_loading));
    // The list's load-more row under the bar does not show through it.
    assertEquals(PixelFormat.OPAQUE, tips.getChildAt(0).getBackground().getOpacity());
    final UserSessionManager account = UserSessionManager.getInstance(MyApplication.getInstance());
    waitUntil(() -> account.getUserInfo() != null);

    // A fix with error code 0 is taken as a success. Its city and district are joined into the
    // result text, for example 北京市 + 朝阳区 gives "您在北京市朝阳区".
    AMapLocation fix = new AMapLocation("");
    fix.setErrorCode(0);
    fix.setAdCode("110105");
    fix.setCity("北京市");
    fix.setDistrict("朝阳区");
    listener(fragment).onLocationChanged(fix);
    assertEquals("您在北京市朝阳区", text(tips, R.id.loc_result));
    // Confirming subscribes the fix's ad code as the zip code and reloads the feed for that area.
    tips.findViewById(R.id.loc_result_confirm).performClick();

    feed("三里屯");
    assertEquals("朝阳区", text(host.get().getWindow().getDecorView(), R.id.action_right));
    // The user record on the stub server is keyed by the "device_tag" preference.
    String userId = MyApplication.getInstance().getPreferences().getString("device_tag", "");
    assertEquals("110105", StubServer.get().users.get(userId).getAsJsonObject("15").get("zip_code").getAsString());
  }

  @Test
  public void noFixWithinThirtySecondsOffersWifiSettingsAndTheManualPicker() throws Exception {
    LocalSubscribeFragmentXRV fragment = open(LocalSubscribeFragmentXRV.newInstance());
    // Advances the main-looper clock 31 seconds, just past the thirty seconds the test name gives,
    // before a failed fix arrives with error code 12.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    AMapLocation noFix = new AMapLocation("");
    noFix.setErrorCode(12);
    listener(fragment).onLocationChanged(noFix);
    ViewGroup tips = (ViewGroup) view(R.id.sub_tips);
    // The settings button on the failure view opens the Wi-Fi settings screen.
    tips.findViewById(R.id.loc_failure_setting).performClick();
    assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.get()).getNextStartedActivity().getAction());

    // A null location is passed to the listener as well; after it, the manual button still opens
    // LocationSelectActivity.
    listener(fragment).onLocationChanged(null);
    tips.findViewById(R.id.loc_failure_manual).performClick();
    assertEquals(LocationSelectActivity.class.getName(),
        shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void locatingStopsWhileTheTabIsStoppedAndStartsAnewWhenItComesBack() throws Exception {
    final LocalSubscribeFragmentXRV fragment = open(LocalSubscribeFragmentXRV.newInstance());
    // locationClient is read directly from the fragment so the first client can be compared with
    // the one made later.
    final AMapLocationClient first = fragment.locationClient;
    waitUntil(() -> first.isStarted());
    host.pause().stop();
    // Stopping the host must stop that client.
    waitUntil(() -> !first.isStarted());
    host.start().resume();
    // Coming back must build a new client, not restart the old one, and start it.
    waitUntil(() -> fragment.locationClient != first && fragment.locationClient.isStarted());
  }

  @Test
  public void anAreaPickedFromTheLabelIsSubscribedAndTheFeedReloads() throws Exception {
    // From two videos, whose load-more row is on screen, to one.
    subscribe("110105");
    open(LocalSubscribeFragmentXRV.newInstance());
    feed("三里屯");
    // The area label opens LocationSelectActivity for a result; the returned zip code and county
    // become the new subscription.
    view(R.id.action_right).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent pick = shadowOf(host.get()).getNextStartedActivityForResult().intent;
    assertEquals(LocationSelectActivity.class.getName(), pick.getComponent().getClassName());
    shadowOf(host.get()).receiveResult(pick, Activity.RESULT_OK,
        new Intent().putExtra("zipcode", "440304").putExtra("county", "福田区"));

    feed("福田的公园");
    // The label takes the picked county and the feed reloads with that area's videos.
    assertEquals("福田区", text(host.get().getWindow().getDecorView(), R.id.action_right));
  }

  @Test
  public void aGridLikeCountsOnceAndASecondSaysItWasLikedAlready() throws Exception {
    subscribe("440305");
    open(LocalSubscribeFragmentXRV.newInstance());
    final RecyclerView list = feed("南头古城");
    // The current count is read from the row's text so the test does not depend on the server's
    // starting value.
    final int likes = Integer.parseInt(text(list.getChildAt(0), R.id.video_like));
    list.getChildAt(0).findViewById(R.id.video_like).performClick();
    waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
    // The first like toasts success and raises the shown count by one.
    waitUntil(() -> text(list.getChildAt(0), R.id.video_like).equals(String.valueOf(likes + 1)));

    list.getChildAt(0).findViewById(R.id.video_like).performClick();
    waitUntil(() -> "您已经点过了".equals(ShadowToast.getTextOfLatestToast()));
    // After the second like toasts that it was already liked, idling lets any late update land
    // before the count is checked again.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(String.valueOf(likes + 1), text(list.getChildAt(0), R.id.video_like));
  }

  private static int likeIcon(View row) {
    // getCreatedFromResId tells which resource the drawable came from; icon_up_p is the liked icon
    // and icon_up the unliked one.
    return shadowOf((Drawable) icon(row, R.id.video_like)).getCreatedFromResId();
  }

  @Test
  public void theLikedIconStaysWithItsVideoWhenTheRowShowsAnother() throws Exception {
    subscribe("440305");
    open(LocalSubscribeFragmentXRV.newInstance());
    final RecyclerView list = feed("南头古城");
    list.getChildAt(0).findViewById(R.id.video_like).performClick();
    waitUntil(() -> likeIcon(list.getChildAt(0)) == R.mipmap.icon_up_p);
    // Changing the area makes the same row show another video; that video was never liked, so its
    // icon must be icon_up.
    subscribe("110105");
    feed("三里屯");
    assertEquals(R.mipmap.icon_up, likeIcon(list.getChildAt(0)));
  }

  @Test
  public void theOlderFeedListsTheAreaByItsZipCodeAndAPullAppendsTheNextPage() throws Exception {
    subscribe("440305");
    open(new LocalSubscribeFragment());
    final RecyclerView list = feed("南头古城");
    SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.swipRefresh);
    // SwipeRefreshLayout keeps its listener in a private field. Calling onRefresh on it directly
    // acts as a pull, which in the older feed appends the next page, taking it from 4 to 6.
    Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
    field.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
    waitUntil(() -> items(list) == 6);
  }

  /** Opens the player from the feed's cell, as a tap does. */
  private SubscribeVideoPlayActivity play(int cell, String title) throws Exception {
    subscribe("440305");
    open(LocalSubscribeFragmentXRV.newInstance());
    RecyclerView list = feed("南头古城");
    // A tap on a cell starts the player. The captured intent is used to build the player, as the
    // system would.
    list.getChildAt(cell).performClick();
    Intent started = shadowOf(host.get()).getNextStartedActivity();
    SubscribeVideoPlayActivity player =
        Robolectric.buildActivity(SubscribeVideoPlayActivity.class, started).setup().get();
    // The player receives the tapped video as a parcelable under extra_content.
    assertEquals(title, ((com.evralix.fvc.local.video.VideoItem) started.getParcelableExtra("extra_content")).title);
    return player;
  }

  private static int count(String key) {
    // Reads one counter of video 2006 as the stub server holds it.
    return FunnyCommands.find(2006).get(key).getAsInt();
  }

  @Test
  public void thePlayerPlaysTheVideoLikesItOnceAndSharesItToWechat() throws Exception {
    final SubscribeVideoPlayActivity player = play(0, "南头古城");
    VideoView video = (VideoView) player.findViewById(R.id.video_content);
    assertEquals("http://share.server.example/video/2006.mp4", shadowOf(video).getVideoURIString());
    // The stub server answers 200 for the video URL, so the player is pointed at a URL that can be
    // fetched.
    assertEquals(200, ((HttpURLConnection) new URL(shadowOf(video).getVideoURIString()).openConnection()).getResponseCode());
    assertTrue(icon(player.getWindow().getDecorView(), R.id.video_like) != null
        && icon(player.getWindow().getDecorView(), R.id.video_show_comments) != null);
    final int views = count("show_num");
    // ShadowMediaPlayer needs media info registered for a data source before prepare succeeds. The
    // prepared player is then passed to the VideoView's listener as if playback had started.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v.mp4"), new ShadowMediaPlayer.MediaInfo());
    MediaPlayer media = new MediaPlayer();
    media.setDataSource("v.mp4");
    media.prepare();
    shadowOf(video).getOnPreparedListener().onPrepared(media);
    // Starting playback hides the thumbnail and adds one to the server's view count.
    assertEquals(View.GONE, player.findViewById(R.id.video_thumb).getVisibility());
    waitUntil(() -> count("show_num") == views + 1);

    player.findViewById(R.id.video_like).performClick();
    waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
    player.findViewById(R.id.video_like).performClick();
    waitUntil(() -> "您已经点过了".equals(ShadowToast.getTextOfLatestToast()));

    final int forwards = count("forward_num");
    player.findViewById(R.id.video_relay).performClick();
    // Sharing starts the share activity with text that ends in the title, a newline and the
    // video's share link. It also adds one to the server's forward count.
    Intent share = shadowOf(player).getNextStartedActivity();
    assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("南头古城\nhttp://share.server.example/v/2006"));
    waitUntil(() -> count("forward_num") == forwards + 1);
  }

  @Test
  public void aWrittenCommentIsStoredShownFirstAndReadBackByTheNextViewer() throws Exception {
    final SubscribeVideoPlayActivity player = play(1, "欢乐海岸夜景");
    // The video in cell 1 starts with no comments, so the empty view shows.
    waitUntil(() -> player.findViewById(R.id.video_comments_nothing).getVisibility() == View.VISIBLE);
    player.findViewById(R.id.video_add_comment).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, player.findViewById(R.id.tg_container).getVisibility());
    ((EditText) player.findViewById(R.id.video_et_comment)).setText("真好看");
    // Submit is enabled once the field holds text.
    assertTrue(player.findViewById(R.id.video_submit_comment).isEnabled());
    player.findViewById(R.id.video_submit_comment).performClick();

    final RecyclerView comments = (RecyclerView) player.findViewById(R.id.rv_video_comments);
    waitUntil(() -> comments.getChildCount() == 1);
    assertEquals("真好看", text(comments.getChildAt(0), R.id.video_comment_content));
    assertEquals("游客", text(comments.getChildAt(0), R.id.video_comment_nick));
    assertEquals(View.GONE, player.findViewById(R.id.video_comments_nothing).getVisibility());
    // The comment is stored on the server under video 2005, the video in cell 1, with the guest
    // nickname.
    assertEquals("游客", FunnyCommands.comments(2005).get(0).get("nick").getAsString());

    // A second player built from the same intent must read the stored comment back from the
    // server.
    ActivityController<SubscribeVideoPlayActivity> next = Robolectric.buildActivity(SubscribeVideoPlayActivity.class, player.getIntent()).setup();
    RecyclerView.Adapter<?> read = ((RecyclerView) next.get().findViewById(R.id.rv_video_comments)).getAdapter();
    waitUntil(() -> read.getItemCount() == 1);
    // Back at the front the player reads the list again: the comment is listed once.
    waitForChange(read, () -> next.pause().resume());
    // After the reload on resume, the comment is still listed once, not twice.
    assertEquals(1, read.getItemCount());
  }

  @Test
  public void aCommentTheServerNeverGetsIsNotListedAndKeepsItsText() throws Exception {
    final SubscribeVideoPlayActivity player = play(1, "欢乐海岸夜景");
    player.findViewById(R.id.video_add_comment).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    EditText input = player.findViewById(R.id.video_et_comment);
    input.setText("真好看");
    // The server is taken down after typing, so only the submit fails.
    serverDown();
    player.findViewById(R.id.video_submit_comment).performClick();
    waitUntil(() -> "评论失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    // On failure the typed text stays in the field and nothing is added to the list.
    assertEquals("真好看", input.getText().toString());
    assertEquals(0, ((RecyclerView) player.findViewById(R.id.rv_video_comments)).getAdapter().getItemCount());
  }

  @Test
  public void withoutWechatASharedVideoSaysSoAndCountsNoShare() throws Exception {
    final SubscribeVideoPlayActivity player = play(0, "南头古城");
    // With checkActivities(true), starting an intent that no installed activity resolves throws
    // instead of being recorded. That makes the share target look missing.
    shadowOf(MyApplication.getInstance()).checkActivities(true);
    final int forwards = count("forward_num");
    player.findViewById(R.id.video_relay).performClick();
    assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    ((RecyclerView) view(R.id.rv_subscribe)).getChildAt(0).findViewById(R.id.video_relay).performClick();
    assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    shadowOf(Looper.getMainLooper()).idle();
    // Idling lets any queued count update run; a share that never started must leave the forward
    // count unchanged.
    assertEquals(forwards, count("forward_num"));
  }

  @Test
  public void aReportSendsTheCheckedReason() throws Exception {
    SubscribeVideoPlayActivity player = play(0, "南头古城");
    // The report count is taken first, so the new report is found at that index.
    final int reports = server.reports.size();
    player.findViewById(R.id.report_video).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RadioGroup reasons = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_report_reason);
    // The third reason is checked; the server records it as type 2 together with video 2006.
    reasons.getChildAt(2).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_confirm).performClick();

    waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(reports + 1, server.reports.size());
    assertEquals(2006, server.reports.get(reports).get("video_id").getAsLong());
    assertEquals(2, server.reports.get(reports).get("type").getAsInt());
  }
}
