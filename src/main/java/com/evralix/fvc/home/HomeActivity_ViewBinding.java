/*
 * Binds a HomeActivity's pager and tab layout from its view tree when constructed, and clears them
 * again in unbind.
 */
package com.evralix.fvc.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    protected T target;

    public HomeActivity_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field name appears in the exception when the view is missing or has the wrong
        // type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        // After the first call target is null, so later unbind calls do nothing.
        if (target != null) {
            target.mViewPager = null;
            target.mTabLayout = null;
            target = null;
        }
    }
}
