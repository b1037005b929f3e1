/*
 * Shows VideoItem rows: the screenshot loaded by Glide, the title, the creation date and a status
 * label. setItems replaces the list reference and appendItems adds a further page to that same
 * list; both redraw every row. getNextPage lets the caller choose between a first load and a
 * follow-on load from the row count. Status codes map to labels differently from
 * AccountTasksAdapter: here 0 is "under review".
 */
package com.evralix.fvc.acc;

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

import com.bumptech.glide.Glide;
import com.evralix.fvc.R;
import com.evralix.fvc.local.video.VideoItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class PublishVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AccountTasksAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<VideoItem> items;
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");
    /**
     * Date only, in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    PublishVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_pub_video, parent, false);
        return new PublishItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "Bind view for " + position + " with viewtype " + getItemViewType(position));
        VideoItem item = items.get(position);
        PublishItemViewHolder iHolder = ((PublishItemViewHolder) holder);
        Glide.with(context).load(item.screenshot).into(iHolder.thumb);
        iHolder.title.setText(item.title);
        // createdTime is taken as milliseconds since the epoch; for example 0 is shown as
        // 1970-01-01 in a UTC time zone.
        iHolder.timestamp.setText(dateFormat.format(Long.valueOf(item.createdTime)));

        // Codes 0 to 3 each have a label. Any other value leaves the view as it was, so a recycled
        // row keeps its previous status text.
        switch (item.status) {
            case 0:
                iHolder.status.setText("审核中");
                break;
            case 1:
                iHolder.status.setText("通过");
                break;
            case 2:
                iHolder.status.setText("拒绝");
                break;
            case 3:
                iHolder.status.setText("废弃");
                break;
        }
    }

    /**
     * Keeps the caller's list object, which appendItems later adds to.
     */
    public void setItems(List<VideoItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void appendItems(List<VideoItem> list) {
        // setItems must have been called first, with a list that supports addAll; the new rows go
        // after the existing ones, and the caller's list grows as well.
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The page to load after the rows shown: 0 (the first) while none is shown, else 1, which has
     * VideoServiceImpl go on from its saved cursor.
     */
    public int getNextPage() {
        // Three rows shown gives 1; an adapter never given items gives 0.
        return getItemCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // With no list set there are no rows, and getNextPage then returns 0.
        return (items == null ? 0 : items.size());
    }

    public static class PublishItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_thumb)
        ImageView thumb;
        @BindView(R.id.video_title)
        TextView title;
        @BindView(R.id.video_status)
        TextView status;
        @BindView(R.id.video_ts)
        TextView timestamp;

        PublishItemViewHolder(View itemView) {
            super(itemView);
            // Fills the four fields from the inflated row, once per holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
