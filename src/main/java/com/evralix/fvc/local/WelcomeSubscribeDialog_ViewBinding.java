/*
 * Butter Knife binding for WelcomeSubscribeDialog: it sets the dialog's mTitle field and routes
 * clicks on the close and publish buttons to onButtonAction, which tells them apart by view id.
 * The two button references are kept only so unbind can detach their listeners. unbind nulls
 * mTitle, clears both listeners and then target, so a repeat call returns early.
 */
package com.evralix.fvc.local;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class WelcomeSubscribeDialog_ViewBinding<T extends WelcomeSubscribeDialog> implements Unbinder {
  protected T target;

  private View closeView;

  private View publishView;

  public WelcomeSubscribeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title must be found here, before onCreateView writes the county text into it.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.welcome_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.welcome_close, "method 'onButtonAction'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_publish, "method 'onButtonAction'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind finds target already cleared and returns without touching the null view
    // references.
    if (target == null) {
      return;
    }
    target.mTitle = null;
    closeView.setOnClickListener(null);
    closeView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    this.target = null;
  }
}
