/*
 * A RecyclerView adapter that shows a grid of VideoItem rows, built on the BaseRecyclerAdapter
 * header/item callbacks. Each bind fills a row with the area suffix, title, thumbnail loaded with
 * Glide, like and forward counts, and their icons, and attaches two actions. The like action calls
 * VideoService.likeVideo and updates the count and icon on callback. The forward action sends a
 * text share to a fixed external component and reports the forward only if that starts. Tapping a
 * row opens SubscribeVideoPlayActivity for the item at the tapped position. Callers fill the list
 * through the add, append, replace, set and clear methods, each of which ends with
 * notifyDataSetChanged.
 */
package com.evralix.fvc.local;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.evralix.fvc.R;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.local.video.VideoItem;
import com.evralix.fvc.local.video.VideoService;
import com.evralix.fvc.local.video.VideoServiceImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalSubscribeAdapter extends BaseRecyclerAdapter {

    private static final String TAG = LocalSubscribeAdapter.class.getSimpleName();

    /**
     * Used for inflation, Glide loads, resources, toasts and starting activities.
     */
    private Context context;

    private LayoutInflater inflater;
    /**
     * Row i shows items.get(i). setItems can swap in the caller's own list or null, which is why
     * the count check tests for null.
     */
    private List<VideoItem> items;
    /** The videos liked here; a recycled row shows the icon of the video it now holds. */
    private Set<Long> likedIds = new HashSet<>();

    // 字段初始化时context尚未赋值，此处传入的是null
    private VideoService controller = VideoServiceImpl.getInstance(this.context);

    /**
     * Recyclerview点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Given only to item holders; header holders get null and ignore clicks.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Log.i(TAG, "onItemClick:" + position);
            SubscribeVideoPlayActivity.start(context, items.get(position));
        }
    };

    LocalSubscribeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        items = new ArrayList<>();
    }

    public class GridItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.video_thumbnail)
        ImageView thumb;

        @BindView(R.id.video_location)
        TextView location;

        @BindView(R.id.video_title)
        TextView title;

        @BindView(R.id.video_like)
        TextView like;

        @BindView(R.id.video_relay)
        TextView relay;

        private OnItemClickListener clickListener;

        /**
         * When bind is false the five view fields stay null; header holders are built this way.
         */
        GridItemViewHolder(View itemView, boolean bind, OnItemClickListener onItemClickListener) {
            super(itemView);
            clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            if (bind) {
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                Log.i(TAG, String.format("onClick:layoutPosition:%d-adapterPosition:%d", getLayoutPosition(), getAdapterPosition()));
                // The position is read at click time, so it is the holder's current adapter
                // position rather than the one it was bound at.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View headerView) {
        return createGridHeaderViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createGridItemViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindGridItem((GridItemViewHolder) holder, position, isItem);
    }

    public void bindGridItem(final GridItemViewHolder holder, int position, boolean isItem) {
        final VideoItem item = items.get(position);

        // Shows the text after the last '-': "A-B-C" shows "C", and "abc-" shows an empty string.
        // A null, empty or dash-free area falls back to "未知".
        if (item.area != null && item.area.length() > 0 && item.area.contains("-")) {
            holder.location.setText(item.area.substring(item.area.lastIndexOf('-') + 1, item.area.length()));
        } else {
            holder.location.setText("未知");
        }

        holder.title.setText(item.title);
        holder.title.setText(item.zipCode);

        Glide.with(context).load(item.screenshot).into(holder.thumb);
        holder.like.setText(Integer.toString(item.likeNum));
        // This last call decides the title shown; the title and zipCode writes above are
        // overwritten.
        holder.title.setText(item.title);
        holder.relay.setText(Integer.toString(item.forwardNum));
        Drawable relayIcon = context.getResources().getDrawable(R.mipmap.icon_relay);
        // setCompoundDrawables uses the bounds as given, so without setBounds the icon would have
        // zero size.
        relayIcon.setBounds(0, 0, relayIcon.getMinimumWidth(), relayIcon.getMinimumHeight());
        holder.relay.setCompoundDrawables(relayIcon, null, null, null);
        // The icon comes from likedIds, not from the holder. A holder recycled onto video 42 shows
        // icon_up_p only if 42 is in the set.
        Drawable itemLikeIcon = context.getResources().getDrawable(likedIds.contains(item.videoId) ? R.mipmap.icon_up_p : R.mipmap.icon_up);
        itemLikeIcon.setBounds(0, 0, itemLikeIcon.getMinimumWidth(), itemLikeIcon.getMinimumHeight());
        holder.like.setCompoundDrawables(itemLikeIcon, null, null, null);

        // Reattached on every bind, replacing the previous listener, so it always acts on the item
        // and holder of this bind.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On callback, the message is toasted, a new like (1) increments likeNum locally, the
                // list is refreshed and the icon switches to icon_up_p.
                controller.likeVideo(item.videoId, new VideoService.ResultCallback() {
                    @Override
                    public void onResult(int result, String message) {
                        ToastUtil.showToast(context, message);
                        if (result == 1) item.likeNum++;
                        // Added whatever the result, so a result other than 1 leaves likeNum
                        // unchanged but still shows icon_up_p after the refresh.
                        likedIds.add(item.videoId);
                        notifyDataSetChanged();
                        Drawable likeIcon = context.getResources().getDrawable(R.mipmap.icon_up_p);
                        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
                        holder.like.setCompoundDrawables(likeIcon, null, null, null);
                    }
                });

            }
        });
        holder.relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder shareText = new StringBuilder();
                // With area "X-Y" the first line is "Y发生大事件了，快来看啊". An area without '-' gives
                // lastIndexOf -1, so the whole area is used; a null area gives an empty prefix.
                // Title and urlForward follow on their own lines.
                shareText.append((item.area == null ? "" : item.area.substring(item.area.lastIndexOf("-") + 1, item.area.length())) + "发生大事件了，快来看啊" + "\n");
                shareText.append(item.title).append("\n").append(item.urlForward);
                Intent i = new Intent();
                // An explicit component with the SEND action and a text type, so no chooser
                // appears; the share goes straight to that activity.
                i.setComponent(new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI"));
                i.setAction("android.intent.action.SEND");
                i.setType("text/*");
                i.putExtra(Intent.EXTRA_TEXT, shareText.toString());
                // If the component is not installed, a toast is shown and the method returns, so
                // forwardVideo runs only when the share screen started.
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(context, "未安装微信");
                    return;
                }
                // No callback is given, so forwardNum on the item is not updated here.
                controller.forwardVideo(item.videoId, null);
            }
        });
    }

    public GridItemViewHolder createGridHeaderViewHolder(View headerView) {
        // No binding and no click listener; see the bind flag in GridItemViewHolder.
        return new GridItemViewHolder(headerView, false, null);
    }

    public GridItemViewHolder createGridItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params and the RecyclerView attaches it itself.
        View itemView = inflater.inflate(R.layout.griditem_local_subscribe, parent, false);
        return new GridItemViewHolder(itemView, true, itemClickListener);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same view type, so the viewType passed to onCreateViewHolder is
        // always 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift whenever items are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItems(List<VideoItem> videoItems) {
        // addItems and appendItems behave the same: both append to the end and refresh the whole
        // list.
        items.addAll(videoItems);
        notifyDataSetChanged();
    }

    public void appendItems(List<VideoItem> videoItems) {
        items.addAll(videoItems);
        notifyDataSetChanged();
    }

    public void replaceItems(List<VideoItem> videoItems) {
        // Removes entries from the front one by one until the list is empty, then appends the new
        // items. Example: 3 old items and 2 new ones leave a list of exactly the 2 new items.
        while (items.size() > 0) {
            items.remove(0);
        }
        items.addAll(videoItems);
        notifyDataSetChanged();
    }

    public void setItems(List<VideoItem> items) {
        // Keeps the caller's list itself, so the caller's later changes show up at the next
        // refresh without a notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Guards against a null list left by setItems(null).
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

}
