/*
 * Shows the VIP task screen: a header with a balance or a daily figure, a marquee line of randomly
 * built earnings entries, and a paged task list fetched with Volley. loadTasks posts the paging
 * token kept in nextCallback. It parses each reply item into a VipTask and appends it to the tasks
 * list the adapter shares. Action 1 resets the token and, on a successful reply, the list.
 * onResume starts the first page when the list is empty, pull-to-refresh restarts from the first
 * page, and the scroll listener asks for the next page when scrolling stops on the last item.
 * onCreateView must run first, since it binds the views and creates the adapter the loads rely on.
 */
package com.evralix.fvc.vip;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.base.DividerItemDecoration;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * VIP 任务页面
 */

public class VipFragment extends BaseFragment {

    /**
     * Header title; its text is chosen by whether the saved account info parses to a user.
     */
    @BindView(R.id.tv_balance_title) TextView mBalanceTitle;
    @BindView(R.id.acc_balance) TextView mAccBalance;
    /**
     * Holds the single long string built from every name in onCreateView.
     */
    @BindView(R.id.acc_marquee) TextView mAccMarquee;

    @BindView(R.id.swipRefresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.vip_tasks) RecyclerView mRVVipTasks;

    private static final String TAG = VipFragment.class.getSimpleName();

    private VipTaskAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so loadTasks and the refresh listener change
     * what it shows by changing this list in place.
     */
    private List<VipTask> tasks = new ArrayList<>();
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Paging token from the last successful reply's callback field; an empty string asks for the
     * first page.
     */
    private String nextCallback = "";

    /**
     * Two fixed decimals with at least one integer digit: 0.5 becomes "0.50" and 53 becomes
     * "53.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");
    /**
     * Each entry appears exactly once in the marquee, in a shuffled order.
     */
    private String[] marqueeTexts = {
            "喂！你还欠我一个拥抱", "晨曦", "小枫", "张三",
            "厕所歌王@", "一马当先", "清风不及你的笑", "不懂得沉默",
            "有谁爱过我", "柠檬爱人", "赵六", "暮然回首", "飛奔呢蝸牛", "夕颜",
            "陌然浅笑*^o^*", "浅夏じ初雨ゞ", "姐的霸气《无人能敌》", "梦里红袖夜添香",
            "_唯你懂我心", "新系未来", "李四", "黑丝小白", "药药切克闹我说孙子你说到",
            "硪一定♂赢", "蹲在角落畫圈圈ら", "晓霜", "四爷", "鸡仔", "捷", "王五"
            };
    /**
     * Exactly 8 entries, matching random.nextInt(8) below. Changing the length means changing
     * that bound too.
     */
    private Float[] rewardAmounts = {10f, 2f, 4f, 3f, .5f, .5f, 6f, 10f};
    private String marqueeText = "";

    // action 1 reloads from the first page, any other value loads the next page
    private void loadTasks(int action){
        // Resetting the token here makes the request ask for the first page; the list itself is
        // cleared only in the reply handler.
        if (action == 1) nextCallback= "";
        Map<String, String> api_params = ApiParams.taskListParams(nextCallback);
        JsonParamsRequest request = new JsonParamsRequest(Request.Method.POST,
                 ApiParams.shareCmdUrl, api_params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "onResponse:" + response.toString());
                // Only result 0 is handled. Other results leave the list and the refresh
                // indicator as they are; a network error stops the indicator.
                if (JsonUtils.optInt(response, "result") ==0) {

                    // The list is cleared only after a successful reply, so the first-page load
                    // started from onResume() keeps its items if the request fails.
                    if (action == 1) tasks.clear();

                    // Kept for the next call: a later action-2 load sends this token back to get
                    // the following page.
                    nextCallback = JsonUtils.optString(response, "callback");
                    JSONObject[] objs = JsonUtils.optObjectArray(response, "data");

                    // With no data array only the indicator is stopped, and the list keeps
                    // whatever the steps above left in it.
                    if (objs == null){
                        mSwipeRefresh.setRefreshing(false);
                    } else {
                        for (JSONObject obj : objs) {
                            // Each array item is turned back into text and parsed by Gson into one
                            // VipTask, appended in reply order.
                            VipTask task = gson.fromJson(obj.toString(), new TypeToken<VipTask>() {}.getType());
                            tasks.add(task);
                        }
                        // The list is handed back to the adapter only after all items of this page
                        // have been appended.
                        adapter.setTasks(tasks);
                        mSwipeRefresh.setRefreshing(false);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefresh.setRefreshing(false);
                ToastUtil.showToast(app, "数据加载失败请重试");
            }
        });


