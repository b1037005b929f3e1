/*
 * Binds the records screen's views into its fields and routes clicks on the back button to
 * onUserAction. unbind clears the fields, removes that click listener and refuses to run twice.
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

public class PublishVideoRecordsActivity_ViewBinding<T extends PublishVideoRecordsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener it installed.
   */
  private View actionLeftView;

  public PublishVideoRecordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_left, "field 'mActionLeft' and method 'onUserAction'");
    target.mActionLeft = Utils.castView(view, R.id.action_left, "field 'mActionLeft'", ImageButton.class);
    actionLeftView = view;
    // Debouncing drops a click that comes too soon after another, so a double tap finishes the
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserAction(clicked);
      }
    });
    // Each required lookup throws an exception naming the field when the id is missing, so the
    // layout must contain all of these views.
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRvPubVideos = Utils.findRequiredViewAsType(source, R.id.rv_pub_videos, "field 'mRvPubVideos'", RecyclerView.class);
    target.mLoadingTips = Utils.findRequiredViewAsType(source, R.id.loading_tips, "field 'mLoadingTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionLeft = null;
    target.mPageTitle = null;
    target.mSwipeRefresh = null;
    target.mRvPubVideos = null;
    target.mLoadingTips = null;

    actionLeftView.setOnClickListener(null);
    actionLeftView = null;

    this.target = null;
  }
}
