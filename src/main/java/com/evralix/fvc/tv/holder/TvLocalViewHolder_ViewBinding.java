package com.evralix.fvc.tv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.evralix.fvc.R;

public class TvLocalViewHolder_ViewBinding<T extends TvLocalViewHolder> implements Unbinder {
	protected T target;

	public TvLocalViewHolder_ViewBinding(T target, View source) {
		this.target = target;
		target.thumb = b_2.a(source, R.id.video_thumbnail, "field 'thumb'", ImageView.class);
		target.location = b_2.a(source, R.id.video_location, "field 'location'", TextView.class);
		target.title = b_2.a(source, R.id.video_title, "field 'title'", TextView.class);
		target.like = b_2.a(source, R.id.video_like, "field 'like'", TextView.class);
		target.relay = b_2.a(source, R.id.video_relay, "field 'relay'", TextView.class);
	}
}
