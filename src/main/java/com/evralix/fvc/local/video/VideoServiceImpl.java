/*
 * Implements the video operations as Volley POST requests to ApiParams.shareUrl. Each method
 * builds a parameter map, wraps it with a response listener and an error listener in a
 * JsonParamsRequest, and adds it to the application's request queue, so every outcome arrives
 * later through the callback. One shared instance holds the paging state: separate cursors for the
 * feed and for search, and a token for one channel of the video list. Each of these is updated
 * from server replies and sent with the next request. List calls turn "data" arrays into model
 * objects with Gson, while action calls map a status field to onResult.
 */
package com.evralix.fvc.local.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request.Method;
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

/**
 * Video Service Implementation  
 * 
 */
public class VideoServiceImpl implements VideoService {
    private static final String TAG = VideoServiceImpl.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards, so the cursors and token below
     * are shared by every caller of the service.
     */
    public static VideoServiceImpl instance;
    private Gson gson = new Gson();
    private MyApplication app;
    private SharedPreferences prefs;
    /**
     * Cursor for searchVideos. Empty means start from the first result page; each successful reply
     * replaces it with the server's "callback" string, which the next search request sends.
     */
    private String searchCursor = "";
    /**
     * Same role as searchCursor, but for loadVideoPage; the two cursors never affect each other.
     */
    private String feedCursor = "";
    /**
     * Token from the latest video_list reply. -1 means none has arrived yet, so the first
     * channel-242 request goes out without a callback parameter.
     */
    private int listCallbackId = -1;
    
    private VideoServiceImpl(MyApplication app) {
        this.app = app;
        this.prefs = this.app.getPreferences();
    }
    
    /**
     * Returns the shared instance, creating it on first use. The context given on that first call
     * must be the MyApplication object itself, or the cast throws ClassCastException; on later
     * calls the argument is not used.
     */
    public static VideoService getInstance(Context context) {
        if (null == instance) {
            instance = new VideoServiceImpl((MyApplication)context);
        }
        return instance; 
    }
    
