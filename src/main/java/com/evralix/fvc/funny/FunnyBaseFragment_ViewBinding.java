/*
 * ButterKnife binding that finds the required funny_frame_tips FrameLayout and assigns it to
 * mFrameTips. Subclasses call this constructor first and then add their own views.
 */
package com.evralix.fvc.funny;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class FunnyBaseFragment_ViewBinding<T extends FunnyBaseFragment> implements Unbinder {
  protected T target;

  public FunnyBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mFrameTips = Utils.findRequiredViewAsType(source, R.id.funny_frame_tips, "field 'mFrameTips'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind may run once; after that, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFrameTips = null;

    this.target = null;
  }
}
