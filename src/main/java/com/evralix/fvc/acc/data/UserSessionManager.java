/*
 * Keeps one cached server config per process, stored as JSON under the "app_config" preference key
 * and parsed into a UserInfoResponse. The constructor loads any saved copy. fetchConfig and
 * subscribeArea POST to the server through the app's request queue, and on result 0 pass the
 * returned config object to saveConfig. saveConfig writes it, reloads the cache and posts
 * AccountChangedEvent. getUserInfo reads the cached copy, so it returns null while no config is
 * loaded.
 */
package com.evralix.fvc.acc.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.acc.AccountChangedEvent;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.local.SubscribeEvent;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserSessionManager implements UserSession {

  private static final String TAG = UserSessionManager.class.getSimpleName();

  private MyApplication app;
  private SharedPreferences prefs;
  /**
   * The single shared instance, created on the first getInstance call.
   */
  public static UserSessionManager instance;

  /**
   * Parsed form of the saved preference, or null when nothing is saved.
   */
  private UserInfoResponse appConfig = null;

  private UserInfo userInfo = null;

  private UserSessionManager(MyApplication app) {
    this.app = app;
    this.prefs = app.getPreferences();
    loadConfig();
  }

  /**
   * The context is cast to MyApplication, so it must be the application object itself; an Activity
   * would throw ClassCastException.
   */
  public static UserSessionManager getInstance(Context context) {
    if (instance == null) {
      instance = new UserSessionManager((MyApplication) context);
    }
    return instance;
  }

  private void loadConfig() {
    String config = prefs.getString("app_config", "");
    // A missing key returns the "" default, so both a missing and an empty preference leave
    // appConfig null.
    if (config == null || config.equals("")) {
      appConfig = null;
      return;
    }
    // The TypeToken gives Gson the target type to parse the stored JSON into.
    TypeToken<UserInfoResponse> typeToken = new TypeToken<UserInfoResponse>() {};
    appConfig = new Gson().fromJson(config, typeToken.getType());
  }

  @Override
  public void fetchConfig() {
    Map<String, String> params = ApiParams.deviceInfoParams();
    JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, ApiParams.cmdUrl, params,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            Log.i(TAG, "onResponse" + response.toString());
            // A result of 0 is the only case that stores config; other results and network errors
            // are only logged.
            int result = JsonUtils.optInt(response, "result");
            if (result == 0) {
              JSONObject config = JsonUtils.optObject(response, "config");
              saveConfig(config.toString());
            }
          }
        }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse" + error.toString());
          }
        });
    app.addToRequestQueue(request);
  }

  @Override
  public void subscribeArea(String area) {
    String deviceTag = prefs.getString("device_tag", "");
    Map<String, String> params = ApiParams.subscribeAreaParams(area);
    JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, ApiParams.shareUrl, params,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            Log.i(TAG, "onResponse:" + response.toString());
            int result = JsonUtils.optInt(response, "result");
            if (result == 0) {
              // The config is saved before SubscribeEvent is posted, so subscribers already see
              // the new config through getUserInfo.
              JSONObject config = JsonUtils.optObject(response, "config");
              saveConfig(config.toString());
              EventBus.getDefault().post(new SubscribeEvent());
            }
          }
        }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {
            Log.i(TAG, "onErrorResponse:" + error.toString());
          }
        });
    app.addToRequestQueue(request);
  }

  @Override
  public UserInfo getUserInfo() {
    // Returns null both before any config is loaded and when the parsed config has no "user_info".
    return appConfig != null ? appConfig.userInfo : null;
  }

  @Override
  public void saveConfig(String config) {
    // Writes when no config is loaded or when appConfig.toString() differs from the new text. It
    // reloads from preferences afterwards so the cache matches what was stored, and only then
    // notifies listeners.
    if (appConfig == null || !appConfig.toString().equals(config)) {
      prefs.edit().putString("app_config", config).apply();
      loadConfig();
      EventBus.getDefault().post(new AccountChangedEvent());
    }
  }
}
