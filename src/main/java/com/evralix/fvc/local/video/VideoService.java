/*
 * Declares the video operations as asynchronous calls: each method takes its inputs and a
 * callback, returns at once, and delivers its outcome later through that callback. Loaders hand
 * back a list or call onError. Actions such as reporting, liking, commenting, forwarding or
 * recording a view answer through ResultCallback with an int result and a message.
 */
package com.evralix.fvc.local.video;

import java.util.List;

/**
 * Video service interface  
 * 
 */
public interface VideoService {
    interface VideoListCallback {
        void onLoaded(List<VideoItem> videoList);
        void onError();
    }
    
    interface PagedVideoCallback {
        void onLoaded(List<VideoItem> videoList);
        void onError();
    }
    
    interface CommentCallback {
        void onLoaded(List<Comment> commentLst);
        void onError();
    }
    
    interface ResultCallback {
        void onResult(int result, String message);    
    }
    
    public void loadVideoList(final int channel, int page, int videoType, final VideoListCallback callback);
    public void loadVideoPage(int page, int max, final PagedVideoCallback callback);
    public void reportVideo(long vid, int reason, final ResultCallback callback);
    public void loadComments(long vid, final CommentCallback callback);
    public void likeVideo(long vid, final ResultCallback callback);
    public void submitComment(long vid, String content, final ResultCallback callback);
    public void searchVideos(String query, int page, int max, final PagedVideoCallback callback);
    public void forwardVideo(long vid, final ResultCallback callback);
    public void recordView(long vid, final ResultCallback callback);
}
