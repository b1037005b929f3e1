/*
 * Reads the platform's status_bar_height dimension by resource name; getIdentifier returns 0 for
 * an unknown name, which takes the 0 branch.
 */
package com.evralix.fvc.util;

import android.content.Context;

public class StatusBarUtil {
  /**
   * The status bar's height in pixels, 0 where the platform names none.
   */
  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }
}
