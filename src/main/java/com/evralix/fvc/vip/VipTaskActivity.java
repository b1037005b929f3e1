/*
 * Shows a pull-to-refresh, paged list of VIP tasks and runs a WeChat Pay purchase for accounts
 * that have no coins. onResume loads the first page when the list is empty, and opens a
 * VipJoinDialog when the account is missing or has zero coins. That dialog's Handler messages
 * either close the screen or call startWechatPay, which posts to the pay endpoint and, on result
 * 3, stores the order id and passes the PayOrder to WxPayHelper. The payment outcome comes back
 * later as a PayResultEvent on the EventBus, registered in onCreate and unregistered in onDestroy,
 * and a success runs confirmPayment to verify orderId with the server. The tasks list is shared by
 * reference with the adapter, and pageCallback carries the paging cursor from one load to the
 * next.
 */
package com.evralix.fvc.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.DividerItemDecoration;
import com.evralix.fvc.base.JsonParamsRequest;
import com.evralix.fvc.base.LoadingDialogs;
import com.evralix.fvc.base.ToastUtil;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.WithdrawNotices;
import com.evralix.fvc.wxapi.PayOrder;
import com.evralix.fvc.wxapi.PayResultEvent;
import com.evralix.fvc.wxapi.WxPayHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VipTaskActivity extends BaseActivity {
    private static final String logTag = VipTaskActivity.class.getSimpleName();

    /**
     * One Gson instance parses task rows, the pay order and the cached account JSON.
     */
    private Gson gson3 = new Gson();

    @BindView(R.id.tv_balance_title)          TextView mBalanceTitle;
    @BindView(R.id.acc_balance)               TextView mAccBalance;
    @BindView(R.id.acc_marquee)               TextView mAccMarquee;
    @BindView(R.id.swipRefresh)               SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.vip_tasks)                 RecyclerView mRVVipTasks;

    private LinearLayoutManager layoutManager;

    private VipTaskAdapter adapter;
    /**
     * The same list instance goes to the adapter in onCreate and back through setTasks, so
     * clearing or appending here changes what the adapter reads.
     */
    private List<VipTask> tasks = new ArrayList<>();

    /**
     * Paging cursor: loadTasks(1) resets it, and each reply with result 0 replaces it with the
     * server's "callback" value, which the next loadTasks(2) sends back.
     */
    private String pageCallback = "";

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private VipJoinDialog joinDialog;

    /**
     * At least one integer digit and exactly two decimals, so 51 is shown as "51.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

    // messages sent back by VipJoinDialog
    private Handler handler = new Handler() {
        // The Handler is built while the activity is constructed on the main thread, so these
        // messages are handled there. Message 241 closes the screen and 242 starts the payment.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 241:
                    finish();
                    break;
                case 242:
                    startWechatPay();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Out-trade number of the order in progress: set by startWechatPay on result 3, sent by
     * confirmPayment, and cleared there once the server answers result 0.
     */
    private String orderId = "";
    /**
     * Loading dialog for the payment flow. startWechatPay shows one, onPaymentResultEvent swaps it
     * for a confirming one, and a failure event or confirmPayment dismisses it.
     */
    private Dialog progressDialog = null;

    /**
     * Does nothing for a null context. NEW_TASK lets a non-activity context start the screen, and
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, VipTaskActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Mode 1 restarts from the first page and replaces the list. Any other mode (the scroll
     * listener passes 2) appends the next page using the stored cursor.
     */
    private void loadTasks(final int mode) {
        if (mode == 1) {
            // refresh list
            pageCallback = "";
        }

        Map<String, String> params = ApiParams.taskListParams(pageCallback);
        JsonParamsRequest req = new JsonParamsRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
            new Response.Listener() {
                public void handleResult(JSONObject response) {
                    Log.i(logTag, "onResponse:" + response.toString());
                    int code = JsonUtils.optInt(response, "result");
                    // On a non-zero result nothing changes and the refresh spinner is left as it
                    // is; a network error stops it.
                    if (code == 0) {
                        if (mode == 1) {
                            // A pull-down has emptied the list already (onRefresh); this clears
                            // what was added since, so the reply replaces the list.
                            tasks.clear();
                        }

                        // The cursor is stored before the data check, so a reply without "data"
                        // still advances it.
                        pageCallback = JsonUtils.optString(response, "callback");
                        JSONObject[] objects = JsonUtils.optObjectArray(response, "data");
                        // A missing data array ends the load; the list stays as the clear above
                        // left it.
                        if (objects == null) {
                            mSwipeRefresh.setRefreshing(false);
                            return;
                        }

                        for(JSONObject o : objects) {
                            // Each element is mapped on its own onto VipTask's fields by Gson.
                            VipTask task = gson3.fromJson(o.toString(), new TypeToken<VipTask>() {}.getType());
                            tasks.add(task);
                        }

                        // Handing the adapter the same list makes it redraw every row through
                        // notifyDataSetChanged.
                        adapter.setTasks(tasks);
                        mSwipeRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleResult((JSONObject)response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stops the spinner for refreshes and page loads alike and shows a load-failed
                    // toast. pageCallback and tasks are untouched, so the next attempt sends the
                    // same request.
                    mSwipeRefresh.setRefreshing(false);
                    ToastUtil.showToast(VipTaskActivity.this, "数据加载失败请重试");
                }
            });

        requestQueue.add(req);
    }

    /**
     * Asks the server whether orderId was paid. On success it clears orderId, saves the returned
     * config as the account's and stores its user_info under "account_info".
     */
    private void confirmPayment() {
        // Queries the order id that startWechatPay stored when the pay order arrived.
        Map<String, String> params = ApiParams.orderQueryParams(orderId);

        JsonParamsRequest req = new JsonParamsRequest(Request.Method.POST, ApiParams.payVerifyUrl, params,
                new Response.Listener() {
                    public void handleResult(JSONObject response) {

                        Log.i(logTag, "onResponse:" + response.toString());
                        int code = JsonUtils.optInt(response, "result");

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Any non-zero result leaves orderId, the dialogs and the stored account
                        // as they are, and nothing retries the query.
                        if (code == 0) {
                            orderId = "";
                            JSONObject payload = JsonUtils.optObject(response, "config");
                            if (payload != null) {
                                JSONObject account = JsonUtils.optObject(payload, "user_info");
                                // The cached "account_info" JSON that onCreate reads and the
                                // account manager's config are both refreshed from this one reply.
                                prefs.edit().putString("account_info", account.toString()).apply();
                                accountManager.saveConfig(payload.toString());
                                // The join dialog shown again on coming back from WeChat Pay goes.
                                if (joinDialog != null) joinDialog.dismiss();
                            }

                            // The success toast appears only while the confirming dialog is still
                            // up.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                ToastUtil.showToast(VipTaskActivity.this, "支付成功，资料更新完成");
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResult((JSONObject)response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged: orderId stays set and the confirming
                        // dialog stays open.
                        Log.i(logTag, "onErrorResponse:" + error.toString());
                    }
                });

        requestQueue.add(req);
    }

    /**
     * Reached from the join dialog through handler message 242. The loading dialog shown here is
     * not closed by this request's callbacks, only later by onPaymentResultEvent or
     * confirmPayment.
     */
    public void startWechatPay() {
        progressDialog = LoadingDialogs.createLoadingDialog(this, "正在使用微信支付");
        progressDialog.show();

        // The device tag and WeChat open id come from preferences, with empty strings when they
        // were never saved.
        Map<String, String> params = ApiParams.vipParams(
                prefs.getString("device_tag", ""),
                prefs.getString("wechat_open_id", ""), 18);

        JsonParamsRequest req = new JsonParamsRequest(Request.Method.POST, ApiParams.payUrl, params,
                new Response.Listener() {
                    public void handleResult(JSONObject result) {
                        int code = JsonUtils.optInt(result, "result");
                        // Results 0, 1 and 2 are only logged; only result 3 carries a pay order.
                        if (code == 0) {
                            Log.e(logTag, "onResponse result:0");
                        } else if(code == 1 || code == 2) {
                            Log.e(logTag, "onResponse result:1 || 2");
                        } else if(code == 3) {
                            // The whole reply is mapped onto PayOrder, so the order fields sit at
                            // the top level of the JSON.
                            PayOrder payOrder = gson3.fromJson(result.toString(), new TypeToken<PayOrder>(){}.getType());
                            if (payOrder != null) {
                                // orderId is set before paying because the success event later
                                // makes confirmPayment query it.
                                orderId = payOrder.outTradeNo;
                                WxPayHelper.pay(payOrder);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResult((JSONObject)response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only logged, so the "paying" dialog stays up.
                        Log.i(logTag, "onErrorResponse:" + error.toString());
                    }
                });

        requestQueue.add(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_task);
        ButterKnife.bind(this);

        String accountJson = prefs.getString("account_info", "");
        UserInfo accountInfo = gson3.fromJson(accountJson, new TypeToken<UserInfo>() {}.getType());

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // The balance is computed from today's date alone: day of month plus 30 plus twice the
        // weekday number (Sunday is 1). On the 15th, a Tuesday (3), it shows 15 + 30 + 6 = 51 as
        // "51.00".
        mAccBalance.setText(moneyFormat.format(day + 30 + dayOfWeek*2));
        mAccMarquee.setText(WithdrawNotices.buildNoticeText());

        // setup the tasklist
        layoutManager = new LinearLayoutManager(this);

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // tasks is the same list the adapter holds, so clearing it here, and telling the
                // adapter, empties the screen before the reload.
                if (tasks != null && tasks.size() > 0) {
                    tasks.clear();
                    adapter.notifyDataSetChanged();
                }

                loadTasks(1);
            }
        };

        mRVVipTasks.setLayoutManager(layoutManager);
        // The adapter stores this list reference, not a copy, which the refresh listener and
        // loadTasks rely on.
        adapter = new VipTaskAdapter(this, tasks);
        mRVVipTasks.setAdapter(adapter);
        mRVVipTasks.addItemDecoration(new DividerItemDecoration(this, 1));
        mSwipeRefresh.setOnRefreshListener(refreshListener);
        mRVVipTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Buffer sized to the span count for staggered layouts, created on first use and
            // reused after that.
            private int[] positions;
            private int scrollState = 0;
            // Updated by onScrolled on every scroll and read when scrolling stops.
            private int lastVisiblePosition = 0;

            // Returns the largest entry, so positions needs at least one element; for {4, 7} it
            // returns 7.
            private int findMaxPosition(int[] positions) {
                int max = positions[0];
                for(int position : positions) {
                    max = position > max ? position : max;
                }

                return max;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // getChildCount counts the attached rows. Zero means nothing is on screen, so an
                // empty list never asks for another page.
                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();
                // Only loads the next page once scrolling has stopped and lastVisiblePosition has
                // reached the last item.
                if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= totalItemCount - 1) {
                    // With 10 tasks loaded, stopping with row 9 visible passes 9 >= 10 - 1 and
                    // fetches the next page.
                    loadTasks(2);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // onCreate installs a LinearLayoutManager, so this branch is the one taken here.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager
                            = (StaggeredGridLayoutManager)layoutManager;
                    if (positions == null) {
                        positions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }

                    // Each span reports its own last visible item; the largest of these is the
                    // list's last visible position.
                    staggeredGridLayoutManager.findLastVisibleItemPositions(positions);
                    lastVisiblePosition = findMaxPosition(positions);
                }
            }
        });

        // The guard keeps EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events for a destroyed activity and releases the bus's reference to
        // it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.action_left)
    void onPageBack() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResultEvent(PayResultEvent event) {
        Log.i(logTag, event.toString());
        if (event.status == 1) {
            if (progressDialog != null && progressDialog.isShowing()) {
                ToastUtil.showToast(this, "支付失败...");
                progressDialog.dismiss();
            }
            finish();
        } else if (event.status == 0) {
            progressDialog.dismiss();

            progressDialog = LoadingDialogs.createLoadingDialog(this, "确认支付结果...");
            progressDialog.show();

            confirmPayment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty and no refresh is running, so coming back to a filled
        // list doesn't reload it. setRefreshing(true) shows the spinner for this load.
        if (tasks.size() == 0 && !mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(true);
            loadTasks(1);
        }

        UserInfo account = accountManager.getUserInfo();
        // Each resume with no account or zero coins builds and shows a new join dialog and stores
        // it in joinDialog, the field confirmPayment dismisses.
        if(account == null || account.coinCount == 0) {
            joinDialog = new VipJoinDialog(this, handler);
            joinDialog.show();
        }
    }
}
