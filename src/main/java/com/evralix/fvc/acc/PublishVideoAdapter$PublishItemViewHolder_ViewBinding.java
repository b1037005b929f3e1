/*
 * Looks up the four views of one published-video row by id into the holder's fields; unbind sets
 * them back to null. No listeners are set.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class PublishVideoAdapter$PublishItemViewHolder_ViewBinding<T extends PublishVideoAdapter.PublishItemViewHolder> implements Unbinder {
  protected T target;

  public PublishVideoAdapter$PublishItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view found is not an ImageView.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.video_status, "field 'status'", TextView.class);
    // The row's date view is stored in the field named timestamp.
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.video_ts, "field 'timestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumb = null;
    target.title = null;
    target.status = null;
    target.timestamp = null;

    this.target = null;
  }
}
