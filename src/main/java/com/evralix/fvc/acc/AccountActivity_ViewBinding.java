/*
 * Connects AccountActivity's annotated fields and click methods to the views under the given
 * source. The constructor looks up each required id, stores the typed views into the target's
 * fields and attaches debounced click listeners. The back button calls onPageBack, and seven other
 * views call the shared onUserAction. Each clickable view is also kept in a private field so that
 * unbind can detach its listener. unbind nulls the target's fields, removes the listeners and
 * drops the target, and it may succeed only once.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  /**
   * A null target marks this binding as already unbound; unbind checks for it.
   */
  protected T target;

  /**
   * This and the view fields below are held only so that unbind can remove their click listeners.
   */
  private View pageBackView;

  private View balanceView;

  private View tasksView;

  private View publishView;

  private View likeView;

  private View recommendView;

  private View feedbackView;

  private View exitView;

  /**
   * The source is the root view that holds the layout. A missing id, or a view of the wrong type,
   * makes the lookup throw at once, so the layout must contain every id used here.
   */
  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPageTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    // action_left is both a field and a click target, so it is found once, cast for the field, and
    // then reused for the listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.action_left, "field 'mPageBack' and method 'onPageBack'");
    target.mPageBack = butterknife.internal.Utils.castView(view, R.id.action_left, "field 'mPageBack'", ImageButton.class);
    pageBackView = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself, so a
    // quick double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageBack();
      }
    });
    target.mAccHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_head, "field 'mAccHead'", RoundedImageView.class);
    target.mVipLevel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_vip_level, "field 'mVipLevel'", TextView.class);
    target.mAccNick = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_nick, "field 'mAccNick'", TextView.class);
    target.mAccBalance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'mAccBalance'", TextView.class);
    // Each of these listeners passes the clicked view on, so onUserAction can tell the sources
    // apart by id.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_acc_balance, "method 'onUserAction'");
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_acc_tasks, "method 'onUserAction'");
    tasksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_acc_publish, "method 'onUserAction'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_acc_like, "method 'onUserAction'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    // The recommend entry is wired to onUserAction like the others; what happens next depends on
    // that method's switch.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_acc_recommend, "method 'onUserAction'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_acc_feedback, "method 'onUserAction'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.acc_exit, "method 'onUserAction'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageTitle = null;
    target.mPageBack = null;
    target.mAccHead = null;
    target.mVipLevel = null;
    target.mAccNick = null;
    target.mAccBalance = null;

    // The anonymous listeners capture target. Detaching them keeps the views from holding the
    // activity alive after unbinding.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    tasksView.setOnClickListener(null);
    tasksView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
