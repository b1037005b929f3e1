/*
 * Shows one page of recommended videos in a two-column staggered grid. onCreate gets the shared
 * VideoApi loader. onCreateView then binds views, sets up the adapter with sourceType 1, registers
 * the listener and starts a refresh. Each pull-down calls clearTips and then loadRecommendList. A
 * failure calls showNetworkFailure, and a success replaces the whole list. Pull-up loading is
 * switched off, so there is no paging.
 */
package com.evralix.fvc.funny;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.fvc.R;
import com.evralix.fvc.funny.api.VideoApi;
import com.evralix.fvc.funny.api.VideoApiImpl;
import com.evralix.fvc.funny.api.VideoItem;
import com.evralix.fvc.sohu.GridSpacingDecoration;

import java.util.List;

/**
 * Single-page grid: only callback onRefresh(boolean) loads, from loadRecommendList, and each result
 * replaces the list.
 */
public class FunnyTop100Fragment extends FunnyBaseFragment {
    private static final String TAG = FunnyTop100Fragment.class.getSimpleName();

    /**
     * Assigned in onCreate, which runs before onCreateView; the refresh listener reads it only
     * when it fires.
     */
    private VideoApi dataLoader;
    private StaggeredGridLayoutManager layoutManager;
    private FunnyVideoAdapter adapter;

    @BindView(R.id.xrv_funny_video)
    XRefreshView mXRV;
    @BindView(R.id.rv_funny_video)
    RecyclerView mRvFunnyVideo;

    public static FunnyTop100Fragment newInstance() {
        Bundle args = new Bundle();
        FunnyTop100Fragment fragment = new FunnyTop100Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_funny_top100, container, false);
        ButterKnife.bind(this, view);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvFunnyVideo.setLayoutManager(layoutManager);
        mRvFunnyVideo.addItemDecoration(new GridSpacingDecoration(5, 2));
        mRvFunnyVideo.setHasFixedSize(true);

        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        // Disabled to match the empty onLoadMore(boolean) below, which loads nothing.
        mXRV.setPullLoadEnable(false);
        // sourceType 1 is handed to FunnyVideoPlayActivity.start when an item from this grid is
        // opened.
        adapter = new FunnyVideoAdapter(getContext(), 1);
        adapter.setHasStableIds(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvFunnyVideo.setAdapter(adapter);

        // Only onRefresh(boolean) does work; the other callbacks are empty.
        mXRV.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double fraction, int offsetY) {
            }

            @Override
            public void onRefresh(boolean isSilence) {
                clearTips();
                // Both branches call stopRefresh, so the pull header is released whether the
                // request fails or succeeds.
                dataLoader.loadRecommendList(new VideoApi.VideoListCallback() {
                    @Override
                    public void onFailure() {
                        showNetworkFailure();
                        mXRV.stopRefresh();
                    }

                    @Override
                    public void onSuccess(List<VideoItem> videos) {
                        // Replaces rather than appends: two refreshes that each return 100 items
                        // still show 100.
                        adapter.setVideos(videos);
                        mXRV.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
        // Called after the listener is set, so the initial load is handled by onRefresh(boolean).
        mXRV.startRefresh();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        dataLoader = VideoApiImpl.getInstance(getActivity().getApplication());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
