/*
 * Sends the video screens' server requests through the application's Volley queue and turns each
 * JSON reply into callback calls. Every method except reportShare builds a form map from a command
 * name plus ApiParams' shared parameters and posts it. Each reply either has its "data" array
 * parsed with Gson or has one result field read. The two paged list calls keep a server-issued
 * "callback" value between calls and send it back when from is 242, so their requests depend on
 * earlier replies. The list calls post to a fixed address, while the report and comment calls use
 * ApiParams.shareUrl.
 */
package com.evralix.fvc.funny.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.local.video.Comment;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoApiImpl implements VideoApi {
    private static final String TAG = VideoApiImpl.class.getSimpleName();
    /**
     * The one shared instance, which also keeps the two stored callback values below for as long
     * as the process lives.
     */
    private static VideoApiImpl instance;
    private Gson gson = new Gson();
    /**
     * Provides the request queue and is passed to ApiParams for the shared parameters.
     */
    private MyApplication application;

    /**
     * The last "callback" value from a loadVideoList reply; it starts at -1, and while it is -1
     * nothing is sent back.
     */
    private int recommendCallbackId = -1;
    /**
     * Plays the same role for loadVideoListByType, so the two calls never share a stored value.
     */
    private int typeCallbackId = -1;

    private VideoApiImpl(MyApplication application) {
        this.application = application;
    }

    /**
     * Created lazily on the first call, on the context's MyApplication; contexts passed on later
     * calls are ignored.
     */
    public static VideoApiImpl getInstance(Context context) {
        // Only the first call's context is used; later calls get the same object back.
        if (instance == null) {
            instance = new VideoApiImpl((MyApplication) context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Requests the recommended list and passes every parsed entry to the callback in reply order.
     */
    @Override
    public void loadVideoList(int from, int page, final int limit, final VideoListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "video_list_recommend");
        // The page size sent is always 32.
        params.put("ps", "32");
        // Only a call with from equal to 242 sends the stored value back; any other call goes
        // without it, though its reply still overwrites the stored value.
        if (from == 242 && recommendCallbackId != -1) {
            params.put("callback", String.valueOf(recommendCallbackId));
        }
        // The shared parameters from ApiParams are merged into the same map before the request is
        // built.
        ApiParams.addCommonParams(application, params);

        JsonParamsRequest videoListRequest = new JsonParamsRequest(
                Request.Method.POST,
                "http://video.example/vod.jsp",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        List<VideoItem> videoList = new ArrayList<>();
                        // Overwritten on every successful reply, whatever from was, so the next
                        // 242 call sends the value from the latest reply.
                        recommendCallbackId = JsonUtils.optInt(response, "callback");
                        // When no object array is found, videos is null and the caller gets an
                        // empty list through onSuccess, not onFailure.
                        JSONObject videos[] = JsonUtils.optObjectArray(response, "data");
                        if (videos != null) {
                            for (JSONObject video : videos) {
                                // Each object is turned back into text and parsed on its own; JSON
                                // keys reach fields through VideoItem's SerializedName names.
                                VideoItem videoItem = gson.fromJson(video.toString(), new TypeToken<VideoItem>() {}.getType());
                                videoList.add(videoItem);
                            }
                        }
                        // A null callback is allowed: the request still goes out and the stored
                        // value is still updated.
                        if (callback != null) {
                            callback.onSuccess(videoList);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors reach the caller only as a bare onFailure,
                        // with no details passed on.
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );

        // The request is queued here, and its reply comes back later through one of the two
        // listeners above.
        application.addToRequestQueue(videoListRequest);
    }

    /**
     * Sends the same command as loadVideoList with type 2 and no page size, and keeps its own
     * stored value in typeCallbackId.
     */
    @Override
    public void loadVideoListByType(int from, final VideoListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "video_list_recommend");
        if (from == 242 && typeCallbackId != -1) {
            params.put("callback", String.valueOf(typeCallbackId));
        }
        params.put("type", String.valueOf(2));
        ApiParams.addCommonParams(application, params);

        JsonParamsRequest videoListRequest = new JsonParamsRequest(
                Request.Method.POST,
                "http://video.example/vod.jsp",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        List<VideoItem> videoList = new ArrayList<>();
                        // Updated on each reply, independently of recommendCallbackId.
                        typeCallbackId = JsonUtils.optInt(response, "callback");
                        JSONObject videos[] = JsonUtils.optObjectArray(response, "data");
                        if (videos != null) {
                            for (JSONObject video : videos) {
                                VideoItem videoItem = gson.fromJson(video.toString(), new TypeToken<VideoItem>() {}.getType());
                                videoList.add(videoItem);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(videoList);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );

        application.addToRequestQueue(videoListRequest);
    }

    /**
     * Reports one view of a video to the server; the showNum argument is sent as the "type"
     * parameter.
     */
    @Override
    public void reportView(long videoId, int showNum, final ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "video_show");
        params.put("video_id", Long.toString(videoId));
        params.put("type", String.valueOf(showNum));
        ApiParams.addCommonParams(application, params);

        JsonParamsRequest viewRequest = new JsonParamsRequest(
                Request.Method.POST,
                ApiParams.shareUrl,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());
                        int resultCode = JsonUtils.optInt(response, "result");
                        // Any other result code, and any network error, reaches no callback, so in
                        // those cases the caller hears nothing.
                        if (resultCode == 0) {
                            if (callback != null) {
                                callback.onResult(resultCode, "观看统计返回");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                    }
                }
        );
        application.addToRequestQueue(viewRequest);
    }

    /**
     * Posts the comment text unchanged as "content", together with the video id as text.
     */
    @Override
    public void submitComment(long videoId, String comment, final ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "video_comment_submit");
        params.put("video_id", String.valueOf(videoId));
        params.put("content", comment);
        ApiParams.addCommonParams(application, params);

        JsonParamsRequest commentRequest = new JsonParamsRequest(
                Request.Method.POST,
                ApiParams.shareUrl,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        int result = JsonUtils.optInt(response, "result");
                        // Every result reaches the callback, so the caller can tell 0 (stored)
                        // from a refusal; a network error answers -1.
                        if (callback != null) {
                            callback.onResult(result, "评论返回");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (callback != null) {
                            callback.onResult(-1, error.toString());
                        }
                    }
                }
        );

        application.addToRequestQueue(commentRequest);
    }

    /**
     * Loads a video's comments; as with the list calls, a reply without a data array gives an
     * empty list rather than a failure.
     */
    @Override
    public void loadComments(long videoId, final CommentListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "video_comment_list");
        params.put("video_id", String.valueOf(videoId));
        ApiParams.addCommonParams(application, params);

        JsonParamsRequest commentListRequest = new JsonParamsRequest(
                Request.Method.POST,
                ApiParams.shareUrl,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        List<Comment> commentList = new ArrayList<>();
                        JSONObject comments[] = JsonUtils.optObjectArray(response, "data");
                        if (comments != null) {
                            for (JSONObject comment : comments) {
                                // Each comment object is parsed separately into the Comment type.
                                Comment commentItem = gson.fromJson(comment.toString(), new TypeToken<Comment>() {}.getType());
                                commentList.add(commentItem);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(commentList);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );

        application.addToRequestQueue(commentListRequest);
    }

    /**
     * Reports a share of the video and tells the caller only when the server confirms it.
     */
    @Override
    public void reportShare(long videoId, final ResultCallback callback) {
        // Unlike the other calls, the whole parameter map comes from ApiParams.videoForwardParams;
        // no command or shared parameters are added here.
        Map<String, String> params = ApiParams.videoForwardParams(videoId);

        JsonParamsRequest shareRequest = new JsonParamsRequest(
                Request.Method.POST,
                ApiParams.shareUrl,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());
                        int forward = JsonUtils.optInt(response, "forward");
                        // Only forward equal to 1 notifies the caller, passing 1 as the result
                        // code; any other value, and any error, is only logged.
                        if (forward == 1) {
                            if (callback != null) {
                                callback.onResult(forward, "分享成功");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                    }
                }
        );
        application.addToRequestQueue(shareRequest);
    }

    /**
     * A third variant of the list command, with type 1. It neither sends nor stores a callback
     * value, so repeated calls do not depend on each other.
     */
    @Override
    public void loadRecommendList(final VideoListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "video_list_recommend");
        params.put("type", String.valueOf(1));
        ApiParams.addCommonParams(application, params);

        JsonParamsRequest videoListRequest = new JsonParamsRequest(
                Request.Method.POST,
                "http://video.example/vod.jsp",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        List<VideoItem> videoList = new ArrayList<>();
                        JSONObject videos[] = JsonUtils.optObjectArray(response, "data");
                        if (videos != null) {
                            for (JSONObject video : videos) {
                                VideoItem videoItem = gson.fromJson(video.toString(), new TypeToken<VideoItem>() {}.getType());
                                videoList.add(videoItem);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(videoList);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );

        application.addToRequestQueue(videoListRequest);
    }
}
