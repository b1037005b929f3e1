/*
 * Holds one activity and, on apply, replaces that activity's window background with a solid black
 * ColorDrawable.
 */
package com.evralix.fvc.base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * The backdrop a screen loads its content over: apply() (after setContentView) gives the window a
 * black background, so a video that is still loading shows on black, not on the theme's colour.
 */
public class LoadingOverlay {
  private final Activity activity;

  public LoadingOverlay(Activity activity) {
    this.activity = activity;
  }

  public void apply() {
    activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
  }
}
