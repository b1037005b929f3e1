/*
 * Builds the app's blocking progress dialog: a rotating image and a message in the
 * AppDialog_progress style.
 */
package com.evralix.fvc.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evralix.fvc.R;

public class LoadingDialogs {
  /**
   * A spinner with a message that the user cannot cancel; the caller shows and dismisses it.
   */
  public static Dialog createLoadingDialog(Context context, String message) {
    // Inflated with no parent; only the ll_dlg_loading subview becomes the dialog's content.
    View view = LayoutInflater.from(context).inflate(R.layout.dlg_loading, null);
    ImageView spinner = view.findViewById(R.id.img_loading);
    // The animation starts here, before the caller shows the dialog.
    spinner.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
    ((TextView) view.findViewById(R.id.text_loading)).setText(message);
    Dialog dialog = new Dialog(context, R.style.AppDialog_progress);
    // Back presses do not close it, so a caller that never calls dismiss leaves the screen
    // blocked.
    dialog.setCancelable(false);
    dialog.setContentView(view.findViewById(R.id.ll_dlg_loading));
    return dialog;
  }
}
