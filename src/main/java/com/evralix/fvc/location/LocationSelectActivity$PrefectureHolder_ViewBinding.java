/*
 * Fills the four view fields of a PrefectureHolder from a city row view, and clears them on
 * unbind. ButterKnife.bind in the PrefectureHolder constructor reaches this constructor, and every
 * lookup is required, so a row layout missing any of the four ids fails at bind time instead of
 * leaving a null field.
 */
package com.evralix.fvc.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LocationSelectActivity$PrefectureHolder_ViewBinding<T extends LocationSelectActivity.PrefectureHolder> implements Unbinder {
    protected T target;

    public LocationSelectActivity$PrefectureHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.self = Utils.findRequiredViewAsType(source, R.id.ll_prefecture, "field 'self'", ViewGroup.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.prefecture, "field 'name'", TextView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.expand_indicator, "field 'indicator'", ImageView.class);
        target.counties = Utils.findRequiredViewAsType(source, R.id.counties, "field 'counties'", GridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.self = null;
        target.name = null;
        target.indicator = null;
        target.counties = null;

        this.target = null;
    }
}
