/*
 * Fills the activity's five view fields from its content view and wires the back button to
 * onPageBack, then on unbind nulls those fields and detaches the listener. The back button is also
 * kept in actionLeftView, because unbind still needs it after the target's field has been cleared.
 */
package com.evralix.fvc.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LocationSelectActivity_ViewBinding<T extends LocationSelectActivity> implements Unbinder {
    protected T target;
    private View actionLeftView;

    public LocationSelectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.elvCounties = Utils.findRequiredViewAsType(source, R.id.elv_counties, "field 'elvCounties'", ExpandableListView.class);
        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
        View view;
        // One required lookup serves both the field and the click method, so the description names
        // both for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.action_left, "field 'mActionLeft' and method 'onPageBack'");
        target.mActionLeft = Utils.castView(view, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
        actionLeftView = view;
        // The debouncing listener ignores clicks that arrive before an earlier one has been
        // handled, so a quick double tap calls onPageBack once.
        actionLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageBack();
            }
        });
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
        target.vgTips = Utils.findRequiredViewAsType(source, R.id.location_tips, "field 'vgTips'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.elvCounties = null;
        target.mPageTitle = null;
        target.mActionLeft = null;
        target.mLoading = null;
        target.vgTips = null;

        // The listener is removed before the reference is dropped, so the button no longer holds a
        // callback into the target.
        actionLeftView.setOnClickListener(null);
        actionLeftView = null;

        this.target = null;
    }
}
