/*
 * A fragment whose two top tabs are linked to a ViewPager holding a recommended-video page and a
 * local-subscription page. Both pages are created in onCreate and served by VideoHomePagerAdapter
 * through the child fragment manager. The subscribe tab shows the user's county from
 * SubscribeManager. Tapping it opens LocationSelectActivity, and an OK result subscribes to the
 * returned zipcode. EventBus registration in onCreate and unregistration in onDestroy deliver
 * SubscribeEvent, which re-reads the area into the tab.
 */
package com.evralix.fvc.home2;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.funny.FunnyVideoFragment;
import com.evralix.fvc.local.SubscribeEvent;
import com.evralix.fvc.local.LocalSubscribeFragment;
import com.evralix.fvc.location.LocationSelectActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoHomeFragment extends BaseFragment {

    private static final String TAG = VideoHomeFragment.class.getSimpleName();

    /**
     * Refreshed from SubscribeManager on every refreshSubscribeTab call.
     */
    private UserInfo accountInfo;

    /**
     * Created in onCreate, which runs before onCreateView, so the adapter has both when the pager
     * first asks for pages.
     */
    private FunnyVideoFragment funnyVideoFragment;
    private LocalSubscribeFragment localSubscribeFragment;

    @BindView(R.id.tabs_video_home)
    TabLayout mTabLayout;

    @BindView(R.id.vp_video_home)
    ViewPager mPager;

    /**
     * 初始化TAB&Pager
     */
    private void initTabs() {

        // This listener only logs. Page switching comes from setupWithViewPager below.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "Select tab:" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 取消选中，不处理
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "Reselect tab:" + tab.getPosition());
                // 重复选择同一Tab，不处理
            }
        });

        // The child fragment manager makes both pages belong to this fragment rather than to the
        // hosting activity.
        VideoHomePagerAdapter pagerAdapter = new VideoHomePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views must be set after
        // it. getTabAt(0) and getTabAt(1) exist because getCount returns 2.
        mTabLayout.setupWithViewPager(mPager);

        View tabRecommend = LayoutInflater.from(getContext()).inflate(R.layout.tab_top_recommend, null);
        mTabLayout.getTabAt(0).setCustomView(tabRecommend);

        View tabSubscribe = LayoutInflater.from(getContext()).inflate(R.layout.tab_top_subscribe, null);
        TextView tabSubArea = ButterKnife.findById(tabSubscribe, R.id.tab_sub_area);
        mTabLayout.getTabAt(1).setCustomView(tabSubscribe);

        // Must run after tab 1's custom view is set, because it looks up tab_sub_area inside that
        // view.
        refreshSubscribeTab();

        tabSubArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent changeSubArea = new Intent(getActivity(), LocationSelectActivity.class);
                // Request code 65535 is matched in onActivityResult. Support fragments accept only
                // codes that fit in 16 bits, and 65535 is the largest such code.
                startActivityForResult(changeSubArea, 65535);
            }
        });

        // Marks the first tab's custom view as selected so its selector drawables start in the
        // selected state.
        mTabLayout.getTabAt(0).getCustomView().setSelected(true);
    }


    /**
     * 更新我的地区
     */
    private void refreshSubscribeTab() {
        accountInfo = SubscribeManager.getUserInfo();
        // The text changes only when both user info and an address exist; otherwise the tab keeps
        // whatever text it already shows.
        if (accountInfo != null && accountInfo.address != null) {
            TextView tabSubArea = ButterKnife.findById(mTabLayout.getTabAt(1).getCustomView(), R.id.tab_sub_area);
            tabSubArea.setText(accountInfo.address.county);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.frag_video_home, container, false);
        ButterKnife.bind(this, mainView);
        initTabs();
        return mainView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code is handled. The county is only logged and the
        // zipcode is subscribed; the tab text changes later, when onSubscribeResult runs.
        if (requestCode == 65535 && resultCode == Activity.RESULT_OK) {
            String area = data.getStringExtra("county");
            String zipcode = data.getStringExtra("zipcode");
            Log.w(TAG, "Subscribe to :" + area + "-" + zipcode);
            SubscribeManager.subscribe(zipcode);
        }
    }

    /**
     * Serves the two fragments created in onCreate(). The count is fixed at 2, and titles are empty
     * because the tabs use custom views.
     */
    class VideoHomePagerAdapter extends FragmentPagerAdapter {

        public VideoHomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 returns the video page and position 1 the subscription page; any other
            // position falls back to the video page.
            BaseFragment frag;
            switch (position) {
                case 0:
                    frag = funnyVideoFragment;
                    break;
                case 1:
                    frag = localSubscribeFragment;
                    break;
                default:
                    frag = funnyVideoFragment;
            }

            return frag;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        funnyVideoFragment = FunnyVideoFragment.newInstance();
        localSubscribeFragment = LocalSubscribeFragment.newInstance();

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so no events reach this fragment after
        // destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so it can update the tab view directly. Any SubscribeEvent
     * re-reads the user's area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeResult(SubscribeEvent subscribeEvent) {
        Log.w(TAG, "SubscribeEvent ...");
        refreshSubscribeTab();
    }

}
