/*
 * A two-button confirm dialog over an activity, built from dlg_exit_app. Both buttons share one
 * click handler, which always dismisses and, for confirm only, also finishes the activity passed
 * in.
 */
package com.evralix.fvc.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.evralix.fvc.R;

/**
 * "Exit the app?" asked when back is pressed on the home: confirm finishes the home, cancel
 * dismisses.
 */
public class ExitAppDialog extends Dialog implements View.OnClickListener {
  private Activity activity;

  public ExitAppDialog(Activity activity) {
    super(activity, R.style.AppDialog);
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Dismissed first, so the dialog's window is closed before its activity finishes.
    dismiss();
    // Any other button, here cancel, only dismisses.
    if (v.getId() == R.id.dlg_btn_confirm) {
      activity.finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dlg_exit_app);
    findViewById(R.id.dlg_btn_cancel).setOnClickListener(this);
    findViewById(R.id.dlg_btn_confirm).setOnClickListener(this);
  }
}
