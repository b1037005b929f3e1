/*
 * Binds SplashActivity's views for ButterKnife: the ad container, the skip label and the countdown
 * label. It also makes the skip label call enterHomeAct when clicked. unbind reverses this by
 * clearing the fields and the click listener, and may run only once per binding.
 */
package com.evralix.fvc.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View skipView;

  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting the description string, when the layout lacks the view
    // or the view has another type.
    target.mSplashAd = Utils.findRequiredViewAsType(source, R.id.splash_ad, "field 'mSplashAd'", FrameLayout.class);
    // The skip label is both a field and the skip button.
    view = Utils.findRequiredView(source, R.id.ad_timeout, "field 'mAdTimeout' and method 'enterHomeAct'");
    target.mAdTimeout = Utils.castView(view, R.id.ad_timeout, "field 'mAdTimeout'", TextView.class);
    // Kept so unbind can remove the listener after the target's fields are cleared.
    skipView = view;
    // ButterKnife's debouncing listener drops a click that follows too quickly on another, so a
    // double tap enters home once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterHomeAct();
      }
    });
    target.labelTickDown = Utils.findRequiredViewAsType(source, R.id.splash_tick_down, "field 'labelTickDown'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSplashAd = null;
    target.mAdTimeout = null;
    target.labelTickDown = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
