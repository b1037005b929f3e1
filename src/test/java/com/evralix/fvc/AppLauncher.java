/*
 * One test method drives the launch. Each 100 ms step first builds every activity that has been
 * started, so activities started during another's setup are picked up in the same step. It then
 * tears down the finished ones and advances the main looper. When the steps run out, the activity
 * on top of the stack, plus any showing dialog, is drawn into one bitmap and written as a PNG.
 */
package com.evralix.fvc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app with Robolectric as its host: the manifest's launcher activity (or the one named
 * by -Dlaunch.activity), the activities it starts in turn, the main looper for -Dlaunch.seconds
 * (default 8), then target/launch.png of the screen shown, with any dialog over it. Not a test;
 * run it with `mvn -B test -Dtest=AppLauncher`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

  @Test
  public void launch() throws Exception {
    MyApplication app = MyApplication.getInstance();
    String name = System.getProperty("launch.activity", "");
    Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
    Deque<ActivityController<?>> shown = new ArrayDeque<>();
    // Each step covers 100 ms, so seconds are multiplied by 10; the default of 8 gives 80 steps.
    long steps = Long.parseLong(System.getProperty("launch.seconds", "8")) * 10;
    for (long step = 0; step < steps; step++) {
      for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
        // Only intents that name a component can be built here; implicit ones, such as a view
        // action, are logged and skipped.
        if (intent.getComponent() != null) {
          Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
          // Newest on top, so peek later returns the activity shown last.
          shown.push(Robolectric.buildActivity(type, intent).setup());
        } else {
          System.out.println("launch: not handled here: " + intent);
        }
      }
      for (ActivityController<?> controller : new ArrayList<>(shown)) {
        // The size check keeps the last remaining activity even when it is finishing, so there is
        // always a screen to draw. The loop walks a copy because it removes from shown.
        if (shown.size() > 1 && controller.get().isFinishing()) {
          shown.remove(controller);
          controller.pause().stop().destroy();
        }
      }
      // idleFor runs main-looper tasks due within 100 ms of fake time, and the real sleep gives
      // background threads time to post their results.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
      intent = shadowOf(app).getNextStartedActivity();
    }
    Activity activity = shown.peek().get();
    System.out.println("launch: shown " + activity.getClass().getName());
    View screen = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's size; at w360dp-h640dp xhdpi that is 720 by 1280 pixels.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // The first draw starts the images' fade-ins, which have ended by the second.
    screen.draw(canvas);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    screen.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      View window = dialog.getWindow().getDecorView();
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
        // The dim becomes black with alpha dimAmount times 255 in the top byte: a dimAmount of 0.5
        // gives round(127.5) = 128, which is 0x80000000.
        canvas.drawColor(Math.round(params.dimAmount * 255) << 24);
      }
      Rect at = new Rect();
      // Places the dialog window inside the screen by its gravity. For example, a centred 300 by
      // 200 window on 720 by 1280 lands at left 210 and top 540, and the canvas is moved there
      // before drawing.
      Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
          new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at);
      canvas.translate(at.left, at.top);
      window.draw(canvas);
    }
    // The path is relative to the working directory, which is the project root under mvn.
    try (OutputStream out = new FileOutputStream("target/launch.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
