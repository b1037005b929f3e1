/*
 * Binds the report dialog's reason group into a ReportVideoDialog target and sends clicks on its
 * close and confirm buttons to onButtonAction, which tells them apart by view id. unbind nulls the
 * group field, clears both listeners and drops the target; a repeat call returns at the null
 * check.
 */
package com.evralix.fvc.local;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ReportVideoDialog_ViewBinding<T extends ReportVideoDialog> implements Unbinder {
    protected T target;
    private View viewClose;
    private View viewConfirm;

    public ReportVideoDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.rgReportReason = Utils.findRequiredViewAsType(source, R.id.rg_report_reason, "field 'rgReportReason'", RadioGroup.class);
        // The buttons are not fields of the target, only of this object, which is how unbind
        // reaches them to remove the listeners.
        View view = Utils.findRequiredView(source, R.id.dlg_btn_close, "method 'onButtonAction'");
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onButtonAction'");
        this.viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonAction(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.rgReportReason = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;

        this.target = null;
    }
}
