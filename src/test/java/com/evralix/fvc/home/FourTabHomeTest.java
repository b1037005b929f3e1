/*
 * Robolectric tests for the four-tab home screen, run against a stub server that holds each user's
 * profile. Each test first puts the account into a known state through UserSessionManager, waiting
 * out its asynchronous profile updates. It then builds HomeActivity, acts on it as a user would,
 * and checks the pager, the fragments, the started activities or the toasts. The controller field
 * is shared with tearDown, so every test must assign it.
 */
package com.evralix.fvc.home;

import static com.evralix.fvc.AppTestRunner.userId;
import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountFragment;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.funny.FunnyVideoFragment;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;
import com.evralix.fvc.location.LocationSelectActivity;
import com.evralix.fvc.wechat.LocalVideoFragment;
import com.evralix.fvc.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class FourTabHomeTest {
  /**
   * Assigned by each test once it builds the activity; tearDown pauses, stops and destroys
   * whatever it holds.
   */
  private ActivityController<HomeActivity> controller;

  @After
  public void tearDown() {
    // Queued main-looper work runs first, while the activity is still resumed, before the
    // lifecycle is taken down.
    shadowOf(Looper.getMainLooper()).idle();
    controller.pause().stop().destroy();
  }

  static UserSessionManager account() {
    // Looked up on every call, so each check reads the singleton's current profile rather than a
    // copy taken earlier.
    return UserSessionManager.getInstance(MyApplication.getInstance());
  }

  /** A registered user subscribed to 东城区. */
  static void subscribed() throws Exception {
    // The later wait dereferences getUserInfo(), so the profile has to exist before the area is
    // subscribed.
    waitUntil(() -> account().getUserInfo() != null);
    account().subscribeArea("110101");
    // subscribeArea finishes asynchronously; a non-null address shows the subscription has reached
    // the client profile.
    waitUntil(() -> account().getUserInfo().address != null);
  }

  /** Taps the tab at the position as a user does. */
  static void tap(HomeActivity activity, int position) {
    ((View) activity.mTabLayout.getTabAt(position).getCustomView().getParent()).performClick();
    // The custom view's parent is the tab view itself, so clicking it takes the same path as a
    // finger. Idling then runs the posted page switch and fragment lifecycle work.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void tabsSwitchAmongFeedSubscribeLocalVideosAndAccount() throws Exception {
    subscribed();
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity activity = controller.get();
    // A subscribed user is not sent anywhere on start, unlike the picker that the area-less test
    // expects.
    assertNull(shadowOf(activity).getNextStartedActivity());
    Class<?>[] pages = {FunnyVideoFragment.class, LocalSubscribeFragmentXRV.class,
        LocalVideoFragment.class, AccountFragment.class};
    // The order 2, 1, 3, 0 visits every tab and moves both forward and back, not only to
    // neighbours. The tag built below is the "android:switcher:<container id>:<position>" name
    // that FragmentPagerAdapter gives its pages.
    for (int position : new int[] {2, 1, 3, 0}) {
      tap(activity, position);
      assertEquals(position, activity.mViewPager.getCurrentItem());
      Fragment shown = activity.getSupportFragmentManager()
          .findFragmentByTag("android:switcher:" + R.id.home_content + ":" + position);
      assertTrue(pages[position].isInstance(shown) && shown.isResumed());
      assertTrue(activity.mTabLayout.getTabAt(position).getCustomView().isSelected());
    }
    // The loop ends on tab 0, so this returns to the account tab. The avatar in acc_head is loaded
    // asynchronously, so it is polled for.
    tap(activity, 3);
    waitUntil(() -> ((ImageView) activity.findViewById(R.id.acc_head)).getDrawable() != null);
  }

  @Test
  public void firstStartWithoutAnAreaSubscribesThePickedCounty() throws Exception {
    waitUntil(() -> account().getUserInfo() != null);
    // Drops the "15" entry from the stub user record, the entry later read for the county, so the
    // account has no area. fetchConfig then reloads the profile so the client sees the change.
    StubServer.get().users.get(userId()).remove("15");
    account().fetchConfig();
    waitUntil(() -> account().getUserInfo().address == null);
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity activity = controller.get();

    // With no area the home starts LocationSelectActivity for a result; receiveResult hands back a
    // pick as the picker would.
    Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(LocationSelectActivity.class.getName(), picker.getComponent().getClassName());
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
        new Intent().putExtra("county", "天河区").putExtra("zipcode", "440106"));
    waitUntil(() -> account().getUserInfo().address != null);
    // The pick must land both in the client profile and in the server record.
    assertEquals("440106", account().getUserInfo().address.zipCode);
    assertEquals("天河区", StubServer.get().users.get(userId()).getAsJsonObject("15").get("county").getAsString());
  }

  @Test
  public void unpaidVipPurchaseToastsAndGoesBackToThePreviousTab() throws Exception {
    subscribed();
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity activity = controller.get();
    tap(activity, 3);
    // Opens the account tab and then starts payment directly, with no tap on any purchase button.
    activity.startWechatPay();
    MyApplication app = MyApplication.getInstance();
    // The pay answer is started from the application context, so it is looked for on the
    // application's shadow. It is polled because it appears only after an asynchronous step.
    waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent answer = shadowOf(app).getNextStartedActivity();
    assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
    // Pausing the home, creating the pay entry activity from that intent and then resuming mimics
    // leaving for payment and coming back.
    controller.pause();
    Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
    controller.resume();

    assertEquals("支付失败...", ShadowToast.getTextOfLatestToast());
    // Before the account tab was tapped the pager was on its default page 0, so that is the tab it
    // returns to.
    assertEquals(0, activity.mViewPager.getCurrentItem());
  }
}
