/*
 * Adapts the VIP task list to a RecyclerView, inflating one row layout per item and binding title,
 * description, remote icon and prize amount into it. The list is held by reference, so the owning
 * activity's edits appear after a notify call, while setTasks swaps the reference and redraws
 * everything. A tap on a row travels from the view holder's click handler through the adapter's
 * listener to VipTaskDetailActivity, together with the tapped task.
 */
package com.evralix.fvc.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;

import java.text.DecimalFormat;
import java.util.List;

public class VipTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = VipTaskAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private List<VipTask> tasks = null;

    /**
     * Whole numbers only, rounded half-even, so 19.99 prints as "20".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0");

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Looks up the task at the tapped position in the current list and opens its detail screen.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            VipTaskDetailActivity.start(context, tasks.get(position));
        }
    };
    private Context context;

    public static class GridItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        @BindView(R.id.vip_task_icon)   NetworkImageView icon;
        @BindView(R.id.vip_task_title)  TextView title;
        @BindView(R.id.vip_task_desc)   TextView desc;
        @BindView(R.id.vip_task_tips)   TextView tips;
        @BindView(R.id.vip_task_prize)  TextView prize;

        private OnItemClickListener clickListener;

        GridItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            clickListener = listener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position is read at click time, so it reflects rows inserted or removed
                // since the holder was bound.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    VipTaskAdapter(Context context, List<VipTask> tasks) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.tasks = tasks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        // attachToRoot is false: RecyclerView adds the row itself, while vg still supplies the
        // layout params.
        View v = inflater.inflate(R.layout.viptask_grid_item, vg, false);
        GridItemViewHolder viewHolder = new GridItemViewHolder(v, clickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.i(TAG, "Bind view for " + position + " with viewtype " + getItemViewType(position));
        VipTask task = tasks.get(position);
        GridItemViewHolder gridHolder = (GridItemViewHolder)viewHolder;

        gridHolder.title.setText(task.title);
        gridHolder.desc.setText(task.desc);

        // The icon is fetched through the application's shared Volley ImageLoader.
        gridHolder.icon.setImageUrl(task.icon, MyApplication.getInstance().getImageLoader());
        // prizeVip is divided by 100 before formatting; 1999 becomes 19.99, rounds to "20" and
        // gets the 元 suffix.
        String priceString = priceFormat.format(task.prizeVip/100.0f) + "元";
        SpannableString styledString  = new SpannableString(priceString);
        // Enlarges every character except the trailing 元 to 25, and true makes that size
        // density-independent; for "20元" only "20" is enlarged.
        styledString.setSpan(new AbsoluteSizeSpan(25, true), 0, styledString.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gridHolder.prize.setText(styledString);
    }

    public void setTasks(List<VipTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tasks == null ? 0 : tasks.size();
    }
}
