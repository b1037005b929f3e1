/*
 * Shows the subscribed area's videos in a two-column staggered grid inside an XRefreshView, and
 * locates the device when the account has no place yet. onCreateView wires the adapter with a
 * load-more footer and the refresh listener, then loadAccountAndRefresh calls mXRV.startRefresh.
 * The listener's onRefresh loads list 241 and replaces the items, and onLoadMore loads list 242
 * and appends them. onStart starts AMap locating, with a 60-second countdown that counts elapsed
 * seconds. The listener either shows a failure panel or saves the coordinates and offers the place
 * for confirmation. The guide, the locating tip, the failure panels and the result panel all share
 * vgSubTips. Confirming or picking an area calls account.subscribeArea, and a SubscribeEvent
 * starts a new refresh.
 */
package com.evralix.fvc.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountHomeActivity;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.local.video.VideoItem;
import com.evralix.fvc.local.video.VideoService;
import com.evralix.fvc.local.video.VideoServiceImpl;
import com.evralix.fvc.location.LocationSelectActivity;
import com.evralix.fvc.sohu.GridSpacingDecoration;
import com.evralix.fvc.wechat.LocalVideoManagerActivity;
import com.evralix.fvc.wechat.LocalVideoSectionedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.stats.StatsManager;

public class LocalSubscribeFragmentXRV extends BaseFragment {
    private static final String TAG = LocalSubscribeFragmentXRV.class.getSimpleName();

    @BindView(R.id.page_title) TextView mPageTitle;

    @BindView(R.id.action_left) ImageButton mActionLeft;

    @BindView(R.id.rv_subscribe) RecyclerView mRvSubscribe;

    @BindView(R.id.action_right) TextView mAccSub;

    @BindView(R.id.xrv_subscribe) XRefreshView mXRV;

    @BindView(R.id.sub_tips) ViewGroup vgSubTips;

    private UserInfo accountState;
    private StaggeredGridLayoutManager layoutManager;
    private VideoService repository;
    private boolean subscribed = false;
    private WelcomeSubscribeDialog welcomeDialog;
    private LocalSubscribeAdapter adapter;
    /**
     * 定位服务客户端
     */
    public AMapLocationClient locationClient = null;
    /**
     * 定位监听对象
     */
    private AMapLocationListener locationListener = null;

