/*
 * Shows a centred dialog with a fixed tip message, two parts of which are tinted in the primary
 * colour; the confirm button dismisses it.
 */
package com.evralix.fvc.acc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

public class WithdrawTipsDialog extends Dialog{

  @BindView(R.id.dlg_tips)
  TextView mTips;

  @OnClick(R.id.dlg_btn_confirm)
  public void onActionConfirm() {
    dismiss();
  }

  public WithdrawTipsDialog(Context context) {
    super(context, R.style.AppDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dlg_withdraw_tips);
    // Binding must come after setContentView, because the views it looks up come from that layout.
    ButterKnife.bind(this);
    WindowManager.LayoutParams lpp = new WindowManager.LayoutParams();
    lpp.copyFrom(getWindow().getAttributes());
    int w = getContext().getResources().getDisplayMetrics().widthPixels;
    // The width is 90% of the screen width, truncated to an int: a 1080-pixel-wide screen gives
    // 972 pixels.
    lpp.width=(int)(w*0.9);
    lpp.gravity= Gravity.CENTER;
    getWindow().setAttributes(lpp);

    String tips = "提现会以微信现金红包形式发放，请您先关注“当地视频”微信公众号再来提现，谢谢。";
    Spannable span = new SpannableString(tips);
    // These indices are fixed and cover characters 4 to 9 of the message, so any edit to the text
    // changes which characters get the colour.
    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The start comes from indexOf, so this span follows the quoted name wherever it sits; the +4
    // matches the name's four characters.
    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), tips.indexOf("当地视频"), tips.indexOf("当地视频")+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTips.setText(span);
  }
}
