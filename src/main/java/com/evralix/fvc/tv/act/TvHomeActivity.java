/*
 * Builds a two-page TV home screen: a pager of fragments from TvHomePagerAdapter sits under a row
 * of two text tabs, with focus and selection kept in step both ways. When a tab gains focus, the
 * pager moves to that tab's index, which is stored as the tab's tag. When a page is selected, its
 * tab gets the purple background and the other tab the transparent one. Focus entering the tab
 * container is passed on to the current page's tab, and the attached FunnyAllFragment is kept so
 * that a center key on page 0 can refresh its adapter.
 */
package com.evralix.fvc.tv.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skw.library.ViewPagerContainsHScorll;
import com.skw.library.helper.ActivityHelper;
import com.skw.library.helper.ActivityHelperFactory;
import com.evralix.fvc.R;
import com.evralix.fvc.funny.FunnyAllFragment;
import com.evralix.fvc.tv.adapter.TvHomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视版主页
 */
public class TvHomeActivity extends FragmentActivity {
    /**
     * Container holding both tabs; its focus listener redirects focus to the tab of the current
     * page.
     */
    private RelativeLayout tabContainer;
    private TextView firstTab, secondTab;
    private ViewPagerContainsHScorll viewPager;
    private ActivityHelper homeHelper;
    /**
     * Set only through onAttachFragment, so it stays null until a FunnyAllFragment is attached;
     * onKeyDown checks for that.
     */
    private FunnyAllFragment funnyFragment;
    private String logTag = "MainActivity";
    /**
     * The array index is the page index, so tab1 maps to page 0 and tab2 to page 1, and the order
     * must match the adapter's pages.
     */
    private int[] tabIds = {R.id.tab1, R.id.tab2};
    /**
     * Filled in setupViews in the same order as tabIds, so get(currentItem) returns the tab of the
     * current page.
     */
    private List<TextView> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tv_home);
        homeHelper = ActivityHelperFactory.create(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        homeHelper.release();
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof FunnyAllFragment) funnyFragment = (FunnyAllFragment) fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ENTER on a tile of the funny page plays the tile that has focus, as on the root home
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && viewPager.getCurrentItem() == 0 && viewPager.hasFocus() && funnyFragment != null) {
            // The key is consumed only while page 0 is showing and focus is inside the pager;
            // otherwise it falls through to the default handling.
            funnyFragment.refreshAdapter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setupViews() {
        firstTab = (TextView) findViewById(R.id.tab1);
        secondTab = (TextView) findViewById(R.id.tab2);
        viewPager = (ViewPagerContainsHScorll) findViewById(R.id.viewPager);
        TvHomePagerAdapter adapter = new TvHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side alive, so with two pages both fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // highlight the tab of the selected page
                if (position == 0) {
                    // Only positions 0 and 1 are handled; any other index leaves both backgrounds
                    // as they are.
                    firstTab.setBackground(getResources().getDrawable(R.drawable.shape_rr_purple));
                    secondTab.setBackground(getResources().getDrawable(R.drawable.shape_rr_tarnsparent));
                } else if (position == 1) {
                    secondTab.setBackground(getResources().getDrawable(R.drawable.shape_rr_purple));
                    firstTab.setBackground(getResources().getDrawable(R.drawable.shape_rr_tarnsparent));
                }
            }
        });

        // The listener does not run for the page shown at start, so the first tab is highlighted
        // here to match page 0.
        firstTab.setBackground(getResources().getDrawable(R.drawable.shape_rr_purple));
        secondTab.setBackground(getResources().getDrawable(R.drawable.shape_rr_tarnsparent));

        tabContainer = (RelativeLayout) findViewById(R.id.tabContent);
        tabContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(logTag, "onFocusChange  tabContent");
                if (hasFocus) {
                    // The loop below fills tabViews during setupViews, so by the time focus
                    // arrives it holds both tabs and index 0 or 1 is valid.
                    tabViews.get(viewPager.getCurrentItem()).requestFocus();
                }
            }
        });

        for (int i = 0; i < tabIds.length; i++) {
            TextView tab = (TextView) findViewById(tabIds[i]);
            // The plain tag holds the page index that the focus listener reads back with an int
            // cast; the keyed tags are stored separately and don't overwrite it.
            tab.setTag(i);
            tab.setTag(R.id.focus_type, "focus_tab_view");
            tab.setTag(R.id.focus_type_is_translate, true);
            tab.setTag(R.id.focus_type_is_scale_anim, true);
            tab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        int tab = (int) v.getTag();
                        Log.d(logTag, "onFocusChange  tab:" + tab);
                        // Moving between tabs with the D-pad switches pages at once, and a change
                        // of page then runs onPageSelected, which updates the tab backgrounds.
                        viewPager.setCurrentItem(tab);
                    }
                }
            });
            tabViews.add(tab);
        }
    }
}
