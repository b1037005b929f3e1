/*
 * Requests an ad from the ad singleton, checks the returned data, then sends its view-tracking
 * URLs and checks the stub server counts exactly one impression.
 */
package com.evralix.fvc.ad;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;

import com.evralix.fvc.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class AdManagerTest {

  @Test
  public void splashAdArrivesAndItsImpressionsAreCounted() throws Exception {
    // A one-element array, because the anonymous callback can only write to an effectively final
    // local.
    final AdData[] received = new AdData[1];
    AdManager.getInstance().requestAds(4, "149630069399600", new AdManager.AdCallback() {
      @Override public void onSuccess(AdData data) {
        received[0] = data;
      }

      @Override public void onFailure() {
      }
    });
    waitUntil(() -> received[0] != null);
    assertEquals(1, received[0].adType);
    assertEquals("http://ads.example:8012/img/ad-splash.png", received[0].imageUrls[0]);

    final StubServer server = StubServer.get();
    // Baseline count, so the wait below needs exactly one new hit on this impression path rather
    // than any earlier total.
    final int before = server.hitCount("/imp/splash-b");
    AdManager.getInstance().preloadUrls(received[0].viewUrls);
    waitUntil(() -> server.hitCount("/imp/splash-b") == before + 1);
  }
}
