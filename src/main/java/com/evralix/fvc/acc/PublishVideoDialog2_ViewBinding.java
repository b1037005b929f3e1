/*
 * Wires the dialog's views and listeners. The constructor finds each required view in the inflated
 * layout and stores it in the dialog's fields, then attaches a text watcher and a click listener
 * that forward to the dialog's handlers. unbind reverses all of it, once.
 */
package com.evralix.fvc.acc;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class PublishVideoDialog2_ViewBinding<T extends PublishVideoDialog2> implements Unbinder {
  protected T target;

  /**
   * The title view and its watcher are kept so that unbind can remove exactly that watcher.
   */
  private View titleView;
  private TextWatcher titleWatcher;
  private View publishView;

  public PublishVideoDialog2_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is absent from the
    // layout, so every id here must exist in the inflated view.
    target.mThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mThumb'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_video_title, "field 'mTitleInput' and method 'onTitleInputChange'");
    target.mTitleInput = Utils.castView(view, R.id.et_video_title, "field 'mTitleInput'", EditText.class);
    titleView = view;
    // Only onTextChanged forwards to the dialog; the before and after callbacks are empty.
    titleWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTitleInputChange(
          s,
          start,
          before,
          count
        );
      }

      @Override
      public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(titleWatcher);
    view = Utils.findRequiredView(source, R.id.btn_video_publish, "field 'mBtnPublish' and method 'onButtonAction'");
    target.mBtnPublish = Utils.castView(view, R.id.btn_video_publish, "field 'mBtnPublish'", TextView.class);
    publishView = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // publishes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonAction(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mThumb = null;
    target.mTitleInput = null;
    target.mBtnPublish = null;

    ((TextView) titleView).removeTextChangedListener(titleWatcher);
    titleWatcher = null;
    titleView = null;
    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
