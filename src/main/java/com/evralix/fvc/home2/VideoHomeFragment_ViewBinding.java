package com.evralix.fvc.home2;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.evralix.fvc.R;

public class VideoHomeFragment_ViewBinding<T extends VideoHomeFragment> implements Unbinder {
  protected T target;

  public VideoHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Finds tabs_video_home and vp_video_home in source by id and assigns them to the target's
    // fields.
    target.mTabLayout = b_2.a(source, R.id.tabs_video_home, "field 'mTabLayout'", TabLayout.class);
    target.mPager = b_2.a(source, R.id.vp_video_home, "field 'mPager'", ViewPager.class);
  }
}
