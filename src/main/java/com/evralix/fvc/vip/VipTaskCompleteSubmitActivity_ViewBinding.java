/*
 * Binds the views of VipTaskCompleteSubmitActivity's layout into its fields and wires their clicks
 * to its handlers, and unbind undoes all of it. The constructor finds each view by id through
 * ButterKnife's Utils, which throws when the id is absent or the view has the wrong type. It keeps
 * each clickable view so its listener can be removed later. unbind can succeed only once, since it
 * clears target and a second call finds it null.
 */
package com.evralix.fvc.vip;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;
import com.evralix.fvc.base.widget.BorderImageView;

public class VipTaskCompleteSubmitActivity_ViewBinding<T extends VipTaskCompleteSubmitActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    private View pageBackView;
    private View submit1View;
    private View submit2View;
    private View submitScreenshotView;

    public VipTaskCompleteSubmitActivity_ViewBinding(final T target, View view) {
        this.target = target;

        View view1 = Utils.findRequiredView(view, R.id.action_left, "field 'mPageBack' and method 'onPageBack'");
        target.mPageBack = Utils.castView(view1, R.id.action_left, "field 'mPageBack'", ImageButton.class);
        pageBackView = view1;

        // ButterKnife's debouncing listener ignores further clicks until its reset is posted back
        // to the main thread, so a fast double tap calls onPageBack once.
        pageBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPageBack();
            }
        });

        target.mPageTitle = Utils.findRequiredViewAsType(view, R.id.page_title, "field 'mPageTitle'", TextView.class);

        View view2 = Utils.findRequiredView(view, R.id.task_submit_add1, "field 'mSubmit1' and method 'addSubmitPicturs'");
        target.mSubmit1 = Utils.castView(view2, R.id.task_submit_add1, "field 'mSubmit1'", BorderImageView.class);
        submit1View = view2;

        // Both image slots call addSubmitPicturs with the clicked view, and that method tells them
        // apart by id.
        submit1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addSubmitPicturs(v);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.task_submit_add2, "field 'mSubmit2' and method 'addSubmitPicturs'");
        target.mSubmit2 = Utils.castView(view3, R.id.task_submit_add2, "field 'mSubmit2'", BorderImageView.class);
        submit2View = view3;

        submit2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addSubmitPicturs(v);
            }
        });

        // The submit button is only wired to its handler; the activity has no field for it.
        View view4 = Utils.findRequiredView(view, R.id.submit_screenshot, "method 'submitScreenshots'");
        submitScreenshotView = view4;

        submitScreenshotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitScreenshots();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Listeners are removed before the view references are dropped, so the views stop holding
        // the anonymous listeners that reference target.
        pageBackView.setOnClickListener(null);
        pageBackView = null;
        submit1View.setOnClickListener(null);
        submit1View = null;
        submit2View.setOnClickListener(null);
        submit2View = null;
        submitScreenshotView.setOnClickListener(null);
        submitScreenshotView = null;

        // After this, the activity's view fields are null until it is bound again.
        target.mPageBack = null;
        target.mPageTitle = null;
        target.mSubmit1 = null;
        target.mSubmit2 = null;

        this.target = null;
    }
}
