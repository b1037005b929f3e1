/*
 * ButterKnife view binding for PublishVideoDialog, found by name when the dialog calls
 * ButterKnife.bind. The constructor fills the dialog's two view fields from the given root. It
 * hooks the title field's text changes to onTitleInputChange and publish clicks to onButtonAction.
 * unbind undoes each of these hookups and may be called once only.
 */
package com.evralix.fvc.wechat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class PublishVideoDialog_ViewBinding<T extends PublishVideoDialog> implements Unbinder {

    protected T target;

    /**
     * Kept so unbind can remove exactly the watcher instance that was added.
     */
    private View titleInputView;
    private TextWatcher titleWatcher;
    private View publishView;

    public PublishVideoDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout; the string only names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.et_video_title, "field 'mTitleInput' and method 'onTitleInputChange'");
        target.mTitleInput = Utils.castView(view, R.id.et_video_title, "field 'mTitleInput'", EditText.class);
        titleInputView = view;
        titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged is forwarded, so the dialog sees each edit with its start,
                // before and count values; the other two callbacks do nothing.
                target.onTitleInputChange(s, start, before, count);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView)view).addTextChangedListener(titleWatcher);

        view = Utils.findRequiredView(source, R.id.btn_video_publish, "field 'mBtnPublish' and method 'onButtonAction'");
        target.mBtnPublish = Utils.castView(view, R.id.btn_video_publish, "field 'mBtnPublish'", TextView.class);
        publishView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap sends
        // a single publish message.
        publishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonAction(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleInput = null;
        target.mBtnPublish = null;

        ((TextView) titleInputView).removeTextChangedListener(titleWatcher);
        titleWatcher = null;
        titleInputView = null;
        publishView.setOnClickListener(null);
        publishView = null;

        this.target = null;
    }
}
