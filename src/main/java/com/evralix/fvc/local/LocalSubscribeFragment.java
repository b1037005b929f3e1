/*
 * Loads videos for the account's subscribed area and shows them in a two-column staggered grid
 * with pull-to-refresh. onCreateView binds the views, registers with EventBus and builds the
 * adapter and the swipe listener, then calls loadAccountAndRefresh. That method labels the area
 * and runs refreshVideos, which clears the list and fetches the first page by the account's
 * zipCode. A later swipe asks for more and appends the results. Picking an area through
 * LocationSelectActivity calls account.subscribeArea. A SubscribeEvent then marks the fragment as
 * subscribed and reloads, and an empty result after that opens WelcomeSubscribeDialog, whose
 * handler message dismisses it and opens the publish screen.
 */
package com.evralix.fvc.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountHomeActivity;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.local.video.VideoItem;
import com.evralix.fvc.local.video.VideoService;
import com.evralix.fvc.local.video.VideoServiceImpl;
import com.evralix.fvc.location.LocationSelectActivity;
import com.evralix.fvc.sohu.GridSpacingDecoration;
import com.evralix.fvc.wechat.LocalVideoManagerActivity;
import com.evralix.fvc.wechat.LocalVideoSectionedAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.stats.StatsManager;

public class LocalSubscribeFragment extends BaseFragment {
    private static final String TAG = LocalSubscribeFragment.class.getSimpleName();

    @BindView(R.id.page_title)
    TextView mPageTitle;

    @BindView(R.id.action_left)
    ImageButton mActionLeft;

    @BindView(R.id.rv_subscribe)
    RecyclerView mRvSubscribe;

    @BindView(R.id.loading_tips)
    TextView mLoadingTips;

    @BindView(R.id.action_right)
    TextView mAccSub;

    @BindView(R.id.swipRefresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.sub_tips)
    ViewGroup vgSubTips;

    /**
     * Last user info read from account. refreshVideos, loadAccountAndRefresh and
     * setUserVisibleHint each read it again before use.
     */
    private UserInfo accountState;
    private StaggeredGridLayoutManager layoutManager;
    private VideoService repository;
    /**
     * Becomes true only in onSubscribeResult and is never reset. refreshVideos offers the welcome
     * dialog on an empty result only after at least one SubscribeEvent has arrived.
     */
    private boolean subscribed = false;
    /**
     * Holds the dialog most recently opened by refreshVideos or setUserVisibleHint; welcomeHandler
     * dismisses whichever one this points to.
     */
    private WelcomeSubscribeDialog welcomeDialog;
    private LocalSubscribeAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Replaces the list with the first page for the account's zipCode. Any running refresh is
     * stopped and the items are cleared, then the spinner is turned back on for the request. The
     * callback fills the adapter, ends the spinner and shows the empty tips when nothing came
     * back.
     */
    private void refreshVideos() {
        // clear items for swipe refresh
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        adapter.clearItems();

        Log.w(TAG, "refreshSubscribeVideos:");
        // Checked right after clearItems, so the request runs whenever clearing leaves the adapter
        // with no items.
        if (adapter.getItemCount() == 0) {
            mSwipeRefresh.setRefreshing(true);
            // Without user info or an address, the search is sent with this empty string.
            String address = "";
            accountState = account.getUserInfo();
            if (accountState != null && accountState.address != null) {
                address = accountState.address.zipCode;
            }
            Log.w(TAG, "refreshSubscribeVideos:" + address);

            // Passes 0 for both numeric arguments, unlike the swipe listener, which passes the
            // current item count as the second one.
            repository.searchVideos(address, 0, 0, new VideoService.PagedVideoCallback() {
                @Override
                public void onLoaded(List<VideoItem> videos) {
                    adapter.setItems(videos);
                    mSwipeRefresh.setRefreshing(false);
                    if (videos.size() != 0) {
                        mLoadingTips.setVisibility(View.GONE);
                    } else {
                        mLoadingTips.setVisibility(View.VISIBLE);
                        // Example: after a SubscribeEvent for an area with no videos,
                        // videos.size() is 0 and subscribed is true, so the dialog opens with the
                        // county name. Before any event, the same empty result shows only the
                        // tips.
                        if (subscribed && accountState != null && accountState.address != null) {
                            welcomeDialog = WelcomeSubscribeDialog.newInstance(accountState.address.county);
                            welcomeDialog.setPublishHandler(welcomeHandler);
                            welcomeDialog.show(getFragmentManager(), "welcome_dlg");
                        }
                    }
                }

                @Override
                public void onError() {
                    mSwipeRefresh.setRefreshing(false);
                    ToastUtil.showToast(getActivity(), "更多视频期待网友上传");
                }
            });
        }
    }

    /**
     * Reads the account again so the right-hand action shows the subscribed county, then reloads.
     * A missing address leaves the previous label in place.
     */
    private void loadAccountAndRefresh() {
        accountState = account.getUserInfo();
        if (accountState != null && accountState.address != null) {
            mAccSub.setText(accountState.address.county);
        }
        refreshVideos();
    }

