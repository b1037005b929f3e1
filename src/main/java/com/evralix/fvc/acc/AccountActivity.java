/*
 * Shows the signed-in user's avatar, nickname, balance and level, and routes taps on the account
 * screen to other screens, dialogs or the feedback page. The activity registers itself on the
 * default EventBus in onCreate and unregisters in onDestroy. onResume posts an
 * AccountChangedEvent, which this activity receives on the main thread; the handler then reads
 * account.getUserInfo() and fills the views. Logout starts in the exit dialog, which calls back
 * through logoutHandler. The handler clears the stored credentials, posts AccountLogoutEvent and
 * closes the screen.
 */
package com.evralix.fvc.acc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseActivity {
    private final static String logTag = AccountActivity.class.getSimpleName();

    @BindView(R.id.page_title) TextView mPageTitle;
    @BindView(R.id.action_left) ImageButton mPageBack;

    @BindView(R.id.acc_vip_level) TextView mVipLevel;
    @BindView(R.id.acc_balance)   TextView mAccBalance;
    @BindView(R.id.acc_nick)      TextView mAccNick;
    @BindView(R.id.acc_head)      RoundedImageView mAccHead;

    /**
     * The "##0.00" pattern always gives at least one integer digit and exactly two decimals, so 7
     * becomes "7.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat balanceFormat = new DecimalFormat("##0.00");

    /**
     * MAIN delivery is needed because the handler writes to views. Every AccountChangedEvent
     * refreshes the screen, including the one this activity posts from onResume. If getUserInfo()
     * returns null, the views keep whatever they showed before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoUpdate(AccountChangedEvent event) {
        UserInfo userInfo = account.getUserInfo();
        if (userInfo != null) {
            // Glide.with(activity) ties the image request to this activity's lifecycle, so the
            // load is dropped when the activity is destroyed.
            Glide.with(AccountActivity.this).load(userInfo.avatarUrl).into(mAccHead);
            mAccNick.setText(userInfo.name);
            mAccBalance.setText(balanceFormat.format(userInfo.uid / 100.f) + "元");

            // The level text is set only when coinCount is exactly 1. Any other value leaves the
            // text from the layout, or from an earlier update, as it was.
            if (userInfo.coinCount == 1) {
                mVipLevel.setText("黄金会员");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout. Any bound field used before this line is still null.
        ButterKnife.bind(AccountActivity.this);

        mPageTitle.setText("我的帐户");

        mPageBack.setImageResource(R.drawable.btn_selector_left_arrow);
        mPageBack.setVisibility(View.VISIBLE);

        // The activity registers here and unregisters in onDestroy, so it also receives events
        // while paused or in the background. Registering after binding ensures the subscriber
        // never runs against unbound views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.action_left)
    public void onPageBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is already registered at this point, so the post reaches its own
        // onAccountInfoUpdate and refreshes the data each time the screen comes to the front. Any
        // other subscriber of AccountChangedEvent receives it too.
        EventBus.getDefault().post(new AccountChangedEvent());
    }

    @OnClick({R.id.acc_exit, R.id.ll_acc_balance,
            R.id.btn_acc_tasks, R.id.btn_acc_publish,
            R.id.ll_acc_like, R.id.ll_acc_recommend, R.id.ll_acc_feedback})
    public void onUserAction(View view) {
        // The clicked view's id selects the action. An id bound to this method but without a case
        // falls to default and does nothing.
        switch (view.getId()) {
            case R.id.acc_exit:
                // The dialog receives logoutHandler. Logout takes effect only if the dialog sends
                // a message to it, so cancelling the dialog leaves the account untouched.
                ExitAccountDialog exitDialog = new ExitAccountDialog(AccountActivity.this, logoutHandler);
                exitDialog.show();
                break;

            case R.id.ll_acc_balance:
                AccountBalanceActivity.start(AccountActivity.this);
                break;

            case R.id.btn_acc_tasks:
                AccountTasksActivity.start(AccountActivity.this);
                break;

            case R.id.btn_acc_publish:
                PublishVideoRecordsActivity.start(AccountActivity.this);
                break;

            case R.id.ll_acc_like:
                LikeDialog rateDialog = new LikeDialog(AccountActivity.this);
                rateDialog.show();
                break;

            case R.id.ll_acc_feedback:
                //用户反馈
                FeedbackAPI.openFeedbackActivity();
                break;

            default:
                break;
        }
    }

    /**
     * Runs when the exit dialog sends a message. It blanks the stored WeChat credentials, posts
     * AccountLogoutEvent, and only then finishes this screen.
     */
    private Handler logoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each key uses its own editor, and apply() writes asynchronously. The values are
            // blanked with empty strings; the keys are not removed.
            prefs.edit().putString("wechat_open_id", "").apply();
            prefs.edit().putString("wechat_access_token", "").apply();

            // The event is posted before finish(), so any subscriber hears about the logout while
            // this activity is still alive.
            EventBus.getDefault().post(new AccountLogoutEvent());
            AccountActivity.this.finish();
        }
    };
}
