/*
 * Serves the two fixed pages of a ViewPager through FragmentPagerAdapter.
 */
package com.evralix.fvc.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evralix.fvc.funny.FunnyAllFragment;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;

/**
 * The two pages of the TV home, in tab order: the funny feed, then the subscribed area's videos.
 */
public class TvHomePagerAdapter extends FragmentPagerAdapter {

  public TvHomePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    // Position 0 gives the funny feed and any other position the subscribe list;
    // FragmentPagerAdapter asks only when its FragmentManager holds no fragment for that page, so
    // a new instance is made only then.
    return position == 0 ? FunnyAllFragment.newInstance() : LocalSubscribeFragmentXRV.newInstance();
  }

  @Override
  public int getCount() {
    // Must match the branches in getItem; the only positions are 0 and 1.
    return 2;
  }
}
