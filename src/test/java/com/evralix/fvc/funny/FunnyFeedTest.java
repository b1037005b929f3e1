/*
 * Drives the Discovery feed and its video player against the stub server, each page hosted in a
 * plain FragmentActivity. openHome sets the shared host, grid waits for a tab's list, and play or
 * commentOn builds the player from the Intent the host tried to start, keeping it in playing so
 * the test can pause and resume it. Some tests take the server down or edit its seed data, so
 * tearDown idles the main looper and always brings the server back up. Grid position n holds the
 * video FunnyCommands.find(n + 1).
 */
package com.evralix.fvc.funny;

import static com.evralix.fvc.AppTestRunner.serverDown;
import static com.evralix.fvc.AppTestRunner.serverUp;
import static com.evralix.fvc.AppTestRunner.waitForChange;
import static com.evralix.fvc.AppTestRunner.pullDown;
import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;
import com.evralix.fvc.acc.AccountHomeActivity;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.funny.api.VideoItem;
import com.evralix.fvc.local.VideoErrorDialog;
import com.evralix.fvc.vip.VipTaskActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FunnyCommands;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class FunnyFeedTest {
  /**
   * Set by openHome or commentOn; shadowOf(host) yields the Intents the pages start.
   */
  private FragmentActivity host;
  /**
   * Kept so a test can drive the player's lifecycle, as with pause().resume().
   */
  private ActivityController<FunnyVideoPlayActivity> playing;

  @After
  public void tearDown() {
    shadowOf(Looper.getMainLooper()).idle();
    serverUp();
  }

  /** Opens the Discovery page (All, Top100, Latest) in a host activity. */
  private void openHome(Fragment page) {
    // Each call builds a new host, so a second openHome replaces the page instead of stacking on
    // it.
    host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The page's grid once it holds the given number of videos (and the load-more row). */
  private RecyclerView grid(int tab, int videos) throws Exception {
    ViewPager pager = host.findViewById(R.id.vp_funny_home);
    View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    RecyclerView grid = page.findViewById(R.id.rv_funny_video);
    // The adapter counts one extra row for loading more, so 32 videos means 33 items; waiting for
    // laid-out children also matters because cell() reads view holders, which are null until laid
    // out.
    waitUntil(() -> grid.getAdapter().getItemCount() == videos + 1 && grid.getChildCount() > 0);
    return grid;
  }

  /**
   * Only works for positions currently laid out; otherwise findViewHolderForAdapterPosition
   * returns null and this throws.
   */
  private static View cell(RecyclerView grid, int position, int id) {
    return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
  }

  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  /** Taps the video's thumbnail; answers the player it opens. */
  private FunnyVideoPlayActivity play(RecyclerView grid, int position) {
    cell(grid, position, R.id.video_thumb).performClick();
    // The click only records the player's Intent; the activity is built from it here so it gets
    // the same extras.
    Intent started = shadowOf(host).getNextStartedActivity();
    playing = Robolectric.buildActivity(FunnyVideoPlayActivity.class, started).setup();
    return playing.get();
  }

  @Test
  public void allLoadsTheNextPageAtTheEndAndStartsOverOnAPullDown() throws Exception {
    openHome(FunnyHomeFragment.newInstance());
    RecyclerView all = grid(0, 32);
    assertEquals("猫咪抢沙发", text(cell(all, 0, R.id.video_title)));

    // Scrolling past the end loads the next page: 32 + 1 items become 37, that is 36 videos plus
    // the row.
    all.scrollBy(0, 100000);
    waitUntil(() -> all.getAdapter().getItemCount() == 37);
    // A second scroll to the end with no further page leaves the footer as the last visible row.
    all.scrollBy(0, 100000);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(((ViewGroup) all.getChildAt(all.getChildCount() - 1)).getChildAt(0) instanceof XRefreshViewFooter);

    all.scrollToPosition(0);
    shadowOf(Looper.getMainLooper()).idle();
    // The pull gesture goes to the grid's parent, the refresh container; a refresh starts over, so
    // the list falls back to 32 videos.
    pullDown((View) all.getParent());
    grid(0, 32);
  }

  @Test
  public void withTheServerDownAllShowsTheNetworkFailure() throws Exception {
    serverDown();
    openHome(FunnyHomeFragment.newInstance());
    ViewGroup tips = host.findViewById(R.id.funny_frame_tips);
    // One child in the tips frame means the failure message has been added.
    waitUntil(() -> tips.getChildCount() == 1);
    assertEquals("网络连接失败，下拉刷新重试", text(tips.getChildAt(0)));
  }

  @Test
  public void top100ListsTheMostViewedFirstAndLatestTheNewest() throws Exception {
    openHome(FunnyHomeFragment.newInstance());
    RecyclerView top = grid(1, 36);
    // Compares each neighbouring pair among the first four cells, so view counts never rise down
    // the Top100 list.
    for (int i = 1; i < 4; i++) {
      assertTrue(Integer.parseInt(text(cell(top, i - 1, R.id.video_show)))
          >= Integer.parseInt(text(cell(top, i, R.id.video_show))));
    }
    RecyclerView latest = grid(2, 12);
    assertEquals("小鸭子排队", text(cell(latest, 0, R.id.video_title)));

    cell(top, 0, R.id.video_thumb).performClick();
    // A video opened from Top100 carries category 1 in its Intent.
    assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("extra_content_category", 0));
  }

  @Test
  public void aCellInflatedByTheAdapterBindsItsVideo() throws Exception {
    host = Robolectric.setupActivity(FragmentActivity.class);
    // Builds a cell with no fragment or grid, checking that inflate and bind alone fill the title.
    FunnyVideoAdapter adapter = new FunnyVideoAdapter(host, 0);
    adapter.setVideos(Collections.singletonList(new Gson().fromJson(FunnyCommands.find(1), VideoItem.class)));
    FunnyVideoAdapter.GridItemViewHolder cell = adapter.inflateGridItemViewHolder(new FrameLayout(host), 0);
    adapter.bindGridItem(cell, 0, false);
    assertEquals("猫咪抢沙发", text(cell.title));
  }

  @Test
  public void thePlayerCountsTheViewListsTheCommentsAndAPlaybackErrorClosesIt() throws Exception {
    openHome(FunnyHomeFragment.newInstance());
    int views = FunnyCommands.find(1).get("show_num").getAsInt();
    FunnyVideoPlayActivity player = play(grid(0, 32), 0);
    // The player reports the view on opening; the stub's count for video 1 rising by exactly one
    // shows a single report.
    waitUntil(() -> FunnyCommands.find(1).get("show_num").getAsInt() == views + 1);
    // The spinner stays above its words; the count carries its word icon.
    assertTrue(player.findViewById(R.id.video_loading_icon).getBottom() <= player.findViewById(R.id.video_loading_tips).getTop());
    assertTrue(((TextView) player.findViewById(R.id.video_show_comments)).getCompoundDrawables()[0] != null);

    player.findViewById(R.id.video_show_comments).performClick();
    RecyclerView comments = player.findViewById(R.id.rv_video_comments);
    waitUntil(() -> comments.getAdapter().getItemCount() == 2 && comments.getChildCount() > 0);
    assertEquals("小王", text(comments.getChildAt(0).findViewById(R.id.video_comment_nick)));
    assertEquals("哈哈哈笑死", text(comments.getChildAt(0).findViewById(R.id.video_comment_content)));
    // Back at the front the player reads the list again: each comment is listed once.
    waitForChange(comments.getAdapter(), () -> playing.pause().resume());
    assertEquals(2, comments.getAdapter().getItemCount());

    VideoView video = player.findViewById(R.id.video_content);
    // Fires the VideoView's error listener by hand, since no real media plays in the test.
    shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog error = ShadowDialog.getLatestDialog();
    assertTrue(error instanceof VideoErrorDialog);
    error.findViewById(R.id.dlg_btn_confirm).performClick();
    // Confirming the error dialog finishes the player, which may happen after the click returns.
    waitUntil(player::isFinishing);
  }

  /** Opens the player on the video from a plain host activity and opens its comment input. */
  private FunnyVideoPlayActivity commentOn(VideoItem video) {
    host = Robolectric.setupActivity(FragmentActivity.class);
    // Goes through the player's own start helper, so the test uses the extras that helper writes.
    FunnyVideoPlayActivity.start(host, video, 0);
    FunnyVideoPlayActivity player = Robolectric.buildActivity(FunnyVideoPlayActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    // Clicking add-comment opens the input and tag chips; the idle lets that take effect before
    // the caller reads them.
    player.findViewById(R.id.video_add_comment).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return player;
  }

  @Test
  public void aCommentWithATagChipIsStoredUnderTheUsersNicknameAndListed() throws Exception {
    UserSessionManager account = UserSessionManager.getInstance(MyApplication.getInstance());
    // The stored comment is checked against the user's name and avatar, so the session must be
    // loaded first.
    waitUntil(() -> account.getUserInfo() != null);
    // Opened before any grid made the video API (it is then made from the player's context).
    FunnyVideoPlayActivity player = commentOn(new Gson().fromJson(FunnyCommands.find(2), VideoItem.class));
    EditText input = player.findViewById(R.id.video_et_comment);
    ViewGroup tags = player.findViewById(R.id.tg_video_comments_template);

    input.setText("这也太好笑了吧这也太好笑了吧这也太好笑了吧哈哈哈");
    // With the text already too long, tapping a chip shows a toast instead of appending the chip
    // text.
    tags.getChildAt(0).performClick();
    assertEquals("已超出评论字数限制", ShadowToast.getTextOfLatestToast());
    input.setText("太好笑了");
    tags.getChildAt(0).performClick();
    // A chip is appended after a comma and a space: the typed text plus the first chip's text.
    assertEquals("太好笑了, 无聊", input.getText().toString());
    player.findViewById(R.id.video_submit_comment).performClick();

    RecyclerView comments = player.findViewById(R.id.rv_video_comments);
    waitUntil(() -> comments.getChildCount() == 1);
    assertEquals("太好笑了, 无聊", text(comments.getChildAt(0).findViewById(R.id.video_comment_content)));
    JsonObject stored = FunnyCommands.comments(2).get(0);
    assertEquals("太好笑了, 无聊", stored.get("content").getAsString());
    // The server stores the name and avatar URL of the current session, not values typed in the
    // player.
    assertEquals(account.getUserInfo().name, stored.get("nick").getAsString());
    assertEquals(account.getUserInfo().avatarUrl, stored.get("url_head").getAsString());
  }

  @Test
  public void aCommentTheServerRefusesOrNeverGetsIsNotListedAndKeepsItsText() throws Exception {
    // A video the server does not know: it refuses the comment (result 1).
    VideoItem unknown = new Gson().fromJson(FunnyCommands.find(2), VideoItem.class);
    // Video id 999 has no record on the stub server, so the comment is refused.
    unknown.videoId = 999;
    FunnyVideoPlayActivity player = commentOn(unknown);
    EditText input = player.findViewById(R.id.video_et_comment);
    RecyclerView comments = player.findViewById(R.id.rv_video_comments);
    input.setText("太好笑了");
    player.findViewById(R.id.video_submit_comment).performClick();
    waitUntil(() -> "评论失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("太好笑了", input.getText().toString());
    assertEquals(0, comments.getAdapter().getItemCount());

    // The same with the server out of reach.
    ShadowToast.reset();
    // The same typed text is submitted again with the server unreachable; tearDown restores the
    // server.
    serverDown();
    player.findViewById(R.id.video_submit_comment).performClick();
    waitUntil(() -> "评论失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("太好笑了", input.getText().toString());
    assertEquals(0, comments.getAdapter().getItemCount());
  }

  @Test
  public void sharingSendsTheTitleAndLinkToWechatAndIsCounted() throws Exception {
    openHome(FunnyHomeFragment.newInstance());
    int shares = FunnyCommands.find(3).get("forward_num").getAsInt();
    // Grid position 2 is video 3, whose forward count is read above.
    FunnyVideoPlayActivity player = play(grid(0, 32), 2);
    assertTrue(((TextView) player.findViewById(R.id.video_relay)).getCompoundDrawables()[0] != null);
    player.findViewById(R.id.video_relay).performClick();

    Intent share = shadowOf(player).getNextStartedActivity();
    assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // The shared text is the video's title, a newline, then its share link.
    assertEquals("宝宝吃柠檬\nhttp://share.server.example/funny/3", share.getStringExtra(Intent.EXTRA_TEXT));
    waitUntil(() -> FunnyCommands.find(3).get("forward_num").getAsInt() == shares + 1);

    // Without WeChat the player says so and counts no share.
    shadowOf(MyApplication.getInstance()).checkActivities(true);
    shadowOf(Looper.getMainLooper()).idle();
    player.findViewById(R.id.video_relay).performClick();
    assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    shadowOf(Looper.getMainLooper()).idle();
    // Still one more than the start, so the failed share was not counted.
    assertEquals(shares + 1, FunnyCommands.find(3).get("forward_num").getAsInt());
  }

  /** Opens the video, waits until its view is counted (the server then knows what is watched), plays it to the end. */
  private FunnyVideoPlayActivity watchToTheEnd(int position) throws Exception {
    // Grid position n is video n + 1 on the stub server.
    int views = FunnyCommands.find(position + 1).get("show_num").getAsInt();
    FunnyVideoPlayActivity player = play(grid(0, 32), position);
    waitUntil(() -> FunnyCommands.find(position + 1).get("show_num").getAsInt() == views + 1);
    // Calls the completion listener directly to act as if the video played to its end.
    shadowOf((VideoView) player.findViewById(R.id.video_content)).getOnCompletionListener().onCompletion(null);
    return player;
  }

  @Test
  public void theFirstCompletionIsCreditedOnceAndTheBonusDialogShowsTheAd() throws Exception {
    openHome(FunnyHomeFragment.newInstance());
    UserSessionManager account = UserSessionManager.getInstance(MyApplication.getInstance());
    waitUntil(() -> account.getUserInfo() != null);
    JsonObject user = StubServer.get().users.get(MyApplication.getInstance().getPreferences().getString("device_tag", ""));
    // Field "1" of the device's server record is read as the balance; the first completion must
    // add 20 to it.
    int balance = user.get("1").getAsInt();
    int impressions = StubServer.get().hitCount("/imp/bonus-a");
    watchToTheEnd(3);
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VideoBonusDialog);
    assertEquals(balance + 20, user.get("1").getAsInt());

    ViewGroup frame = ShadowDialog.getLatestDialog().findViewById(R.id.frame_video_bonus);
    // The frame's first child starts loading the ad; the ad view and its confirm button appear
    // once it arrives.
    frame.getChildAt(0).performClick();
    waitUntil(() -> frame.findViewById(R.id.video_bonus_ad) != null);
    assertEquals("了解详情", text(frame.findViewById(R.id.video_bonus_confirm)));
    waitUntil(() -> StubServer.get().hitCount("/imp/bonus-a") == impressions + 1);
    ShadowDialog.getLatestDialog().dismiss();

    // A second player of the same video: the server answers non-zero, no dialog, no second credit.
    int calls = StubServer.get().hitCount("/cmd.jsp");
    watchToTheEnd(3);
    waitUntil(() -> StubServer.get().hitCount("/cmd.jsp") == calls + 1);
    // Lets a late reply show a dialog before checking that none is showing and the balance is
    // unchanged.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(balance + 20, user.get("1").getAsInt());
  }

  @Test
  public void withoutAnAdTheBonusDialogOpensTheBalanceScreenWithTheRecord() throws Exception {
    openHome(FunnyHomeFragment.newInstance());
    FunnyVideoPlayActivity player = watchToTheEnd(4);
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VideoBonusDialog);
    ViewGroup frame = ShadowDialog.getLatestDialog().findViewById(R.id.frame_video_bonus);
    JsonObject stock = StubServer.get().seed.getAsJsonObject("ads");
    // Removes the bonus ads from the shared seed so the dialog's request finds none; they are put
    // back once the fallback button shows, so later tests keep the seed as it was.
    JsonElement bonusAds = stock.remove("2");
    frame.getChildAt(0).performClick();
    waitUntil(() -> frame.findViewById(R.id.video_bonus_confirm) != null);
    stock.add("2", bonusAds);
    TextView confirm = frame.findViewById(R.id.video_bonus_confirm);
    // With no ad the confirm button opens the account records instead of the ad.
    assertEquals("查看账户明细", text(confirm));
    confirm.performClick();

    Intent started = shadowOf(player).getNextStartedActivity();
    assertEquals(AccountBalanceActivityXRV.class.getName(), started.getComponent().getClassName());
    AccountBalanceActivityXRV balance = Robolectric.buildActivity(AccountBalanceActivityXRV.class, started).setup().get();
    RecyclerView records = balance.findViewById(R.id.rv_acc_balance);
    waitUntil(() -> records.getChildCount() > 0);
    // The newest record names the reward and the title of the video watched, video 5.
    assertEquals("观看视频奖励：熊猫翻跟头", text(records.getChildAt(0).findViewById(R.id.label_acc_balance)));
  }

  @Test
  public void theGiftIconOpensTheTaskScreenAndTheAccountButtonTheHub() throws Exception {
    openHome(FunnyHomeFragment.newInstance());
    host.findViewById(R.id.share_gift).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(VipTaskActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    // The newer page's account button has the id btn_account; the older page uses action_left.
    host.findViewById(R.id.btn_account).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(AccountHomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

    // The older Discovery page: its grid and the same two buttons.
    openHome(FunnyVideoFragment.newInstance());
    RecyclerView grid = host.findViewById(R.id.rv_funny_video);
    // The older page has no tabs: 32 videos plus the load-more row.
    waitUntil(() -> grid.getAdapter().getItemCount() == 33);
    host.findViewById(R.id.share_gift).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(VipTaskActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    host.findViewById(R.id.action_left).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(AccountHomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
  }
}
