/*
 * Fills a ProvinceHolder's name and indicator from a province row view through required lookups,
 * and nulls them on unbind, so both ids must exist in the row layout or binding fails.
 */
package com.evralix.fvc.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LocationSelectActivity$ProvinceHolder_ViewBinding<T extends LocationSelectActivity.ProvinceHolder> implements Unbinder {
    protected T target;

    public LocationSelectActivity$ProvinceHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.province, "field 'name'", TextView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.expand_indicator, "field 'indicator'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.indicator = null;

        // Clearing target last makes any later unbind call throw.
        this.target = null;
    }
}
