/*
 * Finds the three text views of one balance row by ID inside the row view and stores them in the
 * holder's fields. unbind later clears those fields and drops the holder reference, so the holder
 * no longer points at the views.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class AccountBalanceAdapter$BalanceItemViewHolder_ViewBinding<T extends AccountBalanceAdapter.BalanceItemViewHolder>
        implements Unbinder {
    protected T target;

    public AccountBalanceAdapter$BalanceItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails as soon as the ID is absent from the row or the view is not a
        // TextView, and names the field in the error message.
        target.desc = Utils.findRequiredViewAsType(source, R.id.label_acc_balance, "field 'desc'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_acc_balance_time, "field 'time'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.item_acc_balance_amount, "field 'amount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call finds the target already cleared and returns early.
        if (target == null) {
            return;
        }
        target.desc = null;
        target.time = null;
        target.amount = null;
        this.target = null;
    }
}
