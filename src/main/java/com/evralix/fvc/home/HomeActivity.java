/*
 * Hosts a four-page ViewPager under a bottom TabLayout whose tabs carry custom icon-and-text
 * views, and keeps tab selection and page position in step both ways. It also runs a WeChat VIP
 * payment. startWechatPay, also reached through handler message 0xf2, posts a pay request, keeps
 * the returned order number in orderNo and hands the order to WxPayHelper. The outcome arrives
 * later as a PayResultEvent on EventBus, and on success refreshAccountInfo verifies orderNo and
 * stores the returned user info in prefs. When no zip code is saved, onCreate opens
 * LocationSelectActivity and onActivityResult subscribes to the area it returns.
 */
package com.evralix.fvc.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountFragment;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.base.LoadingDialogs;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.funny.FunnyVideoFragment;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;
import com.evralix.fvc.location.LocationSelectActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.wechat.LocalVideoFragment;
import com.evralix.fvc.wxapi.PayOrder;
import com.evralix.fvc.wxapi.PayResultEvent;
import com.evralix.fvc.wxapi.WxPayHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * tabTitles and tabIcons are parallel arrays indexed by tab position. Their length sets the
     * page count in getCount(), so it must stay equal to the four fragments and the four getTabAt calls
     * in setupTabs.
     */
    private static int[] tabTitles = new int[]{R.string.str_tab_online, R.string.str_tab_subscribe, R.string.str_tab_local, R.string.str_tab_acc};
    private static int[] tabIcons = new int[]{R.drawable.tab_selector_online, R.drawable.tab_selector_subscribe, R.drawable.tab_selector_local, R.drawable.tab_selector_acc};
    @BindView(R.id.home_content)
    ViewPager mViewPager;
    @BindView(R.id.home_tabs)
    TabLayout mTabLayout;
    /**
     * Set to this in onCreate, so the anonymous callbacks can pass it to dialogs and toasts.
     */
    private Context context;
    /**
     * Holds the latest intent from onNewIntent until onResume reads its target tab.
     */
    private Intent newIntent;
    /**
     * Empty until the pay server answers with result 3, and reset to empty once refreshAccountInfo
     * gets result 0 for it.
     */
    private String orderNo = "";
    /**
     * Read by TabPagerAdapter.getItem, so every slot must be filled before the pager first builds
     * its pages.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * One loading dialog is shared by the payment steps: it is opened in startWechatPay and
     * replaced by a verification dialog when the payment succeeds.
     */
    private Dialog progressDialog = null;
    /**
     * Page shown before the last tab tap, or the page restored from saved state; a failed payment
     * selects this tab again. For example, tapping tab 0 while page 3 shows leaves 3 here.
     */
    private int currentTab = 0;
    /**
     * Created without a looper argument, so it runs on the thread that builds the activity; only
     * message code 0xf2 does anything.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xf2:
                    HomeActivity.this.startWechatPay();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置tab view里面的文本和图标
     *
     * @param txt      文本内容
     * @param iconResId 图标id
     */
    private View createTabView(String txt, int iconResId) {
        // Inflated with no parent, then attached to its tab through setCustomView.
        View v = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);
        ((TextView) v.findViewById(R.id.tab_name)).setText(txt);
        ((ImageView) v.findViewById(R.id.tab_icon)).setImageResource(iconResId);
        return v;
    }

    /**
     * 设置底部导航栏事件监听以及tab内容
     */
    private void setupTabs() {
        // 设置ViewPager
        this.mViewPager.setAdapter(new HomeActivity.TabPagerAdapter(this.getSupportFragmentManager()));
        // This creates one tab per adapter page, so the four getTabAt calls below return tabs only
        // after this call.
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        // set the custom view of each tab
        TabLayout.Tab tab0 = this.mTabLayout.getTabAt(0);
        TabLayout.Tab tab1 = this.mTabLayout.getTabAt(1);
        TabLayout.Tab tab2 = this.mTabLayout.getTabAt(2);
        TabLayout.Tab tab3 = this.mTabLayout.getTabAt(3);

        // Tab i takes title and icon from index i of the parallel arrays.
        tab0.setCustomView(createTabView(getString(tabTitles[0]), tabIcons[0]));
        tab1.setCustomView(createTabView(getString(tabTitles[1]), tabIcons[1]));
        tab2.setCustomView(createTabView(getString(tabTitles[2]), tabIcons[2]));
        tab3.setCustomView(createTabView(getString(tabTitles[3]), tabIcons[3]));

        // set up tab listener
        this.mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Each branch first records the page on screen, then moves the pager. When the user
            // swipes, onPageSelected has already moved the pager, so currentTab gets the new page
            // rather than the old one.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 切换到当前tab
                if (tab == HomeActivity.this.mTabLayout.getTabAt(0)) {
                    HomeActivity.this.currentTab = HomeActivity.this.mViewPager.getCurrentItem();
                    HomeActivity.this.mViewPager.setCurrentItem(0);
                } else if (tab == HomeActivity.this.mTabLayout.getTabAt(2)) {
                    HomeActivity.this.currentTab = HomeActivity.this.mViewPager.getCurrentItem();
                    HomeActivity.this.mViewPager.setCurrentItem(2);
                } else if (tab == HomeActivity.this.mTabLayout.getTabAt(1)) {
                    HomeActivity.this.currentTab = HomeActivity.this.mViewPager.getCurrentItem();
                    HomeActivity.this.mViewPager.setCurrentItem(1);
                } else if (tab == HomeActivity.this.mTabLayout.getTabAt(3)) {
                    HomeActivity.this.currentTab = HomeActivity.this.mViewPager.getCurrentItem();
                    HomeActivity.this.mViewPager.setCurrentItem(3);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 监听微信回调后更新VIP信息
     */
    private void refreshAccountInfo() {
        // Queries the order number stored by startWechatPay.
        Map<String, String> params = ApiParams.orderQueryParams(orderNo);
        JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, ApiParams.payVerifyUrl, params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                Log.i(HomeActivity.TAG, "onResponse:" + response.toString());
                // Only result 0 clears the order and updates the account; any other value leaves
                // orderNo and the dialog untouched.
                int result = JsonUtils.optInt(response, "result");
                // Thread.sleep 强制休眠3秒
                try {
                    // The three-second pause runs on the callback's thread before the result is
                    // examined.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (result == 0) {
                    orderNo = "";
                    // The user info sits under config.user_info and is stored as raw JSON text
                    // under the prefs key account_info.
                    JSONObject jsonObject = JsonUtils.optObject(response, "config");
                    if (jsonObject != null) {
                        JSONObject userInfoObject = JsonUtils.optObject(jsonObject, "user_info");
                        // 更新本地VIP信息
                        HomeActivity.this.prefs.edit().putString("account_info", userInfoObject.toString()).apply();
                    }
                    // The success toast appears only while the verification dialog is still on
                    // screen.
                    if (HomeActivity.this.progressDialog != null && HomeActivity.this.progressDialog.isShowing()) {
                        HomeActivity.this.progressDialog.dismiss();
                        ToastUtil.showToast(HomeActivity.this.context, "支付成功，资料更新完成");
                    }
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.i(HomeActivity.TAG, "onErrorResponse:" + error.toString());
            }
        });
        // The request goes through the app's shared queue; the listeners above handle the outcome.
        this.app.addToRequestQueue(request);
    }

    public void startWechatPay() {
        // The dialog stays up until a PayResultEvent or the verification response dismisses it.
        this.progressDialog = LoadingDialogs.createLoadingDialog(this.context, "正在使用微信支付");
        this.progressDialog.show();
        // Builds the pay request from the device tag and the WeChat open id in prefs, each empty
        // when absent, plus the fixed value 18.
        Map<String, String> params = ApiParams.vipParams(
                this.prefs.getString("device_tag", ""),
                this.prefs.getString("wechat_open_id", ""),
                18);
        JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, ApiParams.payUrl, params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                // Results 0, 1 and 2 are only logged and leave the loading dialog showing; only
                // result 3 carries an order to pay.
                int result = JsonUtils.optInt(response, "result");
                if (result == 0) {
                    Log.e(HomeActivity.TAG, "onResponse result:0");
                } else if (result == 1 || result == 2) {
                    Log.e(HomeActivity.TAG, "onResponse result:1 || 2");
                } else if (result == 3) {
                    // The whole response body is mapped onto PayOrder by Gson.
                    PayOrder order = HomeActivity.this.gson.fromJson(response.toString(),
                            new TypeToken<PayOrder>() {
                            }.getType());
                    if (order != null) {
                        // The order number is kept before paying so that refreshAccountInfo can
                        // verify this order.
                        HomeActivity.this.orderNo = order.outTradeNo;
                        WxPayHelper.pay(order);
                    }
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.i(HomeActivity.TAG, "onErrorResponse:" + error.toString());
            }
        });
        this.app.addToRequestQueue(request);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 在区域选择界面选择城市，更新订阅zipcode
        if (requestCode == 0xffff && resultCode == RESULT_OK) {
            String county = intent.getStringExtra("county");
            String zipcode = intent.getStringExtra("zipcode");
            Log.w(TAG, "Subscribe to :" + county + '-' + zipcode);
            this.account.subscribeArea(zipcode);
        }
    }

    public void onBackPressed() {
        // The default back action never runs. On any other page, back returns to page 0; on page 0
        // it shows ExitAppDialog, because slot 0 holds the FunnyVideoFragment.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        } else if (this.fragments[this.mViewPager.getCurrentItem()] instanceof FunnyVideoFragment) {
            new ExitAppDialog(this).show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // 初始化布局
        setContentView(R.layout.act_home_pager);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化ButterKnife
        ButterKnife.bind(this);
        // 设置底部导航栏
        this.setupTabs();
        // 初始化fragments
        this.fragments[0] = new FunnyVideoFragment();
        // Slot order has to match the tabTitles and tabIcons order, because the adapter serves
        // pages by index.
        this.fragments[1] = new LocalSubscribeFragmentXRV();
        this.fragments[2] = new LocalVideoFragment();
        this.fragments[3] = new AccountFragment();
        // 监听页面滑动，设置对应的底部导航栏高亮
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Makes the highlighted tab follow swipes. The select call triggers onTabSelected,
                // which sets the pager to the page it already shows.
                HomeActivity.this.mTabLayout.getTabAt(position).select();
            }
        });
        // 初始高亮
        if (savedInstanceState != null) {
            // Reads the page that onSaveInstanceState stored under "tab", falling back to 0.
            this.currentTab = savedInstanceState.getInt("tab", 0);
            // Marks the custom view itself as selected so its selector shows the highlighted state
            // from the start.
            this.mTabLayout.getTabAt(this.currentTab).getCustomView().setSelected(true);
            this.mViewPager.setCurrentItem(this.currentTab);
        } else {
            this.mTabLayout.getTabAt(0).getCustomView().setSelected(true);
            this.mViewPager.setCurrentItem(0);
        }
        UserInfo userInfo = this.account.getUserInfo();
        // Counts as a first launch when there is no user info, no address, or an empty zip code.
        boolean isFirstLaunch = userInfo == null || userInfo.address == null || userInfo.address.zipCode.equals("");
        if (isFirstLaunch) {
            Intent intent = new Intent(this, LocationSelectActivity.class);
            // The chosen area returns through onActivityResult under request code 0xffff.
            this.startActivityForResult(intent, 0xffff);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // 解除EventBus注册
        if (EventBus.getDefault().isRegistered(this)) {
            // Matches the registration in onCreate, so events stop reaching a destroyed activity.
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onNewIntent(Intent intent) {
        // Stored rather than acted on here; onResume, which follows onNewIntent, switches the tab.
        this.newIntent = intent;
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResultEvent(PayResultEvent event) {
        Log.i(TAG, event.toString());
        if (event.status == 1) {
            // 关闭支付进度框
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                ToastUtil.showToast(this.context, "支付失败...");
                this.progressDialog.dismiss();
            }
            // Returns to the page that showed before the last tab tap.
            this.mTabLayout.getTabAt(this.currentTab).select();
        } else if (event.status == 0) {
            // Swaps the payment dialog for a verification dialog, which the verification response
            // closes once it gets result 0.
            this.progressDialog.dismiss();
            // 开启状态更新进度框
            this.progressDialog = LoadingDialogs.createLoadingDialog(this.context, "确认支付结果...");
            this.progressDialog.show();
            this.refreshAccountInfo();
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.newIntent != null) {
            // switch to the tab requested by the new intent
            int targetTab = this.newIntent.getIntExtra("TARGET_TAB", 0);
            this.mViewPager.setCurrentItem(targetTab);
            // Cleared so that each new intent switches the tab only once, not on every resume.
            this.newIntent = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "tab", the key onCreate reads when restoring.
        outState.putInt("tab", this.mViewPager.getCurrentItem());
    }

    /**
     * Serves pages from the activity's fragments array. FragmentPagerAdapter asks getItem only for
     * pages whose fragment the FragmentManager does not already hold.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // fragment shown on the given page
        @Override
        public Fragment getItem(int index) {
            Fragment fragment;
            // An index outside 0 to 3 falls back to the first fragment.
            switch (index) {
                case 0:
                    fragment = fragments[0];
                    break;
                case 1:
                    fragment = fragments[1];
                    break;
                case 2:
                    fragment = fragments[2];
                    break;
                case 3:
                    fragment = fragments[3];
                    break;
                default:
                    fragment = fragments[0];
            }

            return fragment;
        }

        // number of pages
        @Override
        public int getCount() {
            // The page count comes from tabTitles, so it is 4 and sets how many tabs
            // setupWithViewPager makes.
            return HomeActivity.tabTitles.length;
        }

        // title of the given page
        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager gives each tab this text before setupTabs replaces the tab with
            // its custom view.
            return HomeActivity.this.getString(HomeActivity.tabTitles[position]);
        }
    }

}
