package com.evralix.fvc.tv.detail;

import android.app.Activity;
import android.os.Bundle;

import com.d.a.t;
import com.evralix.fvc.R;
import com.evralix.fvc.tv.model.VideoInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.f;

/**
 * Plays a single VideoInfo that is received under the Video extra.
 */
public class VideoActivity extends Activity {
	private JCVideoPlayerStandard videoPlayer;
	private VideoInfo video;


	@Override
	public void onBackPressed() {
		if (f.m()) return;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		// Same key that MediaDetailsFragment and TvVideoViewHolder use when they start this
		// activity.
		video = (VideoInfo) getIntent().getSerializableExtra("Video");

		f.b = false;
		f.a = false;
		videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.video_player);
		videoPlayer.a(video.getLink(),0, video.getTitle());
		t.a(this).a(video.getIconLink()).a(videoPlayer.Q);
		videoPlayer.u();
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.q();
	}
}
