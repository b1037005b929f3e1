/*
 * Shows a list of withdraw records in a RecyclerView. setItems swaps the backing list and asks for
 * a full redraw. onCreateViewHolder inflates one row layout bound through BalanceItemViewHolder,
 * and onBindViewHolder fills that row's description, date and amount from the record at its
 * position. Until setItems is called, the list shows no rows.
 */
package com.evralix.fvc.acc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.WithdrawRecord;

import java.text.DecimalFormat;
import java.util.List;

public class AccountBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = AccountBalanceAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<WithdrawRecord> items;
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    AccountBalanceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_acc_balance, parent, false);
        return new BalanceItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i(logTag, "Bind view for " + position + " with viewtype " + getItemViewType(position));
        WithdrawRecord record = items.get(position);
        // The cast holds because onCreateViewHolder only ever returns BalanceItemViewHolder.
        BalanceItemViewHolder h = (BalanceItemViewHolder)holder;
        h.desc.setText(record.desc);
        h.time.setText(record.date);
        // money is divided by 100 as a float and then formatted with two decimals and at least one
        // integer digit, so 1999 shows as "19.99" and 5 shows as "0.05".
        h.amount.setText(priceFormat.format(record.money / 100f));
    }

    public void setItems(List<WithdrawRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A list that is still null before the first setItems reports zero rows, so
        // onBindViewHolder is never reached while items is unset.
        return items == null ? 0 : items.size();
    }

    public static class BalanceItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label_acc_balance) TextView desc;
        @BindView(R.id.item_acc_balance_time)
        TextView time;
        @BindView(R.id.item_acc_balance_amount)
        TextView amount;

        BalanceItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
