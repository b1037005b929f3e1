package com.evralix.fvc.funny.api;

import com.evralix.fvc.local.video.Comment;

import java.util.List;

/**
 * Calls into the video server. Results come back through callbacks rather than return values.
 */
public interface VideoApi {
    void loadVideoList(int from, int page, int limit, VideoListCallback callback);

    void loadVideoListByType(int from, VideoListCallback callback);

    void reportView(long videoId, int showNum, ResultCallback callback);

    void submitComment(long videoId, String comment, ResultCallback callback);

    void loadComments(long videoId, CommentListCallback callback);

    void reportShare(long videoId, ResultCallback callback);

    void loadRecommendList(VideoListCallback callback);

    interface VideoListCallback {
        void onFailure();

        void onSuccess(List<VideoItem> videoList);
    }

    /**
     * In VideoApiImpl this fires only on a success reply, except for submitComment, which reports
     * every result code and -1 for a network error.
     */
    interface ResultCallback {
        void onResult(int resultCode, String resultMsg);
    }

    interface CommentListCallback {
        void onFailure();

        void onSuccess(List<Comment> comments);
    }
}