    /**
     * Posts a video_list command with the common parameters and passes the items parsed from the
     * reply's "data" array to onLoaded, or calls onError when Volley reports a failure. The
     * request only starts once it is added to the application's queue at the end of the method,
     * and the listeners run later, after this method has returned.
     */
    @Override
    public void loadVideoList(int channel, int page, int max, final VideoListCallback callback) {
        //to video_list server interface
        Map<String, String> videoParams = new HashMap<String, String>();
        
        videoParams.put("cmd", "video_list");
        Log.w(TAG, "callback used:" + listCallbackId);
        // Only channel 242 sends the saved token, and only after some earlier reply has set it;
        // requests for other channels never carry it from here.
        if (channel == 242 &&
                listCallbackId != -1) {
            videoParams.put("callback", String.valueOf(listCallbackId));
        }
        ApiParams.addCommonParams(app, videoParams);
        
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST, ApiParams.shareUrl,
                videoParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        //parse response and create video_list
                        ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
                        
                        // The token is replaced on every successful reply whatever the channel, so
                        // a channel-242 request sends the token of the most recent video_list
                        // reply. If two requests overlap, the reply that arrives last wins.
                        listCallbackId = JsonUtils.optInt(response, "callback"); 
                        Log.w(TAG, "callback returned:" + listCallbackId);
                        
                        // Each object is mapped to a VideoItem by its JSON keys through
                        // @SerializedName; when "data" is missing the list simply stays empty.
                        JSONObject[] videoArray = JsonUtils.optObjectArray(response, "data");
                        if (null != videoArray) {
                            for(JSONObject item : videoArray) {
                                VideoItem videoItem =
                                        gson.fromJson(item.toString(), new TypeToken<VideoItem>() {}.getType());
                                videoList.add(videoItem);
                            }
                        }
                        // A reply without items still goes to onLoaded with an empty list; onError
                        // is kept for request failures.
                        if (null!= callback) callback.onLoaded(videoList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (null!= callback) callback.onError();
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    /**
     * Loads the next page of the owner feed by server cursor rather than page number. Page 0
     * clears the cursor to start over, and any other page value continues from the stored cursor.
     * For example, page 0 sends an empty cursor, the reply stores its "callback" string, and a
     * following page 1 sends that string. Calls must therefore run in order, each waiting for the
     * previous reply.
     */
    @Override
    public void loadVideoPage(int page, int max, final PagedVideoCallback callback) {
        if (page == 0) feedCursor = "";
        Map<String, String> videoParams = ApiParams.videoOwnerParams(feedCursor);
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST, ApiParams.shareUrl,
                videoParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());

                        //parse response and create video_pager
                        List<VideoItem> videoList = new ArrayList<VideoItem>();
                        // Only result 0 counts as success. Any other result still calls onLoaded,
                        // with an empty list, and keeps the old cursor, so asking again repeats
                        // the same page.
                        if (0 == JsonUtils.optInt(response, "result")) {
                            feedCursor = JsonUtils.optString(response, "callback");
                            JSONObject[] videoArray = JsonUtils.optObjectArray(response, "data");
                            if (null != videoArray) for(JSONObject item : videoArray) {
                                VideoItem videoItem =
                                        gson.fromJson(item.toString(), new TypeToken<VideoItem>() {}.getType());
                                // Entries that Gson turns into null are left out of the list.
                                if (null != videoItem) videoList.add(videoItem);
                            }
                        }
                        if (null != callback) callback.onLoaded(videoList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                        if (null!= callback) callback.onError();
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    /**
     * Sends a report for the video with the given reason code. The callback runs only when the
     * reply's "report" field is 0, and it then receives result 1 and a fixed message. Any other
     * reply, and any network failure, ends without a callback.
     */
    @Override
    public void reportVideo(long vid, int reason, final ResultCallback callback) {
        Map<String, String> videoParams = ApiParams.videoFeedbackParams(vid, reason);
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST, ApiParams.shareUrl,
                videoParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());
                        if (0 == JsonUtils.optInt(response, "report") && null != callback) {
                            callback.onResult(1, "举报成功");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    /**
     * Fetches the comments for one video in a single request with no paging, turning each object
     * in the reply's "data" array into a Comment. A missing array gives an empty list, and only a
     * request failure calls onError.
     */
    @Override
    public void loadComments(long vid, final CommentCallback callback) {
        Map<String, String> commentParams = new HashMap<String, String>();
        commentParams.put("cmd", "video_comment_list");
        commentParams.put("video_id", String.valueOf(vid));
        ApiParams.addCommonParams(app, commentParams);
        
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST,
                ApiParams.shareUrl,
                commentParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        //parse response and create comment list
                        ArrayList<Comment> commentList = new ArrayList<Comment>();
                        JSONObject[] commentArray = JsonUtils.optObjectArray(response, "data");
                        if (null != commentArray) {
                            for(JSONObject item : commentArray) {
                                Comment commentItem =
                                        gson.fromJson(item.toString(),
                                                new TypeToken<Comment>() {}.getType());
                                commentList.add(commentItem);
                            }
                        }
                        if (null!= callback) callback.onLoaded(commentList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (null!= callback) callback.onError();
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    /**
     * Sends a like for the video and maps the reply's "parse" value through the messages array. A
     * reply of 1 calls onResult(1, messages[1]), and a reply of 0 calls onResult(0, messages[0]).
     * A network failure is only logged and no callback follows.
     */
    @Override
    public void likeVideo(long vid, final ResultCallback callback) {
        Map<String, String> videoParams = ApiParams.videoLikeParams(vid);
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST,
                ApiParams.shareUrl,
                videoParams, 
                new Response.Listener<JSONObject>() {
                    // The entry is picked by the server's "parse" value, with index 0 and index 1
                    // as the two outcomes; any other value calls back nothing.
                    String[] messages = new String[] { "您已经点过了", "点赞成功"};
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());
                        if (null != callback) {
                            int result = JsonUtils.optInt(response, "parse");
                            if (result >= 0 && result < messages.length) callback.onResult(result, messages[result]);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    @Override
    public void submitComment(long vid, String content, final ResultCallback callback) {
        Map<String, String> commentParams = new HashMap<String, String>();
        commentParams.put("cmd", "video_comment_submit");
        commentParams.put("video_id", String.valueOf(vid));
        commentParams.put("content", content);
        ApiParams.addCommonParams(app, commentParams);
        
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST,
                ApiParams.shareUrl, 
                commentParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse" + response.toString());
                        int result = JsonUtils.optInt(response, "result");
                        // Every result reaches the callback, so the caller can tell 0 (stored)
                        // from a refusal; a network error answers -1.
                        if (null != callback) {
                            // The message is the same fixed text for every server result, so
                            // callers should branch on result rather than on the message.
                            callback.onResult(result, "评论返回");
                        }                        
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse" + error.toString());
                        if (null != callback) {
                            callback.onResult(-1, error.toString());
                        }
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    /**
     * Pages through search results like loadVideoPage, but with its own searchCursor, so browsing
     * search does not move the feed position. A new query has to start with page 0; otherwise the
     * cursor left by the previous query is sent together with the new text.
     */
    @Override
    public void searchVideos(String query, int page, int max, final PagedVideoCallback callback) {
        if (page == 0) searchCursor = "";
        Map<String, String> videoParams = ApiParams.videoListParams(query, searchCursor);
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST, ApiParams.shareUrl,
                videoParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());

                        //parse response and create video_pager
                        List<VideoItem> videoList = new ArrayList<VideoItem>();
                        if (0 == JsonUtils.optInt(response, "result")) {
                            // Stored only on result 0, as with the feed cursor, ready for the next
                            // page of this query.
                            searchCursor = JsonUtils.optString(response, "callback");
                            JSONObject[] videoArray = JsonUtils.optObjectArray(response, "data");
                            if (null != videoArray) for(JSONObject item : videoArray) {
                                VideoItem videoItem =
                                        gson.fromJson(item.toString(), new TypeToken<VideoItem>() {}.getType());
                                if (null != videoItem) videoList.add(videoItem);
                            }
                        }
                        if (null != callback) callback.onLoaded(videoList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                        if (null!= callback) callback.onError();
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    /**
     * Records a forward of the video. Unlike reportVideo, success here is a "forward" value of 1,
     * and only then does the callback get result 1 and a fixed message. Other replies and network
     * failures produce no callback.
     */
    @Override
    public void forwardVideo(long vid, final ResultCallback callback) {
        Map<String, String> videoParams = ApiParams.videoForwardParams(vid);
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST,
                ApiParams.shareUrl,
                videoParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());
                        int result = JsonUtils.optInt(response, "forward");
                        if (1 == result && null != callback) {
                            callback.onResult(result, "分享成功");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
    
    /**
     * Records one view of the video. The callback runs only when the reply's "result" is 0, and it
     * is then given 0 with a fixed message; other replies and network failures are only logged.
     */
    @Override
    public void recordView(long vid, final ResultCallback callback) {
        Map<String, String> videoParams = ApiParams.videoShowParams(vid);
        JsonParamsRequest getRequest = new JsonParamsRequest(Method.POST,
                ApiParams.shareUrl,
                videoParams, 
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());
                        int result = JsonUtils.optInt(response, "result");
                        if (0 == result && null != callback) {
                            callback.onResult(result, "观看统计返回");
                        } 
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                    }
                });
        
        // Access the RequestQueue through your singleton class.
        app.addToRequestQueue(getRequest);
    }
}
