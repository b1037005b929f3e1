/*
 * Starts the map example and the detail screen under Robolectric. The map test clicks the jump
 * button and checks the camera target, then tries zoom levels to show the map clamps zoom to a
 * range. The second test only checks that each screen finishes setup without finishing itself.
 */
package com.evralix.fvc.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.R;
import com.evralix.fvc.sohu.SohuVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MapExampleTest {

  @Test
  public void buttonMovesTheCameraToWuxiangAndZoomStaysWithinItsBounds() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    AMap map = activity.mMapView.getMap();
    activity.findViewById(R.id.goto_wuxiang).performClick();
    // The camera change is posted to the main looper, so it must be idled before the position is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(36.8378, map.getCameraPosition().target.latitude, 1e-3);
    assertEquals(112.86387, map.getCameraPosition().target.longitude, 1e-3);

    // Zoom is clamped to 5..10: asking for 14 gives 10, 3 gives 5, and 7, being inside the range,
    // stays 7.
    map.moveCamera(CameraUpdateFactory.zoomTo(14));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(10f, map.getCameraPosition().zoom, 0.01f);
    map.moveCamera(CameraUpdateFactory.zoomTo(3));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(5f, map.getCameraPosition().zoom, 0.01f);
    map.moveCamera(CameraUpdateFactory.zoomTo(7));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(7f, map.getCameraPosition().zoom, 0.01f);
  }

  @Test
  public void exampleAndSohuDetailScreensOpen() {
    assertFalse(Robolectric.buildActivity(ExampleActivity.class).setup().get().isFinishing());
    assertFalse(Robolectric.buildActivity(SohuVideoDetailActivity.class).setup().get().isFinishing());
  }
}
