/*
 * Fetches the VIP task details from the server and hands them to a VipLoader.LoadCallback. load
 * posts the ApiParams task-detail parameters to ApiParams.cmdUrl through the application's Volley
 * request queue. A successful reply's data object is parsed by Gson into one VipTask, and every
 * other outcome, network errors included, ends in onError. getInstance creates the object on its
 * first call and returns the stored instance after that.
 */
package com.evralix.fvc.vip.loader;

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
import com.evralix.fvc.vip.VipTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Load vip tasks data from remote server
 *
 */
public class VipRepository implements VipLoader {
    private static final String TAG = VipRepository.class.getSimpleName();

    private Gson gson = new Gson();

    public static VipRepository instance = null;
    private MyApplication app;
    private SharedPreferences prefs;

    private VipRepository(MyApplication application) {
        this.app = application;
        prefs = app.getPreferences();
    }

    /**
     * The context is cast to MyApplication, so the first caller must pass the application object
     * itself; an Activity throws ClassCastException. Contexts passed on later calls are ignored.
     */
    public static VipRepository getInstance(Context context) {
        if (instance == null) {
            instance = new VipRepository((MyApplication) context);
        }
        return instance;
    }

    @Override
    public void load(final LoadCallback callback) {
        Map<String, String> params = ApiParams.taskDetailParams();
        JsonParamsRequest req = new JsonParamsRequest(
                Request.Method.POST, ApiParams.cmdUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        // onLoaded is reached only when result is 0 and data is a non-null
                        // object. Any other response is reported through onError.
                        int result = JsonUtils.optInt(response, "result");
                        if (result == 0) {
                            JSONObject data = JsonUtils.optObject(response, "data");
                            if (data != null) {
                                // With a null callback the response is only logged and nothing is
                                // parsed or reported.
                                if (callback != null) {
                                    List<VipTask> tasks = new ArrayList<>();
                                    // The data object is a single task, not an array, so it is
                                    // wrapped in a one-element list to fit onLoaded. Example:
                                    // {"result":0,"data":{"id":7}} yields a list of size one
                                    // holding a task with id 7.
                                    VipTask task = gson.fromJson(data.toString(),
                                            new TypeToken<VipTask>() {
                                            }.getType());
                                    tasks.add(task);
                                    callback.onLoaded(tasks);
                                    return;
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse" + error.toString());
                if (callback != null) {
                    callback.onError();
                }
            }
        });

        // Nothing is sent until the request joins the application's queue; load returns at once,
        // and the result arrives later through the listeners above.
        app.addToRequestQueue(req);
    }
}
