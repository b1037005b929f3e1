/*
 * Holds process-wide state: the static instance set in onCreate, a lazily built Volley request
 * queue and image loader, and one private preferences file. The instance is assigned first in
 * onCreate, because later code such as AdManager reads it through getInstance.
 */
package com.evralix.fvc;

import stats.core.StatsManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.evralix.fvc.util.AppInfo;
import com.evralix.fvc.wechat.LocalVideoScanService;

public class MyApplication extends Application {
  private static MyApplication instance;
  private static final String TAG = MyApplication.class.getSimpleName();
  private RequestQueue requestQueue;
  private ImageLoader imageLoader;
  public String sessionId = null;

  public static MyApplication getInstance() {
    return instance;
  }

  /**
   * The device tag is written to preferences on every launch until StatsManager reports that the
   * "device_register" event has been sent. commit writes synchronously.
   */
  private void registerDevice() {
    if (!StatsManager.hasReported(0, "device_register")) {
      String deviceTag = AppInfo.getDeviceTag(this);
      getPreferences().edit().putString("device_tag", deviceTag).commit();
    }
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      // Built with the application context, so the queue never keeps an activity alive.
      requestQueue = Volley.newRequestQueue(getApplicationContext());
    }
    return requestQueue;
  }

  public <T> void addToRequestQueue(Request<T> req) {
    // Every request gets the same tag, so cancelling by tag can only cancel all of them together.
    req.setTag(TAG);
    getRequestQueue().add(req);
  }

  public SharedPreferences getPreferences() {
    return getSharedPreferences("fvs_conf", Context.MODE_PRIVATE);
  }

  public ImageLoader getImageLoader() {
    if (imageLoader == null) {
      imageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
    }
    return imageLoader;
  }

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
    FeedbackAPI.init(instance, "YOUR_FEEDBACK_APP_KEY");
    StatsManager.init(this);
    registerDevice();
    UserSessionManager.getInstance(this).fetchConfig();
    startService(new Intent(this, LocalVideoScanService.class));
  }

  private class BitmapCache implements ImageLoader.ImageCache {
    /**
     * The cache holds at most 20 × 1024 × 1024 = 20,971,520 bytes. sizeOf counts pixel bytes, so a
     * 1080×1920 ARGB_8888 bitmap costs 4320 × 1920 = 8,294,400 bytes, and only two of those fit.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20 * 1024 * 1024) {
      @Override
      protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
      }
    };

    @Override
    public Bitmap getBitmap(String url) {
      return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
      cache.put(url, bitmap);
    }
  }
}
