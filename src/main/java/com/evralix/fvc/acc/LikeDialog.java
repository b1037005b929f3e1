/*
 * Shows a themed dialog from the dlg_like layout, with its confirm button wired by ButterKnife.
 * Confirm asks the system to open this package's store page. When no store app can handle the
 * intent, a toast appears instead of a crash. The dialog closes whatever the outcome.
 */
package com.evralix.fvc.acc;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.base.ToastUtil;

/**
 * "Like us" prompt. Confirm opens the app's page in the store and dismisses the dialog.
 */
public class LikeDialog extends Dialog {

  public LikeDialog(Context context) {
    super(context, R.style.AppDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dlg_like);
    // Must come after setContentView, because ButterKnife looks up the confirm button in the
    // inflated layout to attach onActionConfirm.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.dlg_btn_confirm)
  public void onActionConfirm() {
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + getContext().getPackageName()));
    // The dialog's context need not be an activity, and starting an activity from a non-activity
    // context needs a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      getContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      ToastUtil.showToast(getContext(), "未找到应用市场");
    }
    dismiss();
  }
}
