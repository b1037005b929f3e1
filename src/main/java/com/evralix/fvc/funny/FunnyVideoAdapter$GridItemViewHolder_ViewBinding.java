/*
 * Fills the grid item holder's thumb, title and show views from the item view by id, and unbind
 * sets them back to null. The binding keeps its target from construction until unbind.
 */
package com.evralix.fvc.funny;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class FunnyVideoAdapter$GridItemViewHolder_ViewBinding<T extends FunnyVideoAdapter.GridItemViewHolder>
        implements Unbinder {
    protected T target;

    public FunnyVideoAdapter$GridItemViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or is not the stated type, and the quoted field
        // name goes into the message.
        target.thumb = Utils.findRequiredViewAsType(view, R.id.video_thumb, "field 'thumb'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.video_title, "field 'title'", TextView.class);
        target.show = Utils.findRequiredViewAsType(view, R.id.video_show, "field 'show'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.thumb = null;
        target.title = null;
        target.show = null;

        // Clearing target is what makes a second unbind fail at the null check above with
        // IllegalStateException.
        this.target = null;
    }
}
