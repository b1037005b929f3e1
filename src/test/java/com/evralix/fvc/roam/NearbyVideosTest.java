/*
 * Checks the nearby-video query. Around longitude 116.3975, latitude 39.9087 with a distance of
 * 2000, exactly videos 501 and 502 come back, in that order.
 */
package com.evralix.fvc.roam;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class NearbyVideosTest {

  /** Tiananmen: the Forbidden City corner tower is 1.7 km away, the Bund 1000 km. */
  @Test
  public void onlyVideosWithinTheDistanceOfTheFixCome() throws Exception {
    List<Long> ids = new ArrayList<>();
    // Results arrive through the callback, so ids are gathered there and the test waits for two
    // before checking their order.
    RoamVideoManager.getInstance(MyApplication.getInstance()).loadNearbyVideos(116.3975, 39.9087, 2000,
        videos -> videos.forEach(v -> ids.add(v.videoId)));
    waitUntil(() -> ids.size() == 2);
    assertEquals(501L, (long) ids.get(0));
    assertEquals(502L, (long) ids.get(1));
  }
}
