package com.evralix.fvc.tv.hotvideo;

import com.evralix.fvc.tv.model.VideoInfo;

import java.util.List;

public interface HotVideoSource {
	interface HotVideoCallback {
		/**
		 * next is the offset of the next page: where this one began (data.start) plus its size.
		 */
		void onSuccess(List<VideoInfo> data, int next);
		void onError();
	}
}
