/*
 * Runs the user session singleton against the stub server: device registration, area subscription
 * and a refused area change. Every test first waits in registered() until the singleton holds user
 * info, because registration finishes asynchronously after getInstance. Tests that expect an event
 * register this instance on the default EventBus only after registration, so onSubscribeChange
 * collects only later events. tearDown unregisters it so the bus holds no earlier test instance.
 */
package com.evralix.fvc.acc.data;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.local.SubscribeEvent;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class UserSessionManagerTest {
  /**
   * Filled on whichever thread the bus delivers on, so the tests poll it through waitUntil instead
   * of reading it once.
   */
  private final List<Object> events = new ArrayList<>();

  @Subscribe
  public void onSubscribeChange(SubscribeEvent event) {
    events.add(event);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
  }

  /**
   * Polls until getUserInfo is non-null, so callers can read uid, name and address without a null
   * check.
   */
  private UserSessionManager registered() throws Exception {
    final UserSessionManager account = UserSessionManager.getInstance(MyApplication.getInstance());
    waitUntil(() -> account.getUserInfo() != null);
    return account;
  }

  @Test
  public void startRegistersTheDeviceAndStoresItsConfig() throws Exception {
    MyApplication app = MyApplication.getInstance();
    UserSessionManager account = registered();

    // The device tag saved in preferences is the key of this device's record on the stub server,
    // which lets the test compare the server's value with the stored uid.
    String deviceTag = app.getPreferences().getString("device_tag", "");
    JsonObject user = StubServer.get().users.get(deviceTag);
    assertEquals(user.get("1").getAsInt(), account.getUserInfo().uid);
    assertTrue(app.getPreferences().getString("app_config", "").contains("\"user_info\""));
    assertEquals("游客", account.getUserInfo().name);
  }

  @Test
  public void subscribeAreaStoresTheAreaAndPostsItsEvent() throws Exception {
    final UserSessionManager account = registered();
    EventBus.getDefault().register(this);

    account.subscribeArea("440304");
    waitUntil(() -> !events.isEmpty());

    assertEquals("440304", account.getUserInfo().address.zipCode);
    assertEquals("福田区", account.getUserInfo().address.county);
  }

  @Test
  public void refusedLoginKeepsTheConfigAndPostsNothing() throws Exception {
    final UserSessionManager account = registered();
    EventBus.getDefault().register(this);
    String before = MyApplication.getInstance().getPreferences().getString("app_config", "");
    // Baseline hit count, so the wait below passes only once this login request has reached the
    // server.
    int calls = StubServer.get().hitCount("/vod.jsp");

    account.subscribeArea("999999");
    waitUntil(() -> StubServer.get().hitCount("/vod.jsp") > calls);
    // The server hit does not mean the reply has been handled; the pause and the main-looper idle
    // let any late callback or event land before the assertions.
    Thread.sleep(200);
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

    assertTrue(events.isEmpty());
    assertEquals(before, MyApplication.getInstance().getPreferences().getString("app_config", ""));
  }
}
