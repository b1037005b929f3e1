/*
 * Binds a VideoInfo to one of two tile kinds chosen by viewType: 74615 shows a thumbnail and title
 * and opens a video or a category on click, while 83063 shows only a category name. The longer
 * constructor also takes a mode and a focus listener; the short one leaves mode at 0 and the
 * listener null. bind sets an initial focus, loads the item and stores its adapter position in the
 * root view's tag. onFocusChange reads that tag back to decide whether to notify the listener.
 */
package com.evralix.fvc.tv.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.skw.library.holder.BaseViewHolder;
import com.evralix.fvc.R;
import com.evralix.fvc.tv.act.TvClassifyActivity;
import com.evralix.fvc.tv.adapter.TvVideoAdapter;
import com.evralix.fvc.tv.detail.VideoActivity;
import com.evralix.fvc.tv.model.VideoInfo;

public class TvVideoViewHolder extends BaseViewHolder<VideoInfo> {
	private VideoInfo video;
	private ImageView thumb;
	private TextView title;
	private TextView tvTitle;
	private RelativeLayout titleLayout;
	Context context;
	View rootView;
	private int mode;
	private int position;
	private TvVideoAdapter.OnItemFocusListener focusListener;
	private int viewType;

	public TvVideoViewHolder(View rootView, Context context, String eventName, boolean supportHitTest, boolean supportExposure, int viewType, int mode, TvVideoAdapter.OnItemFocusListener listener) {
		super(rootView, eventName, supportHitTest, supportExposure);
		this.viewType = viewType;
		this.mode = mode;
		this.focusListener = listener;
		// Only view types 74615 and 83063 look up their views; for any other type every view field
		// stays null, and bind skips all of its branches.
		if (this.viewType == 74615) {
			this.rootView = rootView;
			this.context = context;
			thumb = (ImageView) rootView.findViewById(R.id.video_thumb);
			title = (TextView) rootView.findViewById(R.id.video_title);
			titleLayout = (RelativeLayout) rootView.findViewById(R.id.item_title);
		} else if (this.viewType == 83063) {
			this.rootView = rootView;
			this.context = context;
			tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		}
	}

	public TvVideoViewHolder(View rootView, Context context, int viewType) {
		super(rootView);
		this.viewType = viewType;
		if (this.viewType == 74615) {
			this.rootView = rootView;
			this.context = context;
			thumb = (ImageView) rootView.findViewById(R.id.video_thumb);
			title = (TextView) rootView.findViewById(R.id.video_title);
		} else if (this.viewType == 83063) {
			this.rootView = rootView;
			this.context = context;
			tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		}
	}

	@Override
	public void bind(VideoInfo data, int position) {
		this.position = position;
		// Mode 1 puts focus on the item at position 0 and every other mode on position 1; for
		// example, mode 0 from the short constructor focuses the second item.
		if (mode == 1 && position == 0) {
			holderView.requestFocus();
		}
		if (position == 1 && mode != 1) {
			holderView.requestFocus();
		}
		// A sequence-1 item shows the img_default_more placeholder and a blank title in every mode,
		// so a recycled view does not keep the item it last showed.
		if (viewType == 74615 && mode == 1) {
			video = data;
			if (video != null && video.getSequence() != 1) {
				Glide.with(context)
						.load(data.getIconLink())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.centerCrop()
						.placeholder(R.mipmap.img_home_default)
						.into(thumb);

				title.setText(data.getTitle());
			} else {
				Glide.with(context).load(R.mipmap.img_default_more).into(thumb);
				title.setText(" ");
			}
		} else if (viewType == 74615) {
			video = data;
			if (video != null && video.getSequence() != 1) {
				Picasso.with(context).load(data.getIconLink()).placeholder(context.getResources()
						.getDrawable(R.mipmap.img_home_default))
						.into(thumb);

				title.setText(data.getTitle());
			} else {
				Picasso.with(context).load(R.mipmap.img_default_more).into(thumb);
				title.setText(" ");
			}
		} else if (viewType == 83063 && data != null) {
			video = data;
			tvTitle.setText(video.getClassifyName());
		}


		// The position tag lets onFocusChange recover this item's position from the focused view.
		holderView.setTag(this.position);
	}

	@Override
	public void onItemClick(View view) {
		Log.e("==video==", (video == null) + "***");
		// A sequence-1 tile opens the category screen for the item's classify id and name; other
		// 74615 tiles open VideoActivity, and 83063 tiles do nothing on click.
		if (viewType == 74615 && video.getSequence() == 1) {
			TvClassifyActivity.start(context, video.getClassifyId(), video.getClassifyName());
		} else if (viewType == 74615 && video.getSequence() != 1) {
			Intent intent = new Intent(context, VideoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// NEW_TASK lets the start work from a context that is not an activity, and
			// REORDER_TO_FRONT brings an existing VideoActivity forward instead of stacking
			// another.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Video", video);
			context.startActivity(intent);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
		if (hasFocus) {
			if (this.title != null) {
				this.title.setTextColor(context.getResources().getColor(R.color.white));
			}
			if (this.tvTitle != null) {
				this.tvTitle.setTextColor(context.getResources().getColor(R.color.white));
			}
			Log.e("==Focus==", position + "***");
			if(v.getTag() != null){
				position = (int)v.getTag();
			}
			// Only positions up to 4 notify the listener, so focusing the item at position 5 just
			// recolors its title.
			if (this.focusListener != null && this.position <= 4) {
				this.focusListener.onItemFocused(position);
				holderView.requestFocus();
			}
		} else {
			if (this.title != null) {
				this.title.setTextColor(context.getResources().getColor(R.color.blue_light));
			}

			if (this.tvTitle != null) {
				this.tvTitle.setTextColor(context.getResources().getColor(R.color.blue_light));
			}
		}
	}
}
