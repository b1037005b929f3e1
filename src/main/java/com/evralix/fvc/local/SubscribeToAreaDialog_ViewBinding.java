/*
 * Sends clicks on a dialog's confirm and cancel buttons to the SubscribeToAreaDialog target's
 * onButtonAction, and removes those listeners in unbind. No fields of the target are set, so
 * unbind only clears the two listeners and the target reference.
 */
package com.evralix.fvc.local;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class SubscribeToAreaDialog_ViewBinding<T extends SubscribeToAreaDialog> implements Unbinder {
    protected T target;
    private View viewConfirm;
    private View viewCancel;

    public SubscribeToAreaDialog_ViewBinding(final T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onButtonAction'");
        this.viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dlg_btn_cancel, "method 'onButtonAction'");
        this.viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonAction(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Once target is null, a repeat unbind stops here instead of calling into the
        // already-nulled view fields.
        if (this.target == null) {
            return;
        }
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        this.target = null;
    }
}
