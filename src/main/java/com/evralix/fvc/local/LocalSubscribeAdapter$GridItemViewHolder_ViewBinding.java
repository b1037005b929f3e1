/*
 * Fills the five views of one grid row holder (thumbnail, location, title, like and forward
 * counts) from the row's root view by id. GridItemViewHolder creates this binding through
 * ButterKnife.bind only when its bind flag is true. Unlike the other bindings, a second unbind
 * returns quietly instead of throwing. It nulls the view fields and drops the target, so the
 * holder no longer references those views.
 */
package com.evralix.fvc.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LocalSubscribeAdapter$GridItemViewHolder_ViewBinding<T extends LocalSubscribeAdapter.GridItemViewHolder> implements Unbinder {
  protected T target;

  public LocalSubscribeAdapter$GridItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the row layout must
    // contain all five ids.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'thumb'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.video_location, "field 'location'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.video_like, "field 'like'", TextView.class);
    target.relay = Utils.findRequiredViewAsType(source, R.id.video_relay, "field 'relay'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind leaves everything as it is and returns.
    if (target == null) {
      return;
    }
    target.thumb = null;
    target.location = null;
    target.title = null;
    target.like = null;
    target.relay = null;
    this.target = null;
  }
}
