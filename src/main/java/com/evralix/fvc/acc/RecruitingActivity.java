/*
 * Shows one of two recruiting pages, chosen by an int extra, and lets the user copy a contact
 * account ID to the clipboard. start puts the type in the intent, and onCreate reads it before
 * binding the views and filling the texts. The back button returns through onBackPressed.
 */
package com.evralix.fvc.acc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.ToastUtil;

public class RecruitingActivity extends BaseActivity {

  @BindView(R.id.recruiting_title)
  TextView mTitle;
  @BindView(R.id.recruiting_desc_1)
  TextView mDesc1;
  @BindView(R.id.recruiting_desc_2)
  TextView mDesc2;
  @BindView(R.id.recruiting_desc_3)
  TextView mDesc3;
  @BindView(R.id.page_title)
  TextView mPageTitle;

  /**
   * 0 and 1 select the two pages; any other value leaves the layout's own texts in place.
   */
  private int recruitType = 0;

  public static void start(Context context, int type) {
    if (context != null) {
      Intent intent = new Intent(context, RecruitingActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("extra_type", type);
      context.startActivity(intent);
    }
  }

  @OnClick({R.id.copy_recruit_wechat})
  public void copyWechatRecruiting() {
    // The clip is plain text with a label and the same fixed ID that the third description line
    // shows, followed by a confirming toast.
    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    cm.setPrimaryClip(ClipData.newPlainText("复制微信号", "demo_recruiter"));
    ToastUtil.showToast(RecruitingActivity.this, "微信号已复制到粘贴板");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Defaults to 0 when the extra is missing, so an intent without a type shows the first page.
    recruitType = getIntent().getIntExtra("extra_type", 0);


    setContentView(R.layout.act_recruiting);
    ButterKnife.bind(this);

    if (recruitType == 0) {
      mPageTitle.setText("招募测试员");
      mTitle.setText("YY小视频测试员招募!");
      mDesc1.setText("做事负责，需要足够认真细心，善于学习和总结分析。");
      mDesc2.setText("通过测试及时反馈使用问题，根据反馈情况发布奖励。");
      mDesc3.setText("扫描添加微信号报名，报名微信号（demo_recruiter）");
    } else if (recruitType == 1) {
      mPageTitle.setText("招募管理员");
      mTitle.setText("YY小视频管理员火热招募中!");
      mDesc1.setText("要有良好的自我管理能力，负责指导和监督本县的视频用户。");
      mDesc2.setText("管理一个县的视频审核，上传，广告承接等事宜。");
      mDesc3.setText("联系小视频交流报名，报名微信号（demo_recruiter）");
    }

  }

  @OnClick({R.id.action_left})
  public void onPageBack() {
    onBackPressed();
  }
}
