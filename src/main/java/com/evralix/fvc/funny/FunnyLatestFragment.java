/*
 * Shows videos in a two-column staggered grid inside an XRefreshView, loading them through the
 * shared VideoApi. onCreate obtains the loader; onCreateView then binds the views, wires the
 * adapter and a listener, and calls startRefresh. Pulling down requests type 241 and replaces the
 * adapter's list, while pulling up requests type 242 and appends to it. Each request first calls
 * clearTips. A failed request calls showNetworkFailure. Both callback branches end the matching
 * refresh or load-more state, so the pull indicator is released either way.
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
 * Video grid with two loads: callback onRefresh(boolean) replaces the list with type 241 results, and
 * callback onLoadMore(boolean) appends type 242 results.
 */
public class FunnyLatestFragment extends FunnyBaseFragment {
    /**
     * Tag for the lifecycle log line in onCreateView.
     */
    private static final String TAG = FunnyLatestFragment.class.getSimpleName();

    private VideoApi dataLoader;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Holds the list that both callbacks change: setVideos on refresh and appendVideos on
     * load-more.
     */
    private FunnyVideoAdapter adapter;

    /**
     * Filled by ButterKnife.bind in onCreateView through FunnyLatestFragment_ViewBinding, and null
     * before that call.
     */
    @BindView(R.id.xrv_funny_video)
    XRefreshView mXRV;
    @BindView(R.id.rv_funny_video)
    RecyclerView mRvFunnyVideo;

    /**
     * The arguments bundle is empty, so the fragment reads no parameters.
     */
    public static FunnyLatestFragment newInstance() {
        Bundle args = new Bundle();
        FunnyLatestFragment fragment = new FunnyLatestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_funny_latest, container, false);
        // Must run before any use of mXRV or mRvFunnyVideo below, because those fields are null
        // until bound.
        ButterKnife.bind(this, view);

        // Two vertical columns, where each column stacks items of differing height on its own.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvFunnyVideo.setLayoutManager(layoutManager);
        mRvFunnyVideo.addItemDecoration(new GridSpacingDecoration(5, 2));
        // Tells RecyclerView that adapter changes do not alter its own size, so
        // notifyDataSetChanged does not force a relayout of the parent.
        mRvFunnyVideo.setHasFixedSize(true);

        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        // Enables pull-up loading, which is what reaches onLoadMore(boolean) below.
        mXRV.setPullLoadEnable(true);
        // sourceType 2 is passed on to FunnyVideoPlayActivity.start when an item from this grid is
        // opened.
        adapter = new FunnyVideoAdapter(getContext(), 2);
        // Ids come from the adapter's getItemId, which returns the position.
        adapter.setHasStableIds(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvFunnyVideo.setAdapter(adapter);

        // Only the two boolean overloads do work; the other three callbacks are empty.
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
                // The callback arrives later; each branch ends with stopRefresh so the view does
                // not stay in its refreshing state.
                dataLoader.loadVideoListByType(241, new VideoApi.VideoListCallback() {
                    @Override
                    public void onFailure() {
                        showNetworkFailure();
                        mXRV.stopRefresh();
                    }

                    @Override
                    public void onSuccess(List<VideoItem> videos) {
                        // setVideos empties the list before adding, so a refresh that returns 20
                        // items leaves exactly 20, whatever was shown before.
                        adapter.setVideos(videos);
                        mXRV.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                clearTips();
                dataLoader.loadVideoListByType(242, new VideoApi.VideoListCallback() {
                    @Override
                    public void onFailure() {
                        showNetworkFailure();
                        mXRV.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(List<VideoItem> videos) {
                        // Keeps what is already shown: 20 items plus a page of 10 gives 30, with
                        // no duplicate check.
                        adapter.appendVideos(videos);
                        mXRV.stopLoadMore();
                    }
                });
            }
        });
        // Called after the listener is set, so the refresh it starts has a handler to reach.
        mXRV.startRefresh();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only place dataLoader is assigned. The listener bodies read it when they fire, so
        // this must have run first. getInstance assumes the application class is MyApplication.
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
