/*
 * Butter Knife binding for one comment row: the constructor finds the avatar, nickname, content
 * and time views under the row's root by id and stores them in the view holder's fields. unbind
 * nulls those fields once and clears target, and it returns early on any later call.
 */
package com.evralix.fvc.local;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;

public class VideoCommentsAdapter$CommentItemViewHolder_ViewBinding<T extends VideoCommentsAdapter.CommentItemViewHolder> implements Unbinder {
  protected T target;

  public VideoCommentsAdapter$CommentItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id; the quoted text names the field in that
    // error.
    target.head = Utils.findRequiredViewAsType(source, R.id.video_comment_head, "field 'head'", RoundedImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.video_comment_nick, "field 'nick'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.video_comment_content, "field 'content'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.video_comment_ts, "field 'timestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and does nothing.
    if (target == null) {
      return;
    }
    target.head = null;
    target.nick = null;
    target.content = null;
    target.timestamp = null;
    this.target = null;
  }
}
