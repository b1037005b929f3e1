/*
 * Binds the recruiting screen's five text views into its fields and attaches click listeners that
 * call copyWechatRecruiting and onPageBack. unbind clears the fields and the listeners in one
 * pass.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class RecruitingActivity_ViewBinding<T extends RecruitingActivity> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept because they are not bound to fields, and unbind needs them to
   * remove the listeners.
   */
  private View copyWechatView;
  private View pageBackView;

  public RecruitingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id fails here with an exception naming the field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.recruiting_title, "field 'mTitle'", TextView.class);
    target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.recruiting_desc_1, "field 'mDesc1'", TextView.class);
    target.mDesc2 = Utils.findRequiredViewAsType(source, R.id.recruiting_desc_2, "field 'mDesc2'", TextView.class);
    target.mDesc3 = Utils.findRequiredViewAsType(source, R.id.recruiting_desc_3, "field 'mDesc3'", TextView.class);
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    View view;
    // These two views are looked up only for their clicks, so their description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.copy_recruit_wechat, "method 'copyWechatRecruiting'");
    copyWechatView = view;
    // A debounced click ignores a tap that arrives too soon after the previous one, so a double
    // tap copies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyWechatRecruiting();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_left, "method 'onPageBack'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPageBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mDesc1 = null;
    target.mDesc2 = null;
    target.mDesc3 = null;
    target.mPageTitle = null;

    copyWechatView.setOnClickListener(null);
    copyWechatView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;

    this.target = null;
  }
}
