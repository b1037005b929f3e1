/*
 * Sets up a Robolectric runner and shares helpers that the tests import statically. The
 * constructor starts the server before any test of the class. createClassLoaderConfig keeps the
 * server and Gson classes out of the per-test sandbox, and afterTest clears static singletons
 * between tests. The helpers let a test control the proxy, send a pull gesture, and run the main
 * looper until a condition holds, with waitUntil underneath the others.
 */
package com.evralix.fvc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evralix.fvc.acc.data.UserSessionManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Runs a test under Robolectric with the replacement server started, and the JVM's proxy pointed
 * at it, before Robolectric creates MyApplication. The server's classes, and the Gson objects it
 * hands out, are shared between the runner and the tests, so a test sees the server's state.
 */
public class AppTestRunner extends RobolectricTestRunner {
  /**
   * Holds the proxy port saved by serverDown; it stays null until serverDown first runs.
   */
  private static String proxyPort;

  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    // Runs once for each test class the runner is built for, before Robolectric builds any
    // Application.
    StubServer.start();
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    // Classes in these packages are loaded outside the sandbox's instrumenting loader. Without
    // this, each sandbox would load its own StubServer with separate static state.
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("stubserver")
        .doNotAcquirePackage("com.google.gson")
        .build();
  }

  /**
   * Drops the singletons after each test: each keeps the Application, and the request queue, of
   * the test that made it, which the next test replaces.
   */
  @Override
  protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
    // Each pair names a class and its static field holding the singleton.
    String[][] singletons = {
        {"com.evralix.fvc.acc.data.UserSessionManager", "instance"},
        {"com.evralix.fvc.local.video.VideoServiceImpl", "instance"},
        {"com.evralix.fvc.funny.api.VideoApiImpl", "instance"},
        {"com.evralix.fvc.ad.AdManager", "instance"},
        {"com.evralix.fvc.tv.hotvideo.HotVideoRepository", "instance"},
        {"com.evralix.fvc.roam.RoamVideoManager", "instance"},
        {"com.squareup.picasso.Picasso", "singleton"}};
    try {
      for (String[] singleton : singletons) {
        // The class is looked up in the sandbox's loader, where the test's copies live. initialize
        // is false, so a class the test never touched is not initialized just to be cleared.
        Field field = Class.forName(singleton[0], false, bootstrappedMethod.getDeclaringClass().getClassLoader())
            .getDeclaredField(singleton[1]);
        field.setAccessible(true);
        // Static field, so the target object is null.
        field.set(null, null);
      }
    } catch (ReflectiveOperationException e) {
      // A renamed class or field stops the run instead of letting a stale singleton carry into the
      // next test.
      throw new IllegalStateException(e);
    }
    super.afterTest(method, bootstrappedMethod);
  }

  /** Points the app's proxy at a closed port: every server is unreachable until serverUp. */
  public static void serverDown() throws IOException {
    proxyPort = System.getProperty("http.proxyPort");
    // Port 0 asks for a free port. The socket closes at the end of the try, so nothing listens
    // there and connections through the proxy are refused.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }
  }

  public static void serverUp() {
    // Without a prior serverDown there is nothing to restore and the property is left as it is.
    if (proxyPort != null) {
      System.setProperty("http.proxyPort", proxyPort);
    }
  }

  /** Drags the list's XRefreshView down from its first row and lets go. */
  public static void pullDown(View view) {
    long t = SystemClock.uptimeMillis();
    // The press starts at y 80; the moves go from 100 to 400 in steps of 20, which is 16 events
    // stamped t+y. The lift at t+500 comes after the last move.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 80, 0));
    for (int y = 100; y <= 400; y += 20) {
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
  }

  /** Runs the action, then the main looper until the adapter reports a change of its data. */
  public static void waitForChange(RecyclerView.Adapter<?> adapter, Runnable action) throws Exception {
    AtomicInteger changes = new AtomicInteger();
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      // Only onChanged is counted, so item or range notifications alone do not end the wait.
      @Override public void onChanged() { changes.incrementAndGet(); }
    });
    action.run();
    // The observer is registered before action runs, so a change made synchronously by the action
    // is counted too.
    waitUntil(() -> changes.get() > 0);
  }

  /** The device's user id (its device tag), once the app has registered with the server. */
  public static String userId() throws Exception {
    // The device tag is read only once a user record exists; it is an empty string if the
    // preference was never saved.
    waitUntil(() -> UserSessionManager.getInstance(MyApplication.getInstance()).getUserInfo() != null);
    return MyApplication.getInstance().getPreferences().getString("device_tag", "");
  }

  /** Runs the main looper until the condition holds; fails after ten seconds. */
  public static void waitUntil(Callable<Boolean> condition) throws Exception {
    // The deadline uses the wall clock. The condition is checked before each looper run, so one
    // that already holds returns at once with no looper work.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      // The real sleep lets the request threads answer while the main looper is not running.
      Thread.sleep(20);
    }
  }
}
