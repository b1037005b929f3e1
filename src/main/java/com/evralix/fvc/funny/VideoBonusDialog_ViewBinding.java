/*
 * Wires VideoBonusDialog's frame field to its view by ID and throws if the layout lacks that view.
 * unbind clears the field and the target, so calling it a second time does nothing.
 */
package com.evralix.fvc.funny;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VideoBonusDialog_ViewBinding<T extends VideoBonusDialog> implements Unbinder {
    protected T target;

    public VideoBonusDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mBonusFrame = Utils.findRequiredViewAsType(source, R.id.frame_video_bonus, "field 'mBonusFrame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.mBonusFrame = null;
            target = null;
        }
    }
}
