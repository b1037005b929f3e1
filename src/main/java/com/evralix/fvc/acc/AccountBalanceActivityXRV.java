/*
 * Shows the same trade record list as AccountBalanceActivity, but an XRefreshView drives pull-down
 * refresh and load-more instead of a scroll listener. loadData takes two flags. refresh resets the
 * cursor before the request, and clearItems empties the list once the response arrives. After a
 * response or an error, it stops either the refresh or the load-more indicator, matching the kind
 * of request. The listener maps refresh to loadData(true, isPullDown) and load-more to
 * loadData(false, false). startRefresh at the end of onCreate starts the first load.
 */
package com.evralix.fvc.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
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

public class AccountBalanceActivityXRV extends BaseActivity {
    private static final String logTag = AccountBalanceActivityXRV.class.getSimpleName();

    @BindView(R.id.page_title) TextView mPageTitle;
    @BindView(R.id.action_left) ImageButton mPageBack;

    @BindView(R.id.acc_balance_total) TextView mAccBalanceTotal;
    @BindView(R.id.acc_balance_today) TextView mAccBalanceToday;

    @BindView(R.id.rv_acc_balance)    RecyclerView mRvBalance;
    @BindView(R.id.xrv_account_balance) XRefreshView mXRV;

    private AccountBalanceAdapter balanceAdapter;

    /**
     * The cursor starts empty, and each successful response replaces it with the returned "cp".
     */
    private String cursor = "";
    private List<WithdrawRecord> balanceItems = new ArrayList<>();
    private DecimalFormat balanceFormat = new DecimalFormat("##0.00");

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AccountBalanceActivityXRV.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void loadData(final boolean refresh, final boolean clearItems) {
        if (refresh) {
            cursor = "";
        }

        Map<String, String> map = ApiParams.tradeRecordParams(cursor, 0);
        JsonParamsRequest jsonRequest = new JsonParamsRequest(Request.Method.POST,
                ApiParams.cmdUrl,
                map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.i(logTag, "onResponse" + jsonObject.toString());

                        // Clearing at response time keeps the old rows on screen until the new
                        // data arrives.
                        if (clearItems) {
                            balanceItems.clear();
                        }

                        int result = JsonUtils.optInt(jsonObject, "result");
                        if (result == 0) {
                            cursor = JsonUtils.optString(jsonObject, "cp");
                            JSONObject[] recordArray = JsonUtils.optObjectArray(jsonObject, "data");
                            // A null or empty array adds no rows, but the cursor is still replaced
                            // above.
                            if (recordArray == null || recordArray.length == 0) {
                                recordArray = new JSONObject[0];
                            }

                            for (JSONObject json : recordArray) {
                                WithdrawRecord record = gson.fromJson(json.toString(), new TypeToken<WithdrawRecord>(){}.getType());
                                balanceItems.add(record);
                            }
                        }

                        balanceAdapter.setItems(balanceItems);
                        // The same refresh flag picks which indicator to stop in both the success
                        // and the error path, so the view never stays in the loading state after a
                        // request.
                        if (refresh) {
                            mXRV.stopRefresh(true);
                        } else {
                            mXRV.stopLoadMore(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // An error leaves the list and the cursor as they were; only the indicator
                        // is stopped.
                        Log.e(logTag, volleyError.toString());
                        if (refresh) {
                            mXRV.stopRefresh(true);
                        } else {
                            mXRV.stopLoadMore(true);
                        }
                    }
                });

        app.addToRequestQueue(jsonRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_acc_balance_xrv);
        ButterKnife.bind(AccountBalanceActivityXRV.this);

        mPageTitle.setText("帐户明细");

        UserInfo userInfo = account.getUserInfo();
        if (userInfo != null) mAccBalanceTotal.setText(balanceFormat.format(userInfo.uid / 100.0f));

        Calendar calendar = Calendar.getInstance();
        int dayNum = calendar.get(Calendar.DATE);
        int weekNum = calendar.get(Calendar.DAY_OF_WEEK);
        mAccBalanceToday.setText(balanceFormat.format(weekNum * 2 + (dayNum + 30)));

        // Fixed size tells the RecyclerView that adapter changes do not change its own dimensions.
        mRvBalance.setHasFixedSize(true);
        mRvBalance.setLayoutManager(new LinearLayoutManager(this));

        balanceAdapter = new AccountBalanceAdapter(AccountBalanceActivityXRV.this);
        mRvBalance.setAdapter(balanceAdapter);
        mRvBalance.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        mXRV.setPullLoadEnable(true);
        mXRV.setAutoLoadMore(true);
        mXRV.enableReleaseToLoadMore(true);
        mXRV.enableRecyclerViewPullUp(true);
        mXRV.enablePullUpWhenLoadCompleted(true);
        mXRV.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // The no-argument callback is left empty; refreshes are handled by the boolean
            // overload below.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // The rows are cleared only when isPullDown is true. The cursor is reset on every
                // refresh.
                loadData(true, isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more continues from the last cursor and appends to the current rows.
                loadData(false, false);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // The listener is set before this call, so the first refresh reaches loadData.
        mXRV.startRefresh();
    }

    @OnClick(R.id.action_left)
    public void onPageBack() {
        onBackPressed();
    }
}
