/*
 * Hosts three video list fragments in a ViewPager, with a TabLayout whose tabs use inflated custom
 * views. The children are created once in onCreate and handed out by FunnyPagerAdapter, which
 * onCreateView installs through the child fragment manager after ButterKnife has bound the views.
 * The share_gift and btn_account buttons both route to openShareGift, which opens the VIP task or
 * account screen by view id.
 */
package com.evralix.fvc.funny;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountHomeActivity;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.vip.VipTaskActivity;

public class FunnyHomeFragment extends BaseFragment {
    private static final String TAG = FunnyHomeFragment.class.getSimpleName();
    /**
     * Assigned in onCreate, which runs before onCreateView builds the adapter that returns them.
     */
    private FunnyAllFragment mAllFragment;
    private FunnyTop100Fragment mTop100Fragment;
    private FunnyLatestFragment mLatestFragment;

    @BindView(R.id.share_gift)
    ImageView mBonusTask;
    @BindView(R.id.vp_funny_home)
    ViewPager mPager;
    @BindView(R.id.tabs_funny_home)
    TabLayout mTabLayout;

    public static FunnyHomeFragment newInstance() {
        Bundle args = new Bundle();
        FunnyHomeFragment fragment = new FunnyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化Tab标签
     */
    private void setupTabs() {

        // This listener only logs tab positions.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "Select tab:" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "Reselect tab:" + tab.getPosition());
            }
        });

        // The pager shows the three instances created in onCreate(Bundle).
        FunnyPagerAdapter pagerAdapter = new FunnyPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);

        // With three pages, a limit of 2 keeps every page created whichever one is shown: from
        // page 0, both pages 1 and 2 lie within range.
        mPager.setOffscreenPageLimit(2); // Pre-setup two fragments

        // Rebuilds the tabs from the adapter, one per page with its empty title, so custom views
        // can only be attached after this call. getTabAt(0) to getTabAt(2) exist because getCount
        // is 3.
        mTabLayout.setupWithViewPager(mPager);

        View allTab = LayoutInflater.from(getContext()).inflate(R.layout.tab_funny_all, null);
        mTabLayout.getTabAt(0).setCustomView(allTab);
        View top100Tab = LayoutInflater.from(getContext()).inflate(R.layout.tab_funny_top100, null);
        mTabLayout.getTabAt(1).setCustomView(top100Tab);
        View latestTab = LayoutInflater.from(getContext()).inflate(R.layout.tab_funny_latest, null);
        mTabLayout.getTabAt(2).setCustomView(latestTab);

        // Marks the first tab's custom view as selected, so its selected look shows before any tab
        // change.
        mTabLayout.getTabAt(0).getCustomView().setSelected(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_funny_home, container, false);

        ButterKnife.bind(this, view);

        setupTabs();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAllFragment = FunnyAllFragment.newInstance();
        mTop100Fragment = FunnyTop100Fragment.newInstance();
        mLatestFragment = FunnyLatestFragment.newInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.share_gift, R.id.btn_account})
    public void openShareGift(View view) {
        // Both bound buttons land here, so the view id picks the screen; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.share_gift:
                VipTaskActivity.start(getContext());
                break;
            case R.id.btn_account:
                AccountHomeActivity.start(getContext());
                break;

            default:
                break;
        }
    }

    /**
     * Non-static inner class, so getItem can read the enclosing fragment's three children.
     */
    class FunnyPagerAdapter extends FragmentPagerAdapter {
        public FunnyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int i) {
            FunnyBaseFragment fragment;
            switch (i) {
                case 0:
                    fragment = mAllFragment;
                    break;
                case 1:
                    fragment = mTop100Fragment;
                    break;
                case 2:
                    fragment = mLatestFragment;
                    break;
                // getCount is 3, so the pager requests only indexes 0 to 2 and never reaches this
                // branch.
                default:
                    fragment = mTop100Fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads these titles; the visible labels come from the custom views
            // instead.
            return "";
        }
    }
}
