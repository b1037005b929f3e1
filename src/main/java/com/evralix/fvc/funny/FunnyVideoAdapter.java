/*
 * Adapts a list of VideoItem to the XRefreshView recycler adapter, drawing each item as a grid
 * cell with a thumbnail, title and show count. Fragments fill it through setVideos, which
 * replaces, or appendVideos, which adds to the end; each is followed by notifyDataSetChanged.
 * Binding a cell attaches a click listener that opens FunnyVideoPlayActivity for that item. It
 * also attaches a focus listener that records the item in selectedVideo, which playSelected later
 * opens. sourceType comes from the creating fragment and reaches the play screen unchanged.
 */
package com.evralix.fvc.funny;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.funny.api.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class FunnyVideoAdapter extends BaseRecyclerAdapter {
    private final static String TAG = FunnyVideoAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private MyApplication application;
    /**
     * Last item whose cell gained focus; it is not reset when focus is lost, and stays null until
     * some cell gains focus.
     */
    private VideoItem selectedVideo;

    /**
     * Both constructors replace this null with an empty list, so later code adds and removes
     * without a null check.
     */
    private List<VideoItem> videos = null;
    private Gson gson = new Gson();
    private int sourceType = 0;

    /**
     * Leaves sourceType at 0; FunnyVideoFragment uses this form.
     */
    FunnyVideoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        videos = new ArrayList<>();
        application = MyApplication.getInstance();
    }

    FunnyVideoAdapter(Context context, int sourceType) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        videos = new ArrayList<>();
        application = MyApplication.getInstance();
        this.sourceType = sourceType;
    }

    public class GridItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_thumb)
        ImageView thumb;
        @BindView(R.id.video_title)
        TextView title;
        @BindView(R.id.video_show)
        TextView show;

        /**
         * Hides the public itemView of RecyclerView.ViewHolder; both refer to the same root view,
         * which bindGridItem uses for focus and visibility.
         */
        View itemView;

        GridItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }

        /**
         * With bind false, thumb, title and show stay null and only itemView is set.
         */
        GridItemViewHolder(View view, boolean bind) {
            super(view);
            if (bind) {
                ButterKnife.bind(this, view);
            }

            itemView = view;
        }
    }

    /**
     * bindView is ignored: the holder is always bound, and the inflated grid item layout supplies
     * the three ids.
     */
    public GridItemViewHolder createGridItemViewHolder(ViewGroup parent, int viewType, boolean bindView) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem_funny_video, parent, false);
        GridItemViewHolder vh = new GridItemViewHolder(view, true);
        return vh;
    }

    /**
     * Used by getViewHolder; no lookup is done, so thumb, title and show remain null on this
     * holder.
     */
    public GridItemViewHolder wrapGridItemViewHolder(View view) {
        GridItemViewHolder vh = new GridItemViewHolder(view, false);
        return vh;
    }

    /**
     * Inflates with the adapter's stored inflater and binds through the one-argument constructor.
     */
    public GridItemViewHolder inflateGridItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.griditem_funny_video, parent, false);
        GridItemViewHolder viewHolder = new GridItemViewHolder(view);
        return viewHolder;
    }

    public void bindGridItem(GridItemViewHolder holder, int position, boolean isItemSelected) {
        // Positions at or past the list size leave the holder unchanged.
        if(position < videos.size()) {
            // Final so that both listeners below capture the item bound now.
            final VideoItem item = videos.get(position);
            holder.title.setText(item.title);
            // Caches the screenshot on disk, crops it to fill the cell, and shows the placeholder
            // shape until the image loads.
            Glide.with(context)
                .load(item.screenshot)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.shape_rect_normal)
                .into(holder.thumb);

            // showNum becomes plain text, so 1520 is shown as 1520 with no grouping.
            holder.show.setText(String.valueOf(item.showNum));

            // Each bind sets a new listener that replaces the old one, so a recycled holder opens
            // the item now at its position.
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FunnyVideoPlayActivity.start(context, item, sourceType);
                }
            });

            // remember the focused item so that playSelected() can open it
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Log.e("==foucus==", hasFocus + "item");
                    if (hasFocus)
                        selectedVideo = item;
                }
            });

            // Visibility is reset to VISIBLE on every bind of a data position.
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeated remove(0) empties the same list instance; 3 old items followed by 5 new ones leaves
     * 5.
     */
    public void setVideos(List<VideoItem> videos) {
        while (this.videos.size() > 0) {
            this.videos.remove(0);
        }
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * No duplicate check; an empty list adds nothing, but notifyDataSetChanged() still runs.
     */
    public void appendVideos(List<VideoItem> videos) {
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Every position reports type 0, so one holder kind serves all items.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean bindView) {
        return createGridItemViewHolder(parent, viewType, bindView);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return wrapGridItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition, boolean isItemSelected) {
        bindGridItem((GridItemViewHolder) holder, flatPosition, isItemSelected);
    }

    /**
     * Returns the position as the id, so the ids run from 0 to count minus 1.
     */
    @Override
    public long getItemId(int flatPosition) {
        return flatPosition;
    }

    /**
     * Does nothing until a cell has gained focus; after that it opens the last focused item with
     * this adapter's sourceType.
     */
    public void playSelected() {
        if(selectedVideo != null)
            FunnyVideoPlayActivity.start(context, selectedVideo, sourceType);
    }
}