        // Volley runs the request asynchronously and calls the listeners later on the main thread,
        // so loadTasks returns before the list changes.
        app.addToRequestQueue(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = MyApplication.getInstance();
        View mRootView = inflater.inflate(R.layout.frag_vip, container, false);

        View statusBar = mRootView.findViewById(R.id.status_bar_fix);
        // The spacer view is sized to the status bar height so the content starts below it; its
        // parent must be a LinearLayout for these params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
        statusBar.setLayoutParams(params);

        statusBar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        // Binding must follow inflation and come before any use of the @BindView fields below.
        ButterKnife.bind(this, mRootView);

        // An empty string when no account info has been saved.
        String accountJson = prefs.getString("account_info", "");

        // user may be null, and the user != null branch below covers both cases.
        UserInfo user = gson.fromJson(accountJson, new TypeToken<UserInfo>(){}.getType());

        List<String> names = new ArrayList<>();

        for (String n : marqueeTexts) {
            names.add(n);
        }

        // A new order is drawn each time the view is created.
        Collections.shuffle(names);
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for ( String n : names) {
            // Each name gets one amount picked at random from the 8 entries; a Float prints as,
            // say, 2.0 or 0.5, so a segment reads like "<name>刚刚赚了0.5元" followed by four spaces.
            builder.append(n).append("刚刚赚了").append(rewardAmounts[random.nextInt(8)]).append("元").append("    ");
        }

        marqueeText = builder.toString();

        if (user != null) {
            mBalanceTitle.setText("总资产(元)");
            // uid holds key "1", the balance in cents, as the account screens show it. The float
            // cast avoids integer division: 1234 gives "12.34".
            mAccBalance.setText(moneyFormat.format((float)user.uid / 100));
        } else {
            mBalanceTitle.setText("今日可赚(元)");
            Calendar calendar = Calendar.getInstance();
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Without a user the header shows day of month plus 30 plus twice the Calendar weekday
            // (Sunday is 1). On the 15th, a Wednesday (4), that is 15 + 30 + 8 = 53, shown as
            // "53.00"; the range is 33.00 to 75.00.
            mAccBalance.setText(moneyFormat.format(dayOfMonth + 30+ dayOfWeek * 2));

        }

        mAccMarquee.setText(marqueeText);
        layoutManager = new LinearLayoutManager(getContext());
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The list is emptied at once, before the reply, and the adapter told. loadTasks(1)
                // clears it again on success.
                if (tasks != null && tasks.size() >0) {
                    tasks.clear();
                    adapter.notifyDataSetChanged();
                }
                loadTasks(1);
            }
        };

        mRVVipTasks.setLayoutManager(layoutManager);
        // The adapter exists before any load can run, because loads start only from onResume,
        // refresh or scrolling, all of which come after onCreateView.
        adapter = new VipTaskAdapter(getContext(), tasks);
        mRVVipTasks.setAdapter(adapter);
        mRVVipTasks.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        mSwipeRefresh.setOnRefreshListener(refreshListener);

        // loads the next page when scrolling stops at the end of the list
        mRVVipTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set in onScrolled and read when the scroll state changes, so it holds the last
            // position seen during the scroll.
            private int lastVisiblePosition = 0;
            private int scrollState = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // Example: with 10 items, stopping with item 9 visible gives 9 >= 9 and requests
                // the next page. Every such stop at the end sends a new request, and an empty list
                // never triggers one because no children are laid out.
                if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= totalItemCount - 1) {

                    loadTasks(2);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Allocated once, sized to the span count at first use.
                    if (lastPositions == null) {
                        lastPositions = new int[gridLayoutManager.getSpanCount()];
                    }
                    gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisiblePosition = findMax(lastPositions);
                }
            }

            private int findMax(int[] lastPositions) {
                // Expects at least one span; returns the greatest last-visible position across all
                // spans.
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }

            private int[] lastPositions;
        });

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loads the first page when nothing has been loaded yet
        if (tasks.size() == 0 && !mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(true);
            loadTasks(1);
        }
    }

}
