/*
 * Hosts the discovery page: a title bar with account and gift buttons above a two-column staggered
 * video grid in an XRefreshView. onCreate gets the VideoApi loader. onCreateView binds views, sets
 * the title and left icon, wires the adapter and listener, and starts a refresh. Pull-down loads
 * type 241 through loadVideoList and replaces the list; pull-up loads type 242 and appends to it.
 * It extends BaseFragment and neither clears tips nor shows a failure notice. openShareGift routes
 * the two buttons to their activities.
 */
package com.evralix.fvc.funny;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountHomeActivity;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.funny.api.VideoApi;
import com.evralix.fvc.funny.api.VideoApiImpl;
import com.evralix.fvc.funny.api.VideoItem;
import com.evralix.fvc.vip.VipTaskActivity;
import com.evralix.fvc.sohu.GridSpacingDecoration;

import java.util.List;

public class FunnyVideoFragment extends BaseFragment {
    private static final String TAG = FunnyVideoFragment.class.getSimpleName();

    /**
     * Assigned in onCreate; the listener callbacks read it only when they fire.
     */
    private VideoApi dataLoader;
    private StaggeredGridLayoutManager layoutManager;
    private FunnyVideoAdapter adapter;

    @BindView(R.id.xrv_funny_video)
    XRefreshView mXRV;
    @BindView(R.id.rv_funny_video)
    RecyclerView mRvFunnyVideo;
    @BindView(R.id.page_title)
    TextView mPageTitle;
    @BindView(R.id.action_left)
    ImageButton mActionLeft;
    @BindView(R.id.action_right)
    ImageButton mActionRight;
    @BindView(R.id.share_gift)
    ImageView mBonusTask;

    public static FunnyVideoFragment newInstance() {
        Bundle args = new Bundle();
        FunnyVideoFragment fragment = new FunnyVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_funny_video, container, false);
        ButterKnife.bind(this, view);

        mPageTitle.setText(R.string.str_title_discovery);
        // The left button shows the account icon, and its click reaches AccountHomeActivity
        // through openShareGift.
        mActionLeft.setImageResource(R.drawable.icon_selector_acc);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvFunnyVideo.setLayoutManager(layoutManager);
        mRvFunnyVideo.addItemDecoration(new GridSpacingDecoration(5, 2));
        mRvFunnyVideo.setHasFixedSize(true);

        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        mXRV.setPullLoadEnable(true);
        // The one-argument constructor leaves sourceType at 0 for items opened from this grid.
        adapter = new FunnyVideoAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvFunnyVideo.setAdapter(adapter);

        // Only the two boolean overloads do work; the other callbacks are empty.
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
                // There is no clearTips call or failure notice here; a failed request only calls
                // mXRV.stopRefresh(). Type 241 results replace the list.
                dataLoader.loadVideoList(241, 0, 0, new VideoApi.VideoListCallback() {
                    @Override
                    public void onFailure() {
                        mXRV.stopRefresh();
                    }

                    @Override
                    public void onSuccess(List<VideoItem> videos) {
                        adapter.setVideos(videos);
                        mXRV.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Uses the same 0, 0 arguments as the refresh call; a failure only ends the
                // load-more state.
                dataLoader.loadVideoList(242, 0, 0, new VideoApi.VideoListCallback() {
                    @Override
                    public void onFailure() {
                        mXRV.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(List<VideoItem> videos) {
                        // Adds to what is shown: 20 items plus 10 returned gives 30, with no
                        // duplicate check.
                        adapter.appendVideos(videos);
                        mXRV.stopLoadMore();
                    }
                });
            }
        });
        // Called after the listener is set, so the first load is handled by onRefresh(boolean).
        mXRV.startRefresh();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoader = VideoApiImpl.getInstance(getActivity().getApplication());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One click handler for both ids; any other id matches no case and does nothing.
     */
    @OnClick({R.id.action_left, R.id.share_gift})
    public void openShareGift(View view) {
        switch (view.getId()) {
            case  R.id.action_left:
                AccountHomeActivity.start(getContext());
                break;

            case R.id.share_gift:
                VipTaskActivity.start(getContext());
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
