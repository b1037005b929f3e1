package com.evralix.fvc.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.evralix.fvc.R;

public class LocalSubscribeAdapter$GridItemViewHolder_ViewBinding<T extends LocalSubscribeAdapter.GridItemViewHolder> implements Unbinder {
  protected T target;

  public LocalSubscribeAdapter$GridItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.thumb = b_2.a(source, R.id.video_thumbnail, "field 'thumb'", ImageView.class);
    target.location = b_2.a(source, R.id.video_location, "field 'location'", TextView.class);
    target.title = b_2.a(source, R.id.video_title, "field 'title'", TextView.class);
    target.like = b_2.a(source, R.id.video_like, "field 'like'", TextView.class);
    target.relay = b_2.a(source, R.id.video_relay, "field 'relay'", TextView.class);
  }
}
