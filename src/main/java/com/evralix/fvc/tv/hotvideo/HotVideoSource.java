package com.evralix.fvc.tv.hotvideo;

import com.evralix.fvc.tv.model.VideoInfo;

import java.util.List;

public interface HotVideoSource {
	interface HotVideoCallback {
		/**
		 * start is the offset the server returned in data.start for the next page, not the offset
		 * that was requested.
		 */
		void onSuccess(List<VideoInfo> data, int start);
		void onError();
	}
}