    /**
     * handle welcome dialog after publish
     */
    private Handler welcomeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only acts while a dialog has been shown; the message content is not read.
            if (welcomeDialog != null) {
                welcomeDialog.dismiss();
                LocalVideoManagerActivity.start(getActivity(), LocalVideoSectionedAdapter.MODE_PUBLISH);
            }
        }
    };

    public LocalSubscribeFragmentXRV() {
        // Required empty public constructor
    }
    /**
     * 地址编码
     */
    private String cityCode = "";

    private List<VideoItem> videos = new ArrayList<>();

    public static LocalSubscribeFragmentXRV newInstance() {

        Bundle args = new Bundle();

        LocalSubscribeFragmentXRV fragment = new LocalSubscribeFragmentXRV();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a full-size guide overlay; tapping anywhere on it removes every child of vgSubTips.
     */
    private View createGuideView() {
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_sub_guide, null);
        view.setLayoutParams(relParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGuideViews();
            }
        });
        return view;
    }

    private void removeGuideViews() {
        vgSubTips.removeAllViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_local_subscribe_xrv, container, false);
        ButterKnife.bind(this, view);

        // Registration is tied to view creation; onDestroyView() undoes it under the mirrored check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mActionLeft.setImageResource(R.mipmap.icon_profile);
        mPageTitle.setText(R.string.str_title_sub);

        repository = VideoServiceImpl.getInstance(app);

        accountState = account.getUserInfo();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRvSubscribe.addItemDecoration(new GridSpacingDecoration(5, 2));
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so it can skip measuring itself again on updates.
        mRvSubscribe.setHasFixedSize(true);

        mRvSubscribe.setLayoutManager(layoutManager);

        // disable change animations
        RecyclerView.ItemAnimator animator = mRvSubscribe.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        adapter = new LocalSubscribeAdapter(getActivity());
        adapter.setHasStableIds(true);
        // The footer becomes the adapter's load-more view; onLoadMore fetches it back through
        // getCustomLoadMoreView to hide it when a page comes back empty.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));

        mRvSubscribe.setAdapter(adapter);

        // Set the pinned time return to normal.
        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        // Enables pull-up loading, which is what drives onLoadMore below.
        mXRV.setPullLoadEnable(true);

        // set listener, refresh or loadMore invoked.
        mXRV.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isRefresh) {
                hideTipsIfVisible();

                // A refresh always requests 241 from the start and replaces the whole list.
                // mXRV.stopRefresh() is called on both success and failure and must stay on every path.
                repository.loadVideoList(241,  0, 0, new VideoService.VideoListCallback() {
                    @Override
                    public void onLoaded(List<VideoItem> videos) {
                        adapter.replaceItems(videos);
                        mXRV.stopRefresh();
                        // The tab was opened before its first page arrived: the guide and welcome
                        // checks run now that the list is known (not for a pager's page off screen).
                        if (isVisible() && getUserVisibleHint()) {
                            setUserVisibleHint(true);
                        }
                    }

                    @Override
                    public void onError() {
                        // The failure view replaces any guide or locating tip in vgSubTips; the
                        // next refresh or load-more clears it through hideTipsIfVisible.
                        showNetworkFailure();
                        mXRV.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isLoadMore) {
                hideTipsIfVisible();
                // Load-more requests 242 with the same 0, 0 arguments as a first page and appends
                // the results. An empty page adds nothing and hides the view returned by
                // adapter.getCustomLoadMoreView(). mXRV.stopLoadMore() ends both paths.
                repository.loadVideoList(242, 0, 0, new VideoService.VideoListCallback() {
                    @Override
                    public void onLoaded(List<VideoItem> videos) {
                        if (videos.size() == 0) {
                            // Nothing in this class sets the footer visible again, so it stays
                            // hidden after the first empty page.
                            adapter.getCustomLoadMoreView().setVisibility(View.GONE);
                        }else {
                            adapter.addItems(videos);
                        }
                        mXRV.stopLoadMore();
                    }

                    @Override
                    public void onError() {
                        // A failed page leaves the list as it was.
                        mXRV.stopLoadMore();
                    }
                });
            }
            // The no-argument refresh and the movement callbacks are overridden empty; only
            // onRefresh(boolean) and onLoadMore(boolean) do work.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double fraction, int offsetY) {
            }
        });

        // Runs only after the listener is set, because the listener is what loads the data once
        // startRefresh fires.
        loadAccountAndRefresh();
        return view;
    }

    /**
     * Sets the place label, then calls mXRV.startRefresh(); this method loads no data itself.
     */
    private void loadAccountAndRefresh(){
        accountState = account.getUserInfo();
        if (accountState != null && accountState.address != null) {
            mAccSub.setText(accountState.address.county);
        }
        mXRV.startRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 65535 is the request code shared by onUserAction and the location panels' manual
        // buttons. On RESULT_OK the chosen zipcode goes to account.subscribeArea; the reload comes
        // later through onSubscribeResult.
        if (requestCode == 65535 && resultCode == Activity.RESULT_OK) {
            String countyName = data.getStringExtra("county");
            String zipcode = data.getStringExtra("zipcode");
            Log.w(TAG, "Subscribe to :" + countyName + "-" + zipcode);
            account.subscribeArea(zipcode);
        }
    }

    /**
     * location timer
     */
    private CountDownTimer locationTimer = null;
    /**
     * Counts ticks of locationTimer, about one per second since startLocating reset it to 0; the
     * location listener compares it with 30.
     */
    private int elapsedSeconds = 0;

    @Override
    public void onStart() {
        super.onStart();

        // accountState here is whatever onCreateView or loadAccountAndRefresh last read. Each
        // onStart that finds no zipCode creates a fresh timer and a fresh location client.
        if (accountState == null || accountState.address == null || accountState.address.zipCode.equals("")) {
            startLocating();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The timer and the client stay null until startLocating runs; onStart starts both anew
        // while the account still has no place.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationClient.onDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // A pager marks its first page visible before onCreateView has bound the views; the
        // first page's arrival runs these checks then.
        if (adapter == null) return;
        // The guide is added only while the key is unmarked; StatsManager.mark records it, so
        // later calls skip it.
        if (isVisibleToUser && !StatsManager.isMarked(1, "acc_sub_guide")) {
            vgSubTips.addView(createGuideView());
            vgSubTips.setVisibility(View.VISIBLE);
            StatsManager.mark("acc_sub_guide");
        }
        // Any visible call with no data items opens the welcome dialog when the account has an
        // address, whether or not a SubscribeEvent has arrived.
        if (isVisibleToUser && adapter.getAdapterItemCount() == 0) {
            accountState = account.getUserInfo();
            if (accountState != null && accountState.address != null) {
                welcomeDialog = WelcomeSubscribeDialog.newInstance(accountState.address.county);
                welcomeDialog.setPublishHandler(welcomeHandler);
                welcomeDialog.show(getFragmentManager(), "welcome_dlg");
            }
        }
    }

    /**
     * The home shows and hides its tabs, which never calls setUserVisibleHint: showing the tab
     * again runs the same checks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUserVisibleHint(true);
        }
    }

    /**
     * Replaces whatever the tips container holds and leaves its visibility alone: the container
     * is always shown.
     */
    protected void showNetworkFailure() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_network_failure, null);
        view.setLayoutParams(lp);

        vgSubTips.removeAllViews();
        vgSubTips.addView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /*
    用户重新订阅，刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeResult(SubscribeEvent event) {
        Log.w(TAG, "SubscribeEvent ...");
        // subscribed is set, and the refresh goes through mXRV, so onRefresh replaces the list.
        subscribed = true;
        loadAccountAndRefresh();
    }

    /**
     * 隐藏已经显示的视图
     */
    protected void hideTipsIfVisible() {
        // Clears only while the container is visible, and leaves its visibility unchanged.
        if (vgSubTips.getVisibility() == View.VISIBLE) {
            vgSubTips.removeAllViews();
        }
    }
    @OnClick({R.id.action_left, R.id.action_right})
    public void onUserAction(View v) {
        switch (v.getId()) {
            case R.id.action_left:
                AccountHomeActivity.start(getActivity());
                break;
            case R.id.action_right:
                // Request code 65535 ties the picker's result to onActivityResult.
                startActivityForResult(new Intent(getContext(), LocationSelectActivity.class), 65535);
                break;
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // start location timer
        elapsedSeconds = 0;
        // Sixty seconds of one-second ticks. onTick only advances elapsedSeconds and onFinish does
        // nothing, so the timer acts as a clock for the listener's 30-second cutoff rather than as
        // a timeout of its own. Example: a callback arriving after 31 ticks hits the cutoff even
        // when it carries a good fix.
        locationTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                ++elapsedSeconds;
            }

            @Override
            public void onFinish() {

            }
        };
        locationTimer.start();

        locationClient = new AMapLocationClient(MyApplication.getInstance());
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null fix, or any callback at 30 elapsed seconds or later, ends locating. The
                // failure tips show, the timer is cancelled and locationClient.stopLocation() is called.
                if (aMapLocation == null || elapsedSeconds >= 30) {
                    // hint failure and goto location manually
                    Log.w(TAG, "aMapLocation is null or locElapsed:" + elapsedSeconds);
                    showLocationFailure();
                    locationTimer.cancel();
                    locationClient.stopLocation();
                    return;
                }

                Log.i(TAG, "locElapsed:" + elapsedSeconds);

                // A fix is taken only when getErrorCode() returns 0. Any other value is only logged, and the
                // listener waits for the next callback or the 30-second cutoff.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。

                    Log.i(TAG, aMapLocation.getAdCode() + aMapLocation.getAddress());

                    // cached somewhere for other usage
                    locationTimer.cancel();
                    locationClient.stopLocation();
                    // Stores the fix as JSON of a LatLng under the key user_loc_latlng, then
                    // clears the tips and shows the result panel.
                    LatLng loc = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    Log.i(TAG, "loc with value:" + gson.toJson(loc));
                    prefs.edit().putString("user_loc_latlng", gson.toJson(loc)).apply();
                    // display location result to user
                    onLocated(aMapLocation);
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                    Log.w(TAG, aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        // Callbacks arrive through the listener set just above; the locating tip is built after
        // the request has started.
        locationClient.startLocation();

        // show locating tips view
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The locating tip is appended without clearing vgSubTips, and tapping it removes every
        // tip view, not just itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_locating, null);
        Animation loadAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        View locateLoading = view.findViewById(R.id.locating_loading);
        locateLoading.setAnimation(loadAnim); // reuse loading animation
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGuideViews();
            }
        });

        vgSubTips.addView(view);
        vgSubTips.setVisibility(View.VISIBLE);
        Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_locate_translate);
        translateAnimation.setFillAfter(true);
        // getChildAt(0) is the container's first child, which is this tip only when vgSubTips was
        // empty before addView.
        vgSubTips.getChildAt(0).startAnimation(translateAnimation);
    }

    /**
     * Same effect as clearTipViews and removeGuideViews: every child of vgSubTips is removed.
     */
    private void removeTipViews() {
        vgSubTips.removeAllViews();
    }

    /**
     * 定位失败
     */
    private void showLocationFailure() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_location_failure, null);
        view.setLayoutParams(lp);

        TextView loc_failure_setting = ButterKnife.findById(view, R.id.loc_failure_setting);
        TextView loc_failure_manual = ButterKnife.findById(view, R.id.loc_failure_manual);

        loc_failure_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button first clears the panel. This one opens the Wi-Fi settings; the
                // manual one opens the picker with request code 65535 for onActivityResult.
                clearTipViews();
                // goto system wifi settings
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });

        loc_failure_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTipViews();
                // goto location page manually
                Intent intent = new Intent(getContext(), LocationSelectActivity.class);
                startActivityForResult(intent, 65535);
            }
        });

        // Clearing before adding makes this panel child 0, so the slide-in animation runs on it.
        vgSubTips.removeAllViews();
        vgSubTips.addView(view);
        vgSubTips.setVisibility(View.VISIBLE);
        Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_locate_translate);
        translateAnimation.setFillAfter(true);
        vgSubTips.getChildAt(0).startAnimation(translateAnimation);
    }

    private void clearTipViews() {
        vgSubTips.removeAllViews();
    }

    private void onLocated(final AMapLocation aMapLocation) {
        // showLocationResult clears the container again before adding its panel.
        vgSubTips.removeAllViews();
        showLocationResult(aMapLocation);
    }

    /**
     * 显示定位提示
     */
    private void showLocationResult(final AMapLocation aMapLocation) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_location_success, null);
        view.setLayoutParams(lp);

        TextView loc_result = ButterKnife.findById(view, R.id.loc_result);
        TextView loc_result_confirm = ButterKnife.findById(view, R.id.loc_result_confirm);
        TextView loc_result_manual = ButterKnife.findById(view, R.id.loc_result_manual);

        // Shows the city and district joined after the prefix.
        loc_result.setText("您在" + aMapLocation.getCity() + aMapLocation.getDistrict());
        loc_result_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm loc to user
                removeTipViews();
                Log.i(TAG, "confirm location to " + aMapLocation.getAdCode());
                // Passes the ad code to account.subscribeArea, the same call that receives the
                // manual picker's zipcode.
                account.subscribeArea(aMapLocation.getAdCode());
            }
        });

        // Rejecting the fix opens the same picker as the right-hand action, with the same request
        // code.
        loc_result_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTipViews();
                Intent intent = new Intent(getContext(), LocationSelectActivity.class);
                startActivityForResult(intent, 65535);
            }
        });

        // Clearing first makes this panel child 0 for the animation below.
        vgSubTips.removeAllViews();
        vgSubTips.addView(view);
        vgSubTips.setVisibility(View.VISIBLE);
        Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_locate_translate);
        translateAnimation.setFillAfter(true);
        vgSubTips.getChildAt(0).startAnimation(translateAnimation);
    }
}
