/*
 * ButterKnife binding for MainActivity. It finds the required amap MapView and goto_wuxiang button
 * in the source view, assigns the map to the activity and routes debounced clicks to gotoWuxiang;
 * unbind reverses this once.
 */
package com.evralix.fvc.example;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.evralix.fvc.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View mGotoButton;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mMapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.goto_wuxiang, "method 'gotoWuxiang'");
    mGotoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoWuxiang();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mMapView = null;
    mGotoButton.setOnClickListener(null);
    mGotoButton = null;
    this.target = null;
  }
}
