/*
 * Binds views from a layout into a LocalSubscribeFragmentXRV target and detaches them again. The
 * constructor looks up each required view in source and stores it in the target's fields. It also
 * sends clicks on the two action views to the target's onUserAction. Those two views are kept here
 * as well, so unbind can clear their listeners after nulling the target's fields.
 */
package com.evralix.fvc.local;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;

public class LocalSubscribeFragmentXRV_ViewBinding<T extends LocalSubscribeFragmentXRV> implements Unbinder {
    protected T target;
    private View viewActionLeft;
    private View viewActionRight;

    /**
     * Each lookup throws if the id is missing from source, and each cast lookup also throws if the
     * view has another type; the quoted text names the field and method in that error, so a layout
     * mismatch fails here instead of later.
     */
    public LocalSubscribeFragmentXRV_ViewBinding(final T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.action_left, "field 'mActionLeft' and method 'onUserAction'");
        target.mActionLeft = Utils.castView(view, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
        this.viewActionLeft = view;
        // The debouncing listener drops further clicks that arrive before the main thread has
        // finished handling the current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserAction(v);
            }
        });
        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_right, "field 'mAccSub' and method 'onUserAction'");
        target.mAccSub = Utils.castView(view, R.id.action_right, "field 'mAccSub'", TextView.class);
        this.viewActionRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserAction(v);
            }
        });
        target.mXRV = Utils.findRequiredViewAsType(source, R.id.xrv_subscribe, "field 'mXRV'", XRefreshView.class);
        target.mRvSubscribe = Utils.findRequiredViewAsType(source, R.id.rv_subscribe, "field 'mRvSubscribe'", RecyclerView.class);
        target.vgSubTips = Utils.findRequiredViewAsType(source, R.id.sub_tips, "field 'vgSubTips'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind returns here; without this check the already-nulled view fields below
        // would throw.
        if (target == null) {
            return;
        }
        target.mActionLeft = null;
        target.mPageTitle = null;
        target.mAccSub = null;
        target.mXRV = null;
        target.mRvSubscribe = null;
        target.vgSubTips = null;

        viewActionLeft.setOnClickListener(null);
        viewActionLeft = null;
        viewActionRight.setOnClickListener(null);
        viewActionRight = null;

        this.target = null;
    }
}
