/*
 * Adapts a list of VideoInfo to grid holders. It picks a title-row or video-item type for each
 * position and builds a TvVideoViewHolder with the matching layout. The adapter keeps a reference
 * to the list it was given, so items added to that list later are seen by getItemType. The focus
 * listener is set only by the four-argument constructor and is handed to video-item holders.
 */
package com.evralix.fvc.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.skw.library.adapter.BaseTvAdapter;
import com.skw.library.holder.BaseViewHolder;
import com.evralix.fvc.R;
import com.evralix.fvc.tv.model.VideoInfo;
import com.evralix.fvc.tv.holder.TvVideoViewHolder;

import java.util.List;

public class TvVideoAdapter extends BaseTvAdapter {
    private Context context;
    private List<VideoInfo> videoList;
    private OnItemFocusListener listener;
    private int layoutType;

    public TvVideoAdapter(Context context, List<VideoInfo> videoList, int layoutType) {
        super(context, videoList);
        this.context = context;
        this.videoList = videoList;
        this.layoutType = layoutType;
    }

    public TvVideoAdapter(Context context, List<VideoInfo> videoList, int layoutType, OnItemFocusListener listener) {
        this(context, videoList, layoutType);
        this.listener = listener;
    }

    // 83063: title row, 74615: video item
    @Override
    public int getItemType(int position) {
        // A row is a title when its sequence is not 1 and it has a non-empty classify id. For
        // example, sequence 2 with id "7" gives 83063, while sequence 1 gives 74615 whatever the
        // id.
        return videoList.get(position).getSequence() != 1 &&
                videoList.get(position).getClassifyId() != null &&
                !"".equals(videoList.get(position).getClassifyId()) ?
                83063 : 74615;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every holder is built through createTvViewHolder.
        return createTvViewHolder(parent, viewType);
    }

    public TvVideoViewHolder createTvViewHolder(ViewGroup parent, int viewType) {

        TvVideoViewHolder holder = null;
        // Title rows use the title layout, are built with setShowTitle(false) and get no focus
        // listener.
        if (viewType == 83063){
            View view = inflater.inflate(R.layout.griditem_home_video_title, parent, false);
            holder = new TvVideoViewHolder(view, context, viewType);
            holder.setShowTitle(false);
        } else if (viewType == 74615 && layoutType == 1) {
            View view = inflater.inflate(R.layout.griditem_funny_video1, parent, false);
            holder = new TvVideoViewHolder(view, context, "focus_poster", true, true, viewType, layoutType, listener);
        } else {
            View view = inflater.inflate(R.layout.griditem_funny_video1, parent, false);
            holder = new TvVideoViewHolder(view, context, "focus_poster", true, true, viewType, layoutType, listener);
        }

        return holder;
    }

    public interface OnItemFocusListener {
        void onItemFocused(int position);
    }
}
