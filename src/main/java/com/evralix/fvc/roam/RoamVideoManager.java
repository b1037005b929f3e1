/*
 * Fetches videos near a coordinate from the server and hands them to a callback as RoamVideo
 * objects. A single instance is created on the first getInstance call and then shared. It posts a
 * parameter-map request through the application's request queue and parses the "data" array of the
 * reply with Gson. On a network error the callback is never called; only a log line is written.
 */
package com.evralix.fvc.roam;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoamVideoManager {

  private static final String TAG = RoamVideoManager.class.getSimpleName();

  /**
   * Set once by getInstance; later calls return it and ignore their context.
   */
  public static RoamVideoManager instance;

  private MyApplication application;

  private SharedPreferences preferences;

  private Gson gson;

  private RoamVideoManager(MyApplication application) {
    this.gson = new Gson();
    this.application = application;
    this.preferences = this.application.getPreferences();
  }

  public static RoamVideoManager getInstance(Context context) {
    if (instance == null) {
      // The context must be the MyApplication instance, or the cast throws ClassCastException.
      instance = new RoamVideoManager((MyApplication)context);
    }
    return instance;
  }

  public void loadNearbyVideos(final double longitude, final double latitude, final long distance,
      final RoamVideoCallback callback) {

    Map<String, String> params = new HashMap<String, String>();
    params.put("cmd", "video_list_lbs");
    params.put("lng", String.valueOf(longitude));
    params.put("lat", String.valueOf(latitude));
    params.put("distance", String.valueOf(distance));
    // Shared request params from ApiParams are merged in after the query-specific ones.
    ApiParams.addCommonParams(application, params);

    JsonParamsRequest jsonRequest = new JsonParamsRequest(Request.Method.POST, ApiParams.shareUrl,
        params, new Response.Listener<JSONObject>() {

      @Override
      public void onResponse(JSONObject response) {
        Log.i(TAG, "onResponse" + response.toString());

        JsonUtils.optInt(response, "result");
        ArrayList<RoamVideo> videos = new ArrayList<RoamVideo>();
        JSONObject[] videoList = JsonUtils.optObjectArray(response, "data");
        // A missing or null "data" array yields an empty list, so the callback still fires with
        // zero videos.
        if (videoList != null) {
          for (JSONObject videoObject : videoList) {
            RoamVideo video = gson.fromJson(videoObject.toString(),
                new TypeToken<RoamVideo>(){}.getType());
            videos.add(video);
          }
        }
        if (callback != null) {
          callback.onVideosLoaded(videos);
        }
      }

    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "onErrorResponse" + error.toString());
      }
    });

    application.addToRequestQueue(jsonRequest);
  }

  /**
   * Receives the parsed list from loadNearbyVideos, which may be empty but is never null.
   */
  interface RoamVideoCallback {
    void onVideosLoaded(List<RoamVideo> videos);
  }

}
