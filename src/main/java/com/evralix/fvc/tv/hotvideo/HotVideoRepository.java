/*
 * Fetches pages of hot videos for a category from a remote API and hands the parsed VideoInfo list
 * and the next page offset to a HotVideoCallback. One instance is shared app-wide through
 * getInstance. Each load posts a form request to the application's Volley queue, and parsing and
 * callbacks happen in the Volley listeners.
 */
package com.evralix.fvc.tv.hotvideo;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.tv.model.VideoInfo;
import com.evralix.fvc.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HotVideoRepository implements HotVideoSource {
	private static final String TAG = HotVideoRepository.class.getSimpleName();
	private static HotVideoRepository instance;

	private MyApplication app;
	private Gson gson;
	/**
	 * Every request asks for this many items.
	 */
	private int pageSize = 32;
	private int offset = -1;


	private HotVideoRepository(MyApplication app) {
		gson = new Gson();
		this.app = app;
	}

	/**
	 * The first caller's context must be the MyApplication object, since it is cast to it; later
	 * calls ignore their argument.
	 */
	public static HotVideoRepository getInstance(Context context) {
		if (instance == null) {
			instance = new HotVideoRepository((MyApplication) context);
		}
		return instance;
	}

	public void loadHotVideos(final String classifyId, final int start, final HotVideoCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("type", "0");
		params.put("sr", classifyId);
		params.put("s", String.valueOf(start));
		params.put("r", String.valueOf(pageSize));
		Log.e("==loaddata==", classifyId + "***" + start + "***" + pageSize);
		JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, "http://platform.video-api.example/Api/Video/getHotVideoList",
				params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				Log.e(TAG, "onResponse" + resp.toString());
				List<VideoInfo> result = new ArrayList<>();
				JSONObject data = JsonUtils.optObject(resp, "data");
				// A response with no data object is an error.
				if (data != null) {
					JSONObject[] docs = JsonUtils.optObjectArray(data, "docs");
					if (docs != null && docs.length > 0) {
						for (JSONObject doc : docs) {
							// Each doc is mapped by Gson through VideoInfo's serialized names; a
							// missing or empty docs array gives an empty list that still reaches
							// onSuccess.
							result.add(gson.fromJson(doc.toString(), VideoInfo.class));
						}
					}
					// data.start is where this page began; the next one begins after its docs.
					int next = JsonUtils.optInt(data, "start") + result.size();

					// With data.start 32 and 32 docs, next is 64; an empty page gives next equal
					// to data.start, and a null callback drops the result.
					if (callback != null) {
						callback.onSuccess(result, next);

					}
				} else if (callback != null) {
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
		app.addToRequestQueue(request);
	}
}
