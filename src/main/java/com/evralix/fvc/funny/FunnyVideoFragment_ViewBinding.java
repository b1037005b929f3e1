/*
 * Binds the discovery fragment's title bar, refresh container and grid by id, and routes clicks on
 * action_left and share_gift to openShareGift through debouncing listeners. The two clickable
 * views are kept in fields so unbind can remove their listeners. unbind then nulls every target
 * field and clears target, so a second call throws IllegalStateException.
 */
package com.evralix.fvc.funny;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;

public class FunnyVideoFragment_ViewBinding<T extends FunnyVideoFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listeners set in the constructor.
     */
    private View actionLeftView;
    private View shareGiftView;

    /**
     * target is final because both anonymous listeners capture it.
     */
    public FunnyVideoFragment_ViewBinding(final T target, View view) {
        this.target = target;

        target.mPageTitle = Utils.findRequiredViewAsType(view, R.id.page_title, "field 'mPageTitle'", TextView.class);
        // Looks up the view first and casts it separately, so the raw view is kept for the click
        // listener as well as stored in the typed field.
        View action_left = Utils.findRequiredView(view, R.id.action_left, "field 'mActionLeft' and method 'openShareGift'");
        target.mActionLeft = Utils.castView(action_left, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
        actionLeftView = action_left;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap calls openShareGift once.
        actionLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openShareGift(v);
            }
        });

        target.mActionRight = Utils.findRequiredViewAsType(view, R.id.action_right, "field 'mActionRight'", ImageButton.class);
        View share_gift = Utils.findRequiredView(view, R.id.share_gift, "field 'mBonusTask' and method 'openShareGift'");
        target.mBonusTask = Utils.castView(share_gift, R.id.share_gift, "field 'mBonusTask'", ImageView.class);
        shareGiftView = share_gift;
        // Same debounced routing for share_gift, which reaches VipTaskActivity through the same
        // method.
        shareGiftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openShareGift(v);
            }
        });

        // Plain lookups: these two views get no listener, so unbind only nulls them.
        target.mXRV = Utils.findRequiredViewAsType(view, R.id.xrv_funny_video, "field 'mXRV'", XRefreshView.class);
        target.mRvFunnyVideo = Utils.findRequiredViewAsType(view, R.id.rv_funny_video, "field 'mRvFunnyVideo'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPageTitle = null;
        target.mActionLeft = null;
        target.mActionRight = null;
        target.mBonusTask = null;
        target.mXRV = null;
        target.mRvFunnyVideo = null;

        // Removing the listeners drops their captured reference to target, so the views no longer
        // hold the fragment.
        actionLeftView.setOnClickListener(null);
        actionLeftView = null;
        shareGiftView.setOnClickListener(null);
        shareGiftView = null;

        this.target = null;
    }
}
