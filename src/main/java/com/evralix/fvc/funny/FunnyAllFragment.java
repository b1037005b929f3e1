/*
 * Shows a three-column grid of videos inside an XRefreshView, loaded through the VideoApi fetched
 * in onCreate, which the fragment lifecycle runs before onCreateView. A pull-down refresh replaces
 * the adapter's list, and a load-more appends to it. Each request first clears the tips frame, and
 * a failure adds the network-failure view to it through the base class. onCreateView starts the
 * first refresh itself, and refreshAdapter lets the host ask the adapter to play its selected
 * item.
 */
package com.evralix.fvc.funny;

import android.os.Bundle;
import android.os.Handler;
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
import com.evralix.fvc.base.recyclerview.FocusGridLayoutManager;
import com.evralix.fvc.funny.api.VideoApi;
import com.evralix.fvc.funny.api.VideoApiImpl;
import com.evralix.fvc.funny.api.VideoItem;
import com.evralix.fvc.sohu.GridSpacingDecoration;

import java.util.List;

public class FunnyAllFragment extends FunnyBaseFragment {
    private static final String TAG = FunnyAllFragment.class.getSimpleName();

    private VideoApi mLoader;
    @BindView(R.id.xrv_funny_video)
    XRefreshView mXRV;
    @BindView(R.id.rv_funny_video)
    RecyclerView mRvFunnyVideo;
    private StaggeredGridLayoutManager mLayoutManager;
    private FunnyVideoAdapter mAdapter;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it.
     */
    private Handler mHandler = new Handler();

    public static FunnyAllFragment newInstance() {
        Bundle args = new Bundle();

        FunnyAllFragment fragment = new FunnyAllFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_funny_all, container, false);

        ButterKnife.bind(this, view);

        // Three spans, the same count given to GridSpacingDecoration below;
        // FocusGridLayoutManager's D-pad arithmetic also steps by this span count.
        mLayoutManager = new FocusGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        mRvFunnyVideo.setLayoutManager(mLayoutManager);
        // 重载的行间隔控件
        mRvFunnyVideo.addItemDecoration(new GridSpacingDecoration(40,3));
        // Tells RecyclerView that adapter changes never alter its own size, so item updates need
        // not relayout the RecyclerView itself.
        mRvFunnyVideo.setHasFixedSize(true);

        mRvFunnyVideo.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When the RecyclerView container itself gains focus, focus is handed on to
                    // its first child so that an item holds it. postAtFrontOfQueue runs this
                    // before other pending messages. getChildAt(0) is the first attached child,
                    // which after scrolling need not be adapter position 0, and with no children
                    // nothing is focused.
                    if (hasFocus) {
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                View head = mRvFunnyVideo.getChildAt(0);
                                if (head != null) {
                                    head.requestFocus();
                                }
                            }
                        });
                    }
            }
        });
        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        mXRV.setPullLoadEnable(true);

        mAdapter = new FunnyVideoAdapter(getContext(), 0);
        // RecyclerView rejects changing stable-id mode while observers are registered, so this
        // must stay before setAdapter.
        mAdapter.setHasStableIds(true);
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));

        mRvFunnyVideo.setAdapter(mAdapter);

        /**
         * 初始化刷新、加载事件
         */
        mXRV.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            // Each call replaces the whole list. Both outcomes call mXRV.stopRefresh(), so a failure ends
            // the same way as a success.
            @Override
            public void onRefresh(boolean isPullDown) {
                clearTips();
                // mLoader is assigned in onCreate(Bundle); this callback reads it only when it fires.
                mLoader.loadVideoList(241, 0, 0, new VideoApi.VideoListCallback() {
                    @Override
                    public void onFailure() {
                        showNetworkFailure();
                        mXRV.stopRefresh();
                    }
                    @Override
                    public void onSuccess(List<VideoItem> videos) {
                        mAdapter.setVideos(videos);
                        mXRV.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean silent) {
                clearTips();
                // Same call as the refresh path except for the first argument; results are
                // appended rather than replacing the list.
                mLoader.loadVideoList(242, 0, 0, new VideoApi.VideoListCallback() {
                    @Override
                    public void onFailure() {
                        showNetworkFailure();
                        mXRV.stopLoadMore();
                    }
                    @Override
                    public void onSuccess(List<VideoItem> videos) {
                        clearTips();
                        mAdapter.appendVideos(videos);
                        mXRV.stopLoadMore();
                    }
                });
            }
        });

        Log.e("==coming==", "refresh");
        // Runs after setXRefreshViewListener, so the refresh it starts finds the listener in
        // place.
        mXRV.startRefresh();


        clearTips();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes the application, not the activity, to VideoApiImpl.getInstance.
        mLoader = VideoApiImpl.getInstance(getActivity().getApplication());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshAdapter() {
        if (mAdapter != null) {
            // mAdapter is null until onCreateView has run, and before then this call does nothing.
            mAdapter.playSelected();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
