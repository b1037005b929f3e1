/*
 * Binds a layout holding a SwipeRefreshLayout, a RecyclerView, a tips group and a loading text
 * into a LocalSubscribeFragment target, along with the title and two action views. Both action
 * views forward debounced clicks to the target's onUserAction. They are also kept in this object
 * so unbind can detach their listeners. unbind nulls every target field the constructor set,
 * clears both listeners and drops the target reference.
 */
package com.evralix.fvc.local;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LocalSubscribeFragment_ViewBinding<T extends LocalSubscribeFragment> implements Unbinder {
    protected T target;
    private View viewActionLeft;
    private View viewActionRight;

    public LocalSubscribeFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if action_left is missing and quotes this text in the error;
        // castView throws if the view is not an ImageButton, and each later lookup fails the same
        // way.
        View view = Utils.findRequiredView(source, R.id.action_left, "field 'mActionLeft' and method 'onUserAction'");
        target.mActionLeft = Utils.castView(view, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
        this.viewActionLeft = view;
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
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRvSubscribe = Utils.findRequiredViewAsType(source, R.id.rv_subscribe, "field 'mRvSubscribe'", RecyclerView.class);
        target.vgSubTips = Utils.findRequiredViewAsType(source, R.id.sub_tips, "field 'vgSubTips'", ViewGroup.class);
        target.mLoadingTips = Utils.findRequiredViewAsType(source, R.id.loading_tips, "field 'mLoadingTips'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.mActionLeft = null;
        target.mPageTitle = null;
        target.mAccSub = null;
        target.mSwipeRefresh = null;
        target.mRvSubscribe = null;
        target.vgSubTips = null;
        target.mLoadingTips = null;

        // The listeners are cleared through references held only here, so a repeat unbind must
        // stop at the null check above instead of reaching these nulled fields.
        viewActionLeft.setOnClickListener(null);
        viewActionLeft = null;
        viewActionRight.setOnClickListener(null);
        viewActionRight = null;

        this.target = null;
    }
}
