/*
 * Binds the comment row holder's avatar, nickname, content and timestamp views by id, and nulls
 * them on unbind. target is held from construction until unbind. A second unbind throws
 * IllegalStateException because target is null by then.
 */
package com.evralix.fvc.funny;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;

public class FunnyVideoCommentAdapter$CommentItemViewHolder_ViewBinding<T extends FunnyVideoCommentAdapter.CommentItemViewHolder>
        implements Unbinder {
    protected T target;

    public FunnyVideoCommentAdapter$CommentItemViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or has a different view
        // type, quoting the field name.
        target.head = Utils.findRequiredViewAsType(view, R.id.video_comment_head, "field 'head'", RoundedImageView.class);
        target.nick = Utils.findRequiredViewAsType(view, R.id.video_comment_nick, "field 'nick'", TextView.class);
        target.content = Utils.findRequiredViewAsType(view, R.id.video_comment_content, "field 'content'", TextView.class);
        target.timestamp = Utils.findRequiredViewAsType(view, R.id.video_comment_ts, "field 'timestamp'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.head = null;
        target.nick = null;
        target.content = null;
        target.timestamp = null;

        this.target = null;
    }
}
