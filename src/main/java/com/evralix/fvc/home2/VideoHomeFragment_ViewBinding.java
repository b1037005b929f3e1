/*
 * Binds VideoHomeFragment's tab layout and view pager from the fragment's inflated root by id, and
 * clears both on unbind. onCreateView calls ButterKnife.bind before initTabs, so the fields are
 * set before use. A second unbind throws, because the target reference is cleared the first time.
 */
package com.evralix.fvc.home2;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VideoHomeFragment_ViewBinding<T extends VideoHomeFragment> implements Unbinder {
  protected T target;

  public VideoHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_video_home, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_video_home, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTabLayout = null;
    target.mPager = null;
    this.target = null;
  }
}
