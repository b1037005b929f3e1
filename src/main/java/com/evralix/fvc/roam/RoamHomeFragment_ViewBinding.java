/*
 * Binds the fragment's map view and left action button, and routes clicks from the left action and
 * record buttons to onUserAction. unbind clears the fields and listeners and throws if it is
 * called again.
 */
package com.evralix.fvc.roam;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.evralix.fvc.R;

public class RoamHomeFragment_ViewBinding<T extends RoamHomeFragment> implements Unbinder {

  protected T target;

  private View actionLeftView;

  private View roamRecordView;

  public RoamHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mPageLeft field and the click handler. castView throws if that
    // view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.action_left, "field 'mPageLeft' and method 'onUserAction'");
    target.mPageLeft = Utils.castView(view, R.id.action_left, "field 'mPageLeft'", ImageButton.class);
    actionLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    // The map view only fills a field; it gets no listener.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.roam_record, "method 'onUserAction'");
    roamRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mPageLeft = null;
    target.mMapView = null;
    actionLeftView.setOnClickListener(null);
    actionLeftView = null;
    roamRecordView.setOnClickListener(null);
    roamRecordView = null;
    this.target = null;
  }
}
