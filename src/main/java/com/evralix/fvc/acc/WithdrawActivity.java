/*
 * Shows the account's withdrawal page. The header holds the avatar, nickname, member label and
 * balance taken from the account's UserInfo, followed by a tip with a highlighted amount and a
 * panel of limits that the user can show or hide. onCreate fills everything once from
 * account.getUserInfo(), and onResume does not refresh it. Clicks go through onUserAction, which
 * finishes the screen, opens a tips dialog or toggles the limits panel.
 */
package com.evralix.fvc.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.base.BaseActivity;

import java.text.DecimalFormat;

public class WithdrawActivity extends BaseActivity {

  /**
   * Always two decimals with at least one integer digit, so 5 formats as 5.00 and 0.5 as 0.50.
   */
  private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

  @BindView(R.id.acc_head)
  RoundedImageView mAccHead;
  @BindView(R.id.acc_nick)
  TextView mAccNick;
  @BindView(R.id.acc_vip_level)
  TextView mVipLevel;
  @BindView(R.id.acc_balance)
  TextView mAccBalance;
  @BindView(R.id.acc_withdraw_show)
  TextView mWithdrawShow;
  @BindView(R.id.acc_withdraw_limits)
  TextView mWithdrawLimits;
  @BindView(R.id.acc_withdraw_tips)
  TextView mAccTips;
  @BindView(R.id.action_left)
  ImageButton mActionLeft;
  @BindView(R.id.page_title)
  TextView mPageTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_withdraw);
    ButterKnife.bind(this);

    mActionLeft.setImageResource(R.drawable.btn_selector_left_arrow_dark);
    mPageTitle.setText(R.string.str_tab_acc);

    // When no user info is available, the header keeps its layout defaults.
    UserInfo userInfo = account.getUserInfo();

    if (userInfo != null) {
      // A null or empty avatar URL skips Glide, so the view keeps its layout image.
      if (userInfo.avatarUrl != null && !userInfo.avatarUrl.equals("")) {
        Glide.with(this).load(userInfo.avatarUrl).into(mAccHead);
      }

      mAccNick.setText(userInfo.name);
      // Only a value of 1 sets the member label; any other value leaves the layout text.
      if(userInfo.coinCount == 1){
        mVipLevel.setText("黄金会员");
      }
      // The stored integer is divided by 100 and formatted with two decimals, so 12345 shows as
      // 123.45 followed by the currency unit.
      mAccBalance.setText(moneyFormat.format((float) userInfo.uid / 100) + "元");
    }

    String s = "您今日最多可提现0.00元";
    Spannable spanned = new SpannableString(s);
    // The color span runs from index 8 up to, but not including, the last character. That covers
    // the four characters of the amount and leaves the eight leading characters and the trailing
    // unit uncolored.
    spanned.setSpan(
        new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 8,
        s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mAccTips.setText(spanned);
  }

  @OnClick({R.id.action_left, R.id.acc_withdraw, R.id.acc_withdraw_show})
  public void onUserAction(View view) {
    switch (view.getId()) {
      case R.id.action_left:
        finish();
        break;
      case R.id.acc_withdraw:
        WithdrawTipsDialog dialog = new WithdrawTipsDialog(this);
        dialog.show();
        break;
      case R.id.acc_withdraw_show:
        // The same view toggles the limits panel and relabels itself to match the new state.
        if (mWithdrawLimits.getVisibility() == View.VISIBLE) {
          mWithdrawLimits.setVisibility(View.GONE);
          mWithdrawShow.setText("查看");
        } else {
          mWithdrawLimits.setVisibility(View.VISIBLE);
          mWithdrawShow.setText("隐藏");
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  public static void start(Context context) {
    if (context != null) {
      Intent intent = new Intent(context, WithdrawActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  @OnTextChanged(R.id.acc_withdraw_amount)
  void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

  }
}
