/*
 * Looks up the activity's five views by id into its fields and sends back-button clicks to
 * onPageBack through a debouncing listener. unbind undoes all of this and may run only once; a
 * second call throws.
 */
package com.evralix.fvc.acc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class AccountTasksActivity_ViewBinding<T extends AccountTasksActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View actionLeftView;

  public AccountTasksActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no view with this id. The text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.action_left, "field 'mPageBack' and method 'onPageBack'");
    target.mPageBack = Utils.castView(view, R.id.action_left, "field 'mPageBack'", ImageButton.class);
    actionLeftView = view;
    // The debouncing listener ignores a second click that comes in before the first has finished,
    // so onPageBack is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBack();
      }
    });
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_acc_tasks, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRvTasks = Utils.findRequiredViewAsType(source, R.id.rv_acc_tasks, "field 'mRvTasks'", RecyclerView.class);
    target.mLoadingTips = Utils.findRequiredViewAsType(source, R.id.loading_tips, "field 'mLoadingTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageBack = null;
    target.mPageTitle = null;
    target.mSwipeRefresh = null;
    target.mRvTasks = null;
    target.mLoadingTips = null;

    actionLeftView.setOnClickListener(null);
    actionLeftView = null;

    this.target = null;
  }
}
