/*
 * Exercises the splash screen against the stub server. It covers device registration, the fetched
 * ad and its skip button, the five-second fallback to the home when no ad comes, and that pausing,
 * resuming or pressing back never starts the home twice, or at all after back. Time moves on the
 * main looper's clock rather than in real time. The helpers idle to a target uptime or over a
 * span, then drain the started intents. Tests that remove the seed's ads entry "4" restore it in
 * finally, because the stub server's seed is shared with later tests.
 */
package com.evralix.fvc.splash;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.home2.HomeActivity;
import com.evralix.fvc.util.ApiParams;
import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

  @After
  public void tearDown() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the splash and waits until the ad server's ad is on it. */
  private static SplashActivity withAd() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    final FrameLayout ad = splash.findViewById(R.id.splash_ad);
    // The ad counts as shown once exactly one child view is in the splash frame, and that child
    // must hold the poster. The skip button is visible with it.
    waitUntil(() -> ad.getChildCount() == 1);
    assertTrue(ad.findViewById(R.id.ad_poster) != null);
    assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_timeout).getVisibility());
    return splash;
  }

  private static String nextStarted() {
    Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    // Returns null when nothing was started. An intent with a component yields its class name; one
    // without a component yields its data URL, which is how an ad's landing page is reported.
    return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
  }

  private static void idleUntil(long uptimeMillis) {
    // Idles only the time left until the target uptime, clamped at zero. At uptime 10000 with a
    // target of 14900, it moves 4900 ms; at a target already passed, it moves nothing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, uptimeMillis - SystemClock.uptimeMillis())));
  }

  /** How many times the home was started, over the given time on the main looper's clock. */
  private static int homesStartedWithin(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    int homes = 0;
    // Drains every intent started so far and counts only those for the home, so the queue is empty
    // afterwards.
    for (String next; (next = nextStarted()) != null; ) {
      homes += HomeActivity.class.getName().equals(next) ? 1 : 0;
    }
    return homes;
  }

  @Test
  public void startRegistersTheDeviceAndTheSplashAdOpensItsLandingPage() throws Exception {
    MyApplication app = MyApplication.getInstance();
    // Registration is done once the stub server's user map has the stored device_tag as a key.
    waitUntil(() -> StubServer.get().users.containsKey(app.getPreferences().getString("device_tag", "")));

    SplashActivity splash = withAd();
    ((FrameLayout) splash.findViewById(R.id.splash_ad)).getChildAt(0).performClick();
    // The ad click starts a view intent, so nextStarted reports its landing URL rather than a
    // class.
    assertEquals("http://ads.example:8012/landing/1", nextStarted());
  }

  @Test
  public void skipOpensTheHomeAtOnce() throws Exception {
    SplashActivity splash = withAd();
    splash.findViewById(R.id.ad_timeout).performClick();
    // Skipping opens the home at once, with no looper time moved, and finishes the splash.
    assertEquals(HomeActivity.class.getName(), nextStarted());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void withoutAnAdTheHomeOpensAfterFiveSeconds() throws Exception {
    JsonElement ads = StubServer.get().seed.getAsJsonObject("ads").remove("4");
    try {
      // The count is taken before the splash is built, so the wait below sees this splash's own ad
      // request.
      int asked = StubServer.get().hitCount("/hbgad.php");
      // The looper's clock may move on while the splash resumes and shows, so the fallback is due
      // 5000 ms after some time between these two readings.
      ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start();
      long resuming = SystemClock.uptimeMillis();
      SplashActivity splash = controller.postCreate(null).resume().visible().get();
      long shown = SystemClock.uptimeMillis();
      waitUntil(() -> StubServer.get().hitCount("/hbgad.php") > asked);
      // The fallback is due 5000 ms after some time no earlier than resuming. At resuming + 4900,
      // it can't have fired yet.
      idleUntil(resuming + 4900);
      assertNull(nextStarted());
      // The fallback is due no later than shown + 5000, so by then the home must have started.
      idleUntil(shown + 5000);
      assertEquals(HomeActivity.class.getName(), nextStarted());
      assertTrue(splash.isFinishing());
    } finally {
      StubServer.get().seed.getAsJsonObject("ads").add("4", ads);
    }
  }

  @Test
  public void leavingAndReturningOpensTheHomeOnce() throws Exception {
    StubServer server = StubServer.get();
    int shown = server.hitCount("/imp/splash-b");
    Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
    // Each ad shown asks for its impression URLs: both answers are on the screen.
    waitUntil(() -> server.hitCount("/imp/splash-b") == shown + 2);
    // Six seconds covers the ad and the five-second fallback, yet the home starts only once
    // despite the pause and resume.
    assertEquals(1, homesStartedWithin(6000));

    JsonElement ads = server.seed.getAsJsonObject("ads").remove("4");
    try {
      int asked = server.hitCount("/hbgad.php");
      Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
      // Without an ad, the setup and the resume each ask the ad server, giving two new hits, while
      // the fallback still opens the home once.
      waitUntil(() -> server.hitCount("/hbgad.php") == asked + 2);
      assertEquals(1, homesStartedWithin(6000));
    } finally {
      server.seed.getAsJsonObject("ads").add("4", ads);
    }
  }

  @Test
  public void backOnTheSplashWithoutAnAdOpensNoHome() throws Exception {
    JsonElement ads = StubServer.get().seed.getAsJsonObject("ads").remove("4");
    try {
      int asked = StubServer.get().hitCount("/hbgad.php");
      ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
      waitUntil(() -> StubServer.get().hitCount("/hbgad.php") > asked);
      // Back is pressed while the fallback is pending. After the full teardown, no home may start
      // within six seconds.
      controller.get().onBackPressed();
      controller.pause().stop().destroy();
      assertEquals(0, homesStartedWithin(6000));
    } finally {
      StubServer.get().seed.getAsJsonObject("ads").add("4", ads);
    }
  }

  @Test
  public void theConfigAndSignInParamsKeepTheIdsTheyAreGiven() {
    // Both builders put the given open id into wx_open_id and the given device id into user_id
    // unchanged.
    Map<String, String> config = ApiParams.loadConfigParams("wx-given", "device-given");
    assertEquals("wx-given", config.get("wx_open_id"));
    assertEquals("device-given", config.get("user_id"));
    Map<String, String> login = ApiParams.wxLoginParams("device-given", "wx-given", "union", "token", "city",
        "province", "country", "zh_CN", "nick", 1, "http://img.server.example/img/head.png");
    assertEquals("wx-given", login.get("wx_open_id"));
    assertEquals("device-given", login.get("user_id"));
  }
}