    public static LocalSubscribeFragment newInstance() {

        Bundle args = new Bundle();

        LocalSubscribeFragment fragment = new LocalSubscribeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a full-size guide overlay; tapping anywhere on it removes every child of vgSubTips.
     */
    private View createGuideView() {
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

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

    public LocalSubscribeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_local_subscribe, container, false);
        ButterKnife.bind(this, view);

        // Registration is tied to view creation; onDestroyView() undoes it under the mirrored check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mPageTitle.setText(R.string.str_title_sub);
        mActionLeft.setImageResource(R.drawable.icon_selector_acc);

        // Must be set before loadAccountAndRefresh at the end of this method, because the first
        // request goes through it.
        repository = VideoServiceImpl.getInstance(app);

        accountState = account.getUserInfo();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvSubscribe.setLayoutManager(layoutManager);

        // disable change animations
        RecyclerView.ItemAnimator animator = mRvSubscribe.getItemAnimator();
        // Only a SimpleItemAnimator can have change animations turned off; any other animator is
        // left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        adapter = new LocalSubscribeAdapter(getActivity());
        mRvSubscribe.setAdapter(adapter);
        mRvSubscribe.addItemDecoration(new GridSpacingDecoration(5, 2));

        // A swipe loads more instead of reloading: the current item count goes in as the second
        // argument, and the results are appended. Unlike refreshVideos, it reads the address
        // straight from account on each swipe and leaves accountState unchanged.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String address = "";
                if (account.getUserInfo() != null && account.getUserInfo().address != null) {
                    address = account.getUserInfo().address.zipCode;
                }

                repository.searchVideos(address, adapter.getItemCount(), 0, new VideoService.PagedVideoCallback() {
                    @Override
                    public void onLoaded(List<VideoItem> videos) {
                        adapter.appendItems(videos);
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError() {
                        mSwipeRefresh.setRefreshing(false);
                        ToastUtil.showToast(getActivity(), "没有更多数据");
                    }
                });

            }
        };
        mSwipeRefresh.setOnRefreshListener(refreshListener);

        // Runs the first load once the adapter, the listener and the repository are all in place.
        loadAccountAndRefresh();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 65535 is the request code onUserAction uses to open LocationSelectActivity. On RESULT_OK
        // the chosen zipcode goes to account.subscribeArea; the list itself is reloaded only by
        // onSubscribeResult.
        if (requestCode == 65535 && resultCode == Activity.RESULT_OK) {
            String countyName = data.getStringExtra("county");
            String zipcode = data.getStringExtra("zipcode");
            Log.w(TAG, "Subscribe to :" + countyName + "-" + zipcode);
            account.subscribeArea(zipcode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // A pager marks its first page visible before onCreateView has bound the views.
        if (adapter == null) return;
        // The guide is added only while the key is unmarked; StatsManager.mark records it, so
        // later visible calls skip it.
        if (isVisibleToUser && !StatsManager.isMarked(1, "acc_sub_guide")) {
            vgSubTips.addView(createGuideView());
            vgSubTips.setVisibility(View.VISIBLE);
            StatsManager.mark("acc_sub_guide");
        }
        // Unlike refreshVideos, this path does not check subscribed: whenever the tab turns
        // visible with no items and the account has an address, the welcome dialog opens.
        if (isVisibleToUser && adapter.getItemCount() == 0) {
            accountState = account.getUserInfo();
            if (accountState != null && accountState.address != null) {
                welcomeDialog = WelcomeSubscribeDialog.newInstance(accountState.address.county);
                welcomeDialog.setPublishHandler(welcomeHandler);
                welcomeDialog.show(getFragmentManager(), "welcome_dlg");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Delivered on the main thread, so the reload can touch views directly. subscribed is set
     * first so that an empty result offers the welcome dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeResult(SubscribeEvent event) {
        Log.w(TAG, "SubscribeEvent ...");
        subscribed = true;
        loadAccountAndRefresh();
    }

    /**
     * handle welcome dialog after publish
     */
    private Handler welcomeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives with no dialog shown does nothing; otherwise the dialog is
            // dismissed and the publish screen opens.
            if (welcomeDialog != null) {
                welcomeDialog.dismiss();

                LocalVideoManagerActivity.start(getActivity(), LocalVideoSectionedAdapter.MODE_PUBLISH);
            }
        }
    };

    @OnClick({R.id.action_left, R.id.action_right})
    public void onUserAction(View v) {
        // The left action opens the account home. The right one opens the area picker with request
        // code 65535, which onActivityResult matches.
        switch (v.getId()) {
            case R.id.action_left:

                AccountHomeActivity.start(getActivity());
                break;
            case R.id.action_right:
                startActivityForResult(new Intent(getContext(), LocationSelectActivity.class), 65535);
                break;
        }
    }
}
