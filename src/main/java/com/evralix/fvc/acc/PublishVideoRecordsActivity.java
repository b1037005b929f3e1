/*
 * Lists the user's published video records in a pull-to-refresh list that pages in more records as
 * the user scrolls. onCreate builds the list, an adapter, a refresh listener that reloads page 0,
 * and a scroll listener. The scroll listener tracks the last visible position and asks the
 * VideoService for adapter.getNextPage() when scrolling stops at the end. onResume loads page 0
 * only while the adapter is empty. Every load goes through the same loader with a second argument
 * of 0, and the callbacks update the adapter, the refresh spinner and the loading tip.
 */
package com.evralix.fvc.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.DividerItemDecoration;
import com.evralix.fvc.local.video.VideoItem;
import com.evralix.fvc.local.video.VideoService;
import com.evralix.fvc.local.video.VideoServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class PublishVideoRecordsActivity extends BaseActivity {
    private static final String TAG = PublishVideoRecordsActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private PublishVideoAdapter adapter;
    private List<VideoItem> videoRecords = new ArrayList<>();

    /**
     * Service obtained in onCreate from the application object app and shared by the refresh,
     * scroll and resume loads.
     */
    private VideoService videoRecordsLoader;

    @BindView(R.id.action_left)
    ImageButton mActionLeft;
    @BindView(R.id.page_title)
    TextView mPageTitle;
    @BindView(R.id.swipRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv_pub_videos)
    RecyclerView mRvPubVideos;
    @BindView(R.id.loading_tips)
    TextView mLoadingTips;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_video_records);
        ButterKnife.bind(this);

        videoRecordsLoader = VideoServiceImpl.getInstance(app);
        mActionLeft.setImageResource(R.drawable.btn_selector_left_arrow_dark);
        mActionLeft.setVisibility(View.VISIBLE);
        mPageTitle.setText("发布记录");

        layoutManager = new LinearLayoutManager(this);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh replaces the list: setItems swaps in page 0, and the spinner is
                // stopped on both success and error. The loading tip is left unchanged here.
                videoRecords.clear();
                videoRecordsLoader.loadVideoPage(0, 0, new VideoService.PagedVideoCallback() {
                    @Override
                    public void onLoaded(List<VideoItem> content) {
                        adapter.setItems(content);
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError() {
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
            }
        };

        // Turning off change animations stops the default animator from cross-fading a row when
        // its item changes in place.
        RecyclerView.ItemAnimator itemAnimator = mRvPubVideos.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        adapter = new PublishVideoAdapter(this);
        mRvPubVideos.setAdapter(adapter);
        mRvPubVideos.setLayoutManager(layoutManager);
        mRvPubVideos.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        mSwipeRefresh.setOnRefreshListener(refreshListener);
        // Load the next page once the list is scrolled to its last item
        mRvPubVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position from the most recent onScrolled call;
            // onScrollStateChanged compares it with the item count.
            private int lastPosition = 0;
            private int scrollState = 0;
            // Allocated on the first staggered scroll, sized from slm.getSpanCount(), then reused on later
            // scrolls.
            private int[] lastPositions;

            // Returns the largest entry, which is the furthest item visible across the staggered
            // spans; the array must hold at least one entry. For example, {7, 9, 8} gives 9.
            private int findMax(int[] lastPositions) {
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // With the LinearLayoutManager set in onCreate the first branch is taken; the
                // staggered branch applies only if the list is given a StaggeredGridLayoutManager.
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    lastPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                } else if (lm instanceof GridLayoutManager) {
                    lastPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
                    if (lastPositions == null) {
                        lastPositions = new int[slm.getSpanCount()];
                    }
                    // Fills one last-visible position per span into the reused array.
                    slm.findLastVisibleItemPositions(lastPositions);
                    lastPosition = findMax(lastPositions);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();

                // Loads more only when the list has visible rows, scrolling has stopped and the
                // last visible position is the final item. For example, with 20 items, stopping
                // with position 19 visible requests the next page, while stopping at 18 does not.
                // An empty list never triggers a load because its child count is 0.
                if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastPosition >= totalItemCount - 1) {
                    videoRecordsLoader.loadVideoPage(adapter.getNextPage(), 0,
                            new VideoService.PagedVideoCallback() {
                                @Override
                                public void onLoaded(List<VideoItem> result) {
                                    // New records go after the existing ones, and the tip is
                                    // hidden only when the page brought at least one record.
                                    adapter.appendItems(result);
                                    if (result.size() != 0) {
                                        mLoadingTips.setVisibility(View.GONE);
                                    }
                                    mSwipeRefresh.setRefreshing(false);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads page 0 only while the adapter shows nothing, so returning to the screen keeps the
        // pages already loaded.
        if (adapter.getItemCount() == 0) {
            // Shows the spinner until the callback stops it on success or error.
            mSwipeRefresh.setRefreshing(true);

            videoRecordsLoader.loadVideoPage(0, 0, new VideoService.PagedVideoCallback() {
                @Override
                public void onLoaded(List<VideoItem> content) {
                    adapter.setItems(content);
                    mSwipeRefresh.setRefreshing(false);
                    // The loading tip stays visible when page 0 comes back empty.
                    if (content.size() != 0) {
                        mLoadingTips.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    mSwipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    @OnClick({R.id.action_left})
    public void onUserAction(View view) {
        switch (view.getId()) {
            case R.id.action_left:
                finish();
                break;
        }
    }

    /**
     * A null context is ignored. NEW_TASK lets a non-activity context start the screen, and
     * REORDER_TO_FRONT brings an existing instance forward rather than stacking a new one.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PublishVideoRecordsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
