/*
 * Shows PrizeItem rows in a RecyclerView with one row layout: the icon loaded by Glide, the title,
 * the reward amount and a status label. setItems keeps the caller's list object rather than a
 * copy, so a caller that changes the list must notify the adapter afterwards.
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

import java.text.DecimalFormat;
import java.util.List;

public class AccountTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = AccountTasksAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<PrizeItem> items;
    /**
     * Always prints two decimals with at least one integer digit; for example 5 becomes "5.00" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    AccountTasksAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_acc_task, parent, false);
        return new TaskItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "Bind view for " + position + " with viewtype " + getItemViewType(position));
        // position is below getItemCount, so items is non-null here and the index is in range.
        PrizeItem item = items.get(position);
        TaskItemViewHolder iHolder = ((TaskItemViewHolder) holder);
        Glide.with(context).load(item.icon).into(iHolder.icon);
        iHolder.title.setText(item.title);
        // prizeVip is divided by 100 as a float, so 1250 is shown as 12.50 and 5 as 0.05, inside
        // the reward and currency words.
        iHolder.prize.setText("奖励" + priceFormat.format(item.prizeVip/100f) +"元");

        // Codes 0 to 3 map to four labels. Any other value leaves the label as it was, so a
        // recycled row keeps the status text of the row it showed before.
        switch (item.status) {
            case 0:
                iHolder.status.setText("未知");
                break;
            case 1:
                iHolder.status.setText("审核中");
                break;
            case 2:
                iHolder.status.setText("拒绝");
                break;
            case 3:
                iHolder.status.setText("通过");
                break;
        }
    }

    /**
     * Stores the reference, not a copy, then redraws every row.
     */
    public void setItems(List<PrizeItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Until setItems is called there are no rows.
        return (items == null ? 0 : items.size());
    }

    public static class TaskItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_acc_task_icon)
        ImageView icon;
        @BindView(R.id.item_acc_task_title)
        TextView title;
        @BindView(R.id.item_acc_task_prize)
        TextView prize;
        @BindView(R.id.item_acc_task_status)
        TextView status;

        TaskItemViewHolder(View itemView) {
            super(itemView);
            // Fills the four fields from the inflated row; the view lookups are done once per
            // holder, not on each bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
