/*
 * Shows the signed-in user's task list, fetched page by page with POST requests. onResume starts a
 * full load while the list is empty, a swipe clears the list and reloads it from the start, and
 * the scroll listener asks for the next page when scrolling stops on the last row. loadTasks and
 * its response callback share the cursor and the tasks list: each successful response stores the
 * next cursor, parses every "data" object into a PrizeItem with Gson, appends it, and hands the
 * same list to the adapter. Views are bound in onCreate, so onCreate must run before any load.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.DividerItemDecoration;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountTasksActivity extends BaseActivity {
    private final String tag = AccountTasksActivity.class.getSimpleName();

    @BindView(R.id.action_left)
    ImageButton mPageBack;
    @BindView(R.id.page_title)
    TextView mPageTitle;

    private final String className = "AccountTasksActivity";

    @BindView(R.id.swipe_acc_tasks)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv_acc_tasks)
    RecyclerView mRvTasks;
    @BindView(R.id.loading_tips)
    TextView mLoadingTips;

    /**
     * Paging cursor sent with every list request. Mode 1 resets it before the request parameters
     * are built; each response with result 0 replaces it with "callback".
     */
    private String cursor;
    /**
     * After the first response, the adapter holds this same list object, so clear and add calls
     * here change what it reads; notify the adapter after each change.
     */
    private List<PrizeItem> tasks = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private AccountTasksAdapter adapter;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * A null context starts nothing. NEW_TASK lets a non-Activity context start the screen, and
     * REORDER_TO_FRONT brings a running instance forward instead of stacking a second one.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AccountTasksActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // mode 1 reloads the list from the start and replaces the current items
    private void loadTasks(final int mode){
        if(mode == 1) {
            cursor = "";
        }

        // For mode 2 the cursor is whatever the last result-0 response stored, so each scroll load
        // continues from the previous page.
        Map<String, String> params = ApiParams.taskApplyListParams(cursor);

        // The request is only built here; nothing is sent until it is added to the queue at the
        // end of the method. Volley runs both listeners on the main thread, so they can touch
        // views and the list directly.
        JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner stops on every response, whatever its result code.
                        mSwipeRefresh.setRefreshing(false);
                        Log.i(tag, "onResponse" + response.toString());

                        // For a full reload the old rows are dropped only when the answer arrives,
                        // so they stay visible while the request is pending.
                        if (mode == 1) {
                            tasks.clear();
                        }

                        int result = JsonUtils.optInt(response, "result");
                        // Any other result code leaves both the cursor and the list as they are,
                        // but setItems below still runs.
                        if (result == 0) {
                            cursor = JsonUtils.optString(response, "callback");
                            JSONObject[] objs = JsonUtils.optObjectArray(response, "data");
                            // A missing "data" array counts as an empty page: the loop is skipped
                            // and the new cursor is still kept.
                            if(objs == null) objs = new JSONObject[0];

                            for (JSONObject json : objs) {
                                // Each object goes through its JSON text into Gson, which fills a
                                // new PrizeItem from the fields it matches.
                                PrizeItem prize = gson.fromJson(json.toString(), new TypeToken<PrizeItem>() {
                                }.getType());
                                tasks.add(prize);
                                // Once any item has been added the tips view is hidden; nothing in
                                // this class shows it again.
                                if (tasks.size() != 0) mLoadingTips.setVisibility(View.GONE);
                            }
                        }
                        // The adapter gets the same list object and redraws every row; with mode 2
                        // the new page has been appended after the earlier rows.
                        adapter.setItems(tasks);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the spinner stops. The cursor is unchanged, so the next
                        // mode 2 load asks for the same page again.
                        Log.e(tag, error.toString());
                        mSwipeRefresh.setRefreshing(false);
                    }
                }
        );

        app.addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_acc_tasks);

        ButterKnife.bind(this);

        mPageBack.setImageResource(R.drawable.btn_selector_left_arrow_dark);
        mPageBack.setVisibility(View.VISIBLE);
        mPageTitle.setText("我的任务");

        // A vertical list; the scroll listener below reads its last visible position.
        layoutManager = new LinearLayoutManager(AccountTasksActivity.this);

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the request goes out, so the
                // rows vanish at once. Without the notify, the RecyclerView would still count rows
                // that are no longer in the shared list.
                tasks.clear();
                adapter.notifyDataSetChanged();
                loadTasks(1);
            }
        };

        // With change animations off, the notifyDataSetChanged after each page redraws rows in
        // place instead of cross-fading them.
        RecyclerView.ItemAnimator itemAnimator = mRvTasks.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        adapter = new AccountTasksAdapter(this);
        mRvTasks.setAdapter(adapter);
        mRvTasks.setLayoutManager(layoutManager);
        mRvTasks.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mSwipeRefresh.setOnRefreshListener(refreshListener);

        // onScrolled keeps lastPosition current and onScrollStateChanged reads it, so a load
        // depends on the position reached during the scroll that just ended.
        mRvTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition = 0;
            private int scrollState = 0;
            private int[] lastPositions;

            // Returns the largest entry. The array is sized to the span count, so it has at least
            // one element; for example {7, 9} gives 9.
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
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // With 20 rows, settling with row 19 visible gives 19 >= 19 and loads the next
                // page. A visible count of 0 (an empty list) never loads; refresh and onResume
                // handle that case.
                if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= totalItemCount - 1) {
                    loadTasks(2);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // This screen sets a LinearLayoutManager, so the first branch is the one that runs
                // here.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
                    // The array is allocated once, with one slot per span, and refilled on every
                    // scroll.
                    if (lastPositions == null) {
                        lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastPosition = findMax(lastPositions);
                }
            }
        });
    }

    @OnClick(R.id.action_left)
    public void onPageBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only while the list is empty, so coming back to the screen keeps rows already
        // shown. The spinner is turned on by hand because a load started in code does not show it.
        if(tasks != null && tasks.size() == 0){
            mSwipeRefresh.setRefreshing(true);
            loadTasks(1);
        }
    }
}
