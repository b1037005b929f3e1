/*
 * Builds a request describing the device and posts it, as a JSON string in the form field "par",
 * to one fixed server through the application's Volley queue. The first ad returned is handed to
 * an AdCallback. The class can also open a URL in an external app and fire GET requests whose
 * results are ignored. The singleton captures MyApplication when it is constructed, so getInstance
 * must not run before MyApplication.onCreate has set its instance.
 */
package com.evralix.fvc.ad;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.util.AppInfo;
import com.evralix.fvc.util.DigestUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    public interface AdCallback{
        void onSuccess(AdData data);

        void onFailure();
    }

    private static final String TAG = AdManager.class.getSimpleName();
    private static AdManager instance;

    private MyApplication application;

    private static String SERVER_URL = "http://ads.example:8012/hbgad.php";

    private AdManager() {
        application = MyApplication.getInstance();
    }

    /**
     * Lazily created on first call, and the same instance is returned afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Walks every network interface and skips IPv6 addresses. It returns a non-loopback IPv4
     * address as text, or null when there is none or the interface list cannot be read.
     */
    public static String getLocalIp(){
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;
                    }
                    String ip = ia.getHostAddress();
                    // 去除回环接口的 IP
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Log.i(TAG, "SocketException");
            e.printStackTrace();
        }
        return hostIp;
    }

    public void requestAds(int adType, String posId, final AdCallback callback) {

      AdRequestParams params = new AdRequestParams();
      // The id is a digest of the current millisecond count as text, so two calls within the same
      // millisecond send the same id.
      params.requestId = DigestUtils.digest(String.valueOf(System.currentTimeMillis()).getBytes());
      params.adCount = 1;
      params.count = 1;
      params.posId = posId;
      params.dataFormat = "json";
      params.userAgent = System.getProperty("http.agent");
      params.osVersion = android.os.Build.VERSION.RELEASE;
      params.osType = 0;
      params.muidType = 1;
      // muidType is set to 1 just above, so muid is always filled from the IMEI.
      if (params.muidType == 1) {
        params.muid = AppInfo.getImei(application);
      } else if (params.muidType == 2) {
      }
      params.connType = 1;
      params.carrier = 1;
      DisplayMetrics dm = application.getResources().getDisplayMetrics();
      // Sizes are in pixels, taken from the application's display metrics.
      params.screenWidth = dm.widthPixels;
      params.screenHeight = dm.heightPixels;
      params.vendor = android.os.Build.PRODUCT;
      params.model = android.os.Build.MODEL;
      params.deviceType = 1;
      params.adType = adType;
      params.apiVersion = "1.4";

      params.origin = 0;
      params.mac = AppInfo.getMacAddress(application);
      params.androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
      params.ip = getLocalIp();

      Map<String,String> map = new HashMap<>();
      final Gson gson = new Gson();
      // Gson writes each field under its annotated short key. Fields left null, such as ip when no
      // address is found, are left out of the JSON entirely.
      String payload = gson.toJson(params);
      map.put("par",payload);

      JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST,SERVER_URL,map,
          new Response.Listener<JSONObject>() {
            // Success needs code 0 and a non-empty "ads" array. Every other path, including a
            // nonzero code, an empty array or a missing key that raises JSONException, ends in
            // onFailure. A non-null callback therefore gets exactly one of the two calls.
            @Override public void onResponse(JSONObject response) {
              Log.i(TAG, "onResponse:" + response.toString());
              try {
                int code = response.getInt("code");
                if (code == 0) {
                  JSONArray array = response.getJSONArray("ads");
                  if (array != null && array.length() >= 1) {
                    // Only the first ad is used, even when the server returns more.
                    JSONObject data = (JSONObject) array.get(0);
                    AdData ad = gson.fromJson(data.toString(),
                        new TypeToken<AdData>() {}.getType());
                    if (ad != null && callback != null) {
                      callback.onSuccess(ad);
                      return;
                    }
                  }
                }
                if (callback != null) {
                  callback.onFailure();
                }
              } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                  callback.onFailure();
                }
              }
            }
          }, new Response.ErrorListener() {
        // Network and HTTP errors also end in onFailure, so callers handle only the two outcomes.
        @Override public void onErrorResponse(VolleyError error) {
          Log.i(TAG, "onErrorResponse:" + error.toString());
          if (callback != null) {
            callback.onFailure();
          }
        }
      });

      application.addToRequestQueue(request);
    }

    public void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The activity is started from the application context, which has no task of its own, so
        // the NEW_TASK flag is needed or startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        MyApplication.getInstance().startActivity(intent);
    }

    /**
     * Sends one GET per URL and discards both responses and errors. The requests carry the shared
     * queue tag. A null array throws a NullPointerException.
     */
    public void preloadUrls(String[] urls) {
        for (String url : urls) {
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {//do nothing.
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {//do nothing.
                }
            });
            MyApplication.getInstance().addToRequestQueue(request);

        }
    }

}
