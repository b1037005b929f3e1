// Stand-in for com.skw.library's per-activity focus helper factory (not served by any registry).
package com.skw.library.helper;

import android.app.Activity;

public class ActivityHelperFactory {

  public static ActivityHelper create(Activity activity) {
    return new ActivityHelper(activity);
  }
}
