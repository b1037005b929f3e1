// Stand-in for com.skw.library's ViewPagerContainsHScorll (not served by any registry): a ViewPager whose pages may scroll sideways.
package com.skw.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that leaves a horizontal drag to the page's child that can still scroll that way.
 */
public class ViewPagerContainsHScorll extends ViewPager {

  public ViewPagerContainsHScorll(Context context) {
    super(context);
  }

  public ViewPagerContainsHScorll(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
    return (v != this && v.canScrollHorizontally(-dx)) || super.canScroll(v, checkV, dx, x, y);
  }
}
