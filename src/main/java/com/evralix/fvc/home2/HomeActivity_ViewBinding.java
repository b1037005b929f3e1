/*
 * Binds HomeActivity's content frame and tab layout from the given root view by id, and clears
 * both fields on unbind. The constructor must run before the activity touches those fields. A
 * second unbind throws, because target is already null.
 */
package com.evralix.fvc.home2;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.mHomeContent = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'mHomeContent'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so this check makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHomeContent = null;
    target.mTabLayout = null;

    this.target = null;
  }
}
