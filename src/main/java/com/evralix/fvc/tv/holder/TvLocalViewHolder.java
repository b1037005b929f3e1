/*
 * Binds a local VideoItem to a grid tile with its screenshot, location, title and forward count,
 * and opens VideoPlayActivity for it on click. The constructor stores the context and runs
 * ButterKnife binding, which fills the annotated view fields before any bind call.
 */
package com.evralix.fvc.tv.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.skw.library.holder.BaseViewHolder;
import com.evralix.fvc.R;
import com.evralix.fvc.local.video.VideoItem;
import com.evralix.fvc.tv.act.VideoPlayActivity;

public class TvLocalViewHolder extends BaseViewHolder<VideoItem> {
	@BindView(R.id.video_thumbnail)
	ImageView thumb;
	@BindView(R.id.video_location)
	TextView location;
	@BindView(R.id.video_title)
	TextView title;
	@BindView(R.id.video_like)
	TextView like;
	@BindView(R.id.video_relay)
	TextView relay;

	Context context;

	private VideoItem video;
	@Override
	public void bind(VideoItem data, int position) {
		if (data != null) {
			video = data;
			Glide.with(context)
					.load(data.screenshot)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.placeholder(R.drawable.shape_rect_normal)
					.into(thumb);

			// Only the text after the last hyphen is shown, so an area of "A-B-C" shows "C"; an
			// area that is null, empty or has no hyphen gets the fixed fallback text.
			if (data.area != null && data.area.length() > 0 && data.area.contains("-")) {
				location.setText(data.area.substring(data.area.lastIndexOf('-') + 1, data.area.length()));
			} else {
				location.setText("未知");
			}
			title.setText(data.title);
			relay.setText(Integer.toString(data.forwardNum));
			Drawable relayDrawable = context.getResources().getDrawable(R.mipmap.icon_relay);
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// its minimum size first or the icon would not appear.
			relayDrawable.setBounds(0, 0,relayDrawable.getMinimumWidth(), relayDrawable.getMinimumHeight());
			relay.setCompoundDrawables(relayDrawable, null,null,null);
		}
	}

	@Override
	public void onItemClick(View view) {
		// Holder type 30 resets the host's selection to position 0 before playback of the last
		// bound video starts.
		if (getHolderType() == 30) {
			host.setSelection(0);
		}
		VideoPlayActivity.start(context, video, 111);
	}

	public TvLocalViewHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
		ButterKnife.bind(this, itemView);
	}
}
