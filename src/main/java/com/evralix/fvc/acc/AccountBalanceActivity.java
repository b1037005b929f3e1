/*
 * Shows the account's trade records as a paged list with pull-to-refresh and scroll-to-end
 * loading. The header values are set once in onCreate. loadData sends a POST through the app's
 * request queue with the current cursor. The response parses each record in "data" into
 * WithdrawRecord, appends it to balanceItems and gives that list to the adapter. A refresh resets
 * the cursor, and the list is cleared when the response arrives. The scroll listener asks for the
 * next page when the list stops at its last item. onResume triggers the first load while the list
 * is empty.
 */
package com.evralix.fvc.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.acc.data.WithdrawRecord;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.DividerItemDecoration;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountBalanceActivity extends BaseActivity {
    private static final String logTag = AccountBalanceActivity.class.getSimpleName();

    @BindView(R.id.page_title) TextView mPageTitle;
    @BindView(R.id.action_left) ImageButton mPageBack;

    @BindView(R.id.swipe_acc_balance) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv_acc_balance)    RecyclerView mRvBalance;
    @BindView(R.id.loading_tips)      TextView mLoadingTips;
    @BindView(R.id.acc_balance_total) TextView mAccBalanceTotal;
    @BindView(R.id.acc_balance_today) TextView mAccBalanceToday;

    private AccountBalanceAdapter balanceAdapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Paging value sent with each request. A refresh resets it to "", and each response with
     * result 0 replaces it with "cp".
     */
    private String cursor;
    /**
     * modeRefresh resets the cursor and clears the list on response, and modeLoadMore keeps both.
     * modeDefault is the value passed as the second request parameter.
     */
    int modeDefault = 0;
    int modeRefresh = 1;
    int modeLoadMore = 2;

    /**
     * The adapter receives this same list instance on each response. Volley delivers responses on
     * the main thread, so the list is changed only there.
     */
    private List<WithdrawRecord> balanceItems = new ArrayList<>();
    /**
     * The "##0.00" pattern gives two decimals and at least one integer digit; for example, 3
     * becomes "3.00".
     */
    private DecimalFormat balanceFormat = new DecimalFormat("##0.00");

    /**
     * A null context is ignored. NEW_TASK lets a non-activity context start the screen.
     * REORDER_TO_FRONT brings an existing instance to the front instead of stacking a second one.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AccountBalanceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void loadData(final int mode) {
        if (mode == modeRefresh) {
            cursor = "";
        }

        // For a load-more, the cursor sent is the "cp" value from the last successful response, so
        // pages continue from where the previous one ended.
        Map<String, String> map = ApiParams.tradeRecordParams(cursor, modeDefault);
        JsonParamsRequest jsonRequest = new JsonParamsRequest(Request.Method.POST,
                ApiParams.cmdUrl,
                map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.i(logTag, "onResponse" + jsonObject.toString());
                        // The spinner is stopped for every response, whether the result is a
                        // success or a failure code.
                        mSwipeRefresh.setRefreshing(false);

                        // The list is also cleared here because the onResume path starts a refresh
                        // without emptying the list first. Rows appended by any earlier response
                        // are dropped as well.
                        if (mode == modeRefresh) {
                            balanceItems.clear();
                        }

                        int result = JsonUtils.optInt(jsonObject, "result");
                        // A non-zero result keeps the old cursor and items. The adapter is still
                        // handed the unchanged list below.
                        if (result == 0) {
                            cursor = JsonUtils.optString(jsonObject, "cp");
                            JSONObject[] recordArray = JsonUtils.optObjectArray(jsonObject, "data");
                            // A missing "data" array counts as an empty page: no rows are added,
                            // but the cursor still moves to the new "cp".
                            if (recordArray == null) recordArray = new JSONObject[0];
                            for (JSONObject json : recordArray) {
                                // Each JSON object is turned back into a string and parsed by Gson
                                // into one record.
                                WithdrawRecord record = gson.fromJson(json.toString(), new TypeToken<WithdrawRecord>(){}.getType());
                                balanceItems.add(record);
                            }

                            // The loading tip is only hidden in this class; once there are rows,
                            // it stays gone.
                            if (balanceItems.size() != 0) {
                                mLoadingTips.setVisibility(View.GONE);
                            }
                        }

                        balanceAdapter.setItems(balanceItems);
                        mSwipeRefresh.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or parse error, the list and the cursor are untouched, so
                        // the next load repeats the same cursor.
                        Log.e(logTag, volleyError.toString());
                        mSwipeRefresh.setRefreshing(false);
                    }
                });

        app.addToRequestQueue(jsonRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_acc_balance);
        ButterKnife.bind(AccountBalanceActivity.this);

        mPageTitle.setText("帐户明细");

        UserInfo userInfo = account.getUserInfo();
        if (userInfo != null) mAccBalanceTotal.setText(balanceFormat.format(userInfo.uid / 100.0f));

        Calendar calendar = Calendar.getInstance();
        int dayNum = calendar.get(Calendar.DATE);
        int weekNum = calendar.get(Calendar.DAY_OF_WEEK);
        mAccBalanceToday.setText(balanceFormat.format(weekNum * 2 + (dayNum + 30)));

        layoutManager = new LinearLayoutManager(this);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied at once, and the adapter is told at once.
                balanceItems.clear();
                balanceAdapter.notifyDataSetChanged();
                loadData(modeRefresh);
            }
        };

        balanceAdapter = new AccountBalanceAdapter(AccountBalanceActivity.this);
        mRvBalance.setAdapter(balanceAdapter);
        mRvBalance.setLayoutManager(layoutManager);
        mRvBalance.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mSwipeRefresh.setOnRefreshListener(refreshListener);
        mRvBalance.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // onScrolled updates this position, and onScrollStateChanged reads it to decide
            // whether to load more.
            private int lastVisiblePosition = 0;
            private int scrollState=0;
            private int[] lastPositions;

            // The array must have at least one element. For spans at positions [7, 9, 8], the
            // method returns 9.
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
                this.scrollState = newState;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // No page is loaded while scrolling or when nothing is laid out. For example, with
                // 20 items and lastVisiblePosition 19, the test 19 >= 19 requests the next page
                // once the scroll settles.
                if(visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition >= totalItemCount - 1) {
                        loadData(modeLoadMore);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // This screen installs a LinearLayoutManager, so this branch is the one that
                    // runs here. The other branches cover other managers.
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                }else if(layoutManager instanceof GridLayoutManager){
                    GridLayoutManager gridLayoutManager=(GridLayoutManager) layoutManager;
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                }else if(layoutManager instanceof StaggeredGridLayoutManager){
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // The positions array is allocated once, sized to the span count, and refilled
                    // on each scroll.
                    if (lastPositions == null) {
                        lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisiblePosition = findMax(lastPositions);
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
        // A refresh runs only when there are no rows and none is in progress, so returning to a
        // filled list does not reload it. setRefreshing(true) only shows the spinner and does not
        // call the refresh listener, which is why loadData is called directly.
        if (balanceItems != null &&
            balanceItems.size() == 0 && !mSwipeRefresh.isRefreshing()) {
            //数据为空并且不在加载时下拉加载
            mSwipeRefresh.setRefreshing(true);
            loadData(modeRefresh);
        }
    }
}
