/*
 * Fills and clears HomeActivity's three view fields. The constructor looks up each id under source
 * and casts it, failing when a view is missing or has the wrong type. unbind sets the fields to
 * null.
 */
package com.evralix.fvc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvDiscover = Utils.findRequiredViewAsType(source, R.id.tv_discover, "field 'tvDiscover'", TextView.class);
    target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContainer = null;
    target.tvDiscover = null;
    target.tvLocal = null;

    // Clearing target makes any second unbind call throw.
    this.target = null;
  }
}
