/*
 * Fills the details description's title and subtitle views from a VideoInfo item's title; for any
 * other item type, the views keep whatever text they held.
 */
package com.evralix.fvc.tv.detail;

import android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.evralix.fvc.tv.model.VideoInfo;

/**
 * Details page presenter.
 */
public class MediaDetailsPresenter extends AbstractDetailsDescriptionPresenter {

	@Override
	protected void onBindDescription(ViewHolder viewHolder, Object item) {
		if (item instanceof VideoInfo) {
			VideoInfo video = (VideoInfo) item;
			viewHolder.getTitle().setText(video.getTitle());
			viewHolder.getSubtitle().setText(video.getTitle());
		}

	}
}
