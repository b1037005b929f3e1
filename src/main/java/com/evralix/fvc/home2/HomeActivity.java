/*
 * Shows one of two fragments in a portrait activity, chosen through a two-tab TabLayout. onCreate
 * binds the views, builds both tabs with custom views, reads the starting tab from the saved
 * bundle and shows that tab's fragment. Selecting a tab calls showFragment, which adds a fragment
 * to home_content the first time and afterwards only hides and shows. Both fragments therefore
 * live as long as this activity instance. Pressing back opens an exit dialog instead of closing
 * the activity.
 */
package com.evralix.fvc.home2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.funny.FunnyHomeFragment;
import com.evralix.fvc.home.ExitAppDialog;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;

public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Index of the starting tab, 0 or 1. Only two tabs are added, so any other value makes
     * getTabAt in onCreate return null.
     */
    private int currentTab = 0; // 当前Tab

    /**
     * TAB_TITLES and TAB_ICONS are parallel arrays: entry i gives the title and icon of tab i, and
     * showFragment(i) maps that tab to its fragment.
     */
    private static int[] TAB_TITLES = {
            R.string.str_tab_discovery,
            R.string.str_tab_sub
    };

    private static int[] TAB_ICONS = {
            R.drawable.tab_selector_discovery,
            R.drawable.tab_selector_subscribe
    };


    /**
     * Created together with the activity. Each one is added to home_content on its first
     * showFragment call and kept after that.
     */
    private FunnyHomeFragment discoveryFragment = FunnyHomeFragment.newInstance();
    private LocalSubscribeFragmentXRV subscribeFragment = LocalSubscribeFragmentXRV.newInstance();

    @BindView(R.id.home_content)
    FrameLayout mHomeContent;

    @BindView(R.id.home_tabs)
    TabLayout mTabLayout;

    private boolean dialogShowing = false;
    private Dialog exitDialog = null;

    private Handler handler = new Handler();

    /**
     * 创建桌面Tab布局
     *
     * @param title  TAB标题
     * @param iconId 图标资源ID
     */
    private View createTabView(String title, int iconId) {
        // Inflated with a null parent, so the root's layout attributes are not applied;
        // setCustomView places the view inside the tab.
        View tabView = LayoutInflater.from(this).inflate(R.layout.home_tab_item_side, null);
        TextView tabTitle = ButterKnife.findById(tabView, R.id.tab_name);
        tabTitle.setText(title);

        ImageView tabIcon = ButterKnife.findById(tabView, R.id.tab_icon);
        tabIcon.setImageResource(iconId);
        return tabView;
    }


    /**
     * A null context does nothing. REORDER_TO_FRONT brings an existing instance forward instead of
     * stacking a new one, and NEW_TASK allows calls from a non-activity context.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 显示对应的Fragment
     *
     * @param tabIndex Tab下标
     */
    private void showFragment(int tabIndex) {
        // Only indices 0 and 1 do anything; any other index leaves the content unchanged. Which
        // transaction runs depends on whether the target fragment is added.
        if (tabIndex == 0) {
            if (!discoveryFragment.isAdded()) {
                // Adding the fragment happens once per fragment; later selections go through the
                // hide/show branches, so each fragment keeps its views and state.
                getSupportFragmentManager().beginTransaction().add(R.id.home_content, discoveryFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(subscribeFragment).show(discoveryFragment).commit();
            }
        } else if (tabIndex == 1) {
            if (!subscribeFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(discoveryFragment).add(R.id.home_content, subscribeFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(discoveryFragment).show(subscribeFragment).commit();
            }
        }
    }

    /**
     * 初始化Tab按钮
     */
    private void setupTabs() {
        // The order of these two calls fixes tab positions 0 and 1, which showFragment maps to the
        // discovery and subscribe fragments.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(getString(TAB_TITLES[0]), TAB_ICONS[0])));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(getString(TAB_TITLES[1]), TAB_ICONS[1])));
        // The listener is attached after the tabs exist, so the first tab's automatic selection
        // fires no showFragment; onCreate shows the starting fragment itself.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "Select tab:" + tab.getPosition());
                showFragment(tab.getPosition());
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
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; the dialog decides.
        new ExitAppDialog(this).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are made anew with the activity, so the saved ones are not restored beside them.
        super.onCreate(null);
        setContentView(R.layout.act_home);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, since it uses mTabLayout.
        setupTabs();
        if (savedInstanceState != null) {
            // Example: a bundle holding "tab" = 1 makes the subscribe tab's view selected and
            // shows subscribeFragment; a missing key gives 0.
            currentTab = savedInstanceState.getInt("tab", 0);
        }

        // Only the custom view's selected state is set, which drives its selector icon. The
        // TabLayout's own selected tab is not changed here.
        mTabLayout.getTabAt(currentTab).getCustomView().setSelected(true);
        showFragment(currentTab);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancels the exit dialog on resume, but only when it is flagged as showing and has been
        // assigned.
        if (dialogShowing && exitDialog != null) {
            exitDialog.cancel();
        }
    }

}
