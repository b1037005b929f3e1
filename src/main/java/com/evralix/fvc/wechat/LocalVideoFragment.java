/*
 * Shows the grouped local videos in a three-column sectioned grid and keeps it current. loadVideos
 * starts WechatFileManager.loadGroupedFiles and passes success and failure to consumer objects
 * made from this fragment. onLoadDone and onLoadError stop the refresh spinner, and onLoadDone
 * also gives the groups to the adapter. Loads start on resume while the adapter is empty, on a
 * pull to refresh, and on each WechatCacheUpdateEvent from EventBus, which stays registered from
 * view creation until onDestroyView. The header and publish buttons open the video manager in
 * delete or publish mode, or the account home.
 */
package com.evralix.fvc.wechat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountHomeActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Show local video thumbs by PLAY mode
 *
 */
public class LocalVideoFragment extends Fragment {
    private static final String TAG = LocalVideoFragment.class.getSimpleName();

    private LocalVideoSectionedAdapter adapter;

    private GridLayoutManager layoutManager;

    @BindView(R.id.page_title)
    TextView mPageTitle;
    @BindView(R.id.action_left)
    ImageButton mActionLeft;
    @BindView(R.id.action_right)
    ImageButton mActionRight;
    @BindView(R.id.swipRefresh)
    SwipeRefreshLayout mSwipRefresh;
    @BindView(R.id.listContent)
    RecyclerView mRvVideos;

    @BindView(R.id.publish_video)
    ImageButton fabPublishVideo;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public LocalVideoFragment() {
    }

    private void loadVideos() {
        WechatFileManager.loadGroupedFiles()
                .done(LocalVideoFragmentMapConsumer.create(this))
                .fail(LocalVideoFragmentErrorConsumer.create(this));
    }

    /**
     * Only stops the spinner and prints the stack trace; the adapter keeps what it showed before,
     * so the user can pull to retry.
     */
    void onLoadError(Throwable throwable) {
        mSwipRefresh.setRefreshing(false);
        Log.i(TAG, "" + mSwipRefresh.isRefreshing());
        throwable.printStackTrace();
    }

    /**
     * groups.size() in the log is the number of sections; the adapter's sections are then replaced
     * by this map.
     */
    void onLoadDone(Map<String, List<VideoRecord>> groups) {
        Log.i(TAG, "onLoadDone with section:" + groups.size());
        mSwipRefresh.setRefreshing(false);
        Log.i(TAG, "" + mSwipRefresh.isRefreshing());

        adapter.setVideoGroups(groups);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_local_video, container, false);
        ButterKnife.bind(this, view);

        mPageTitle.setText(R.string.str_tab_local);
        mActionLeft.setImageResource(R.drawable.btn_selector_delete);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mRvVideos.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = mRvVideos.getItemAnimator();
        // Change animations are turned off so a cell that rebinds in place is redrawn without the
        // default crossfade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }


        adapter = new LocalVideoSectionedAdapter(getActivity(), LocalVideoSectionedAdapter.MODE_PLAY);
        adapter.attachGridLayoutManager(layoutManager);
        mRvVideos.setAdapter(adapter);
        mRvVideos.addItemDecoration(new GridSpacingItemDecoration(5, 3));

        // A pull calls loadVideos directly; the layout shows its own spinner for a pull, so the
        // spinner is not set here.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        };
        mSwipRefresh.setOnRefreshListener(refreshListener);



        // The guard avoids registering twice when the view is recreated, which EventBus rejects
        // with an exception. Unregistering happens in onDestroyView().
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading only when the adapter reports zero items keeps the current grid on return to the
        // fragment. The spinner is switched on by hand because no pull started it.
        if (adapter.getItemCount() == 0) {
            mSwipRefresh.setRefreshing(true);
            loadVideos();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.action_left, R.id.action_right, R.id.publish_video})
    public void gotoLocalVideoManager(View view) {
        switch (view.getId()) {
            case R.id.action_left:
                // The left button, given the delete icon in onCreateView, opens the manager in
                // delete mode; the publish button opens it in publish mode.
                LocalVideoManagerActivity.start(getActivity(), LocalVideoSectionedAdapter.MODE_DELETE);
                break;
            case R.id.action_right:
                AccountHomeActivity.start(getActivity());
                break;
            case R.id.publish_video:
                LocalVideoManagerActivity.start(getActivity(), LocalVideoSectionedAdapter.MODE_PUBLISH);
                break;
            default:
                break;
        }
    }

    /**
     * MAIN delivery runs this on the main thread even when the event is posted from a background
     * thread, so the views can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCacheUpdateEvent(WechatCacheUpdateEvent event) {
        mSwipRefresh.setRefreshing(true);
        loadVideos();
    }
}
