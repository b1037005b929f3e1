/*
 * ButterKnife binding for FunnyHomeFragment. The share_gift view fills mBonusTask and also gets a
 * click handler, and the tab layout and pager fill their fields. btn_account gets only a click
 * handler, and both clicks call openShareGift with the clicked view. unbind clears the fields and
 * both listeners once.
 */
package com.evralix.fvc.funny;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class FunnyHomeFragment_ViewBinding<T extends FunnyHomeFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners; btn_account has no field on the fragment.
   */
  private View mShareGiftView;
  private View mAccountView;

  public FunnyHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.share_gift, "field 'mBonusTask' and method 'openShareGift'");
    target.mBonusTask = Utils.castView(view, R.id.share_gift, "field 'mBonusTask'", ImageView.class);
    mShareGiftView = view;
    // Clicks are debounced, so a rapid second click is ignored. The clicked view is passed on so
    // openShareGift can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShareGift(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_funny_home, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_funny_home, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_account, "method 'openShareGift'");
    mAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShareGift(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBonusTask = null;
    target.mTabLayout = null;
    target.mPager = null;

    mShareGiftView.setOnClickListener(null);
    mShareGiftView = null;
    mAccountView.setOnClickListener(null);
    mAccountView = null;

    this.target = null;
  }
}
