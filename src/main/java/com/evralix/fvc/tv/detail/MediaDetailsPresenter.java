package com.evralix.fvc.tv.detail;

import android.support.v17.leanback.widget.a_2;

import com.evralix.fvc.tv.model.VideoInfo;

/**
 * Details page presenter.
 */
public class MediaDetailsPresenter extends a_2 {

	@Override
	protected void a(a_3 viewHolder, Object item) {
		if (item instanceof VideoInfo) {
			VideoInfo video = (VideoInfo) item;
			viewHolder.c().setText(video.getTitle());
			viewHolder.d().setText(video.getTitle());
		}

	}
}
