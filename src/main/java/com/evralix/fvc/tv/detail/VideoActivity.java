/*
 * Plays the VideoInfo passed in the Video extra in one player view. onCreate sets the player up
 * with the link and title, loads the icon into the player's thumbnail and starts playback at once.
 */
package com.evralix.fvc.tv.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.evralix.fvc.R;
import com.evralix.fvc.tv.model.VideoInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoActivity extends AppCompatActivity {
	private JCVideoPlayerStandard videoPlayer;
	private VideoInfo video;


	@Override
	public void onBackPressed() {
		// The player's static backPress returns true when the player handled the key itself, and
		// in that case the activity stays open.
		if (JCVideoPlayer.backPress()) return;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		video = (VideoInfo) getIntent().getSerializableExtra("Video");

		JCVideoPlayer.TOOL_BAR_EXIST = false;
		JCVideoPlayer.ACTION_BAR_EXIST = false;
		videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.video_player);
		videoPlayer.setUp(video.getLink(),0, video.getTitle());
		Picasso.with(this).load(video.getIconLink()).into(videoPlayer.thumbImageView);
		videoPlayer.startVideo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases every player instance when the activity pauses, so playback does not go on off
		// screen.
		JCVideoPlayer.releaseAllVideos();
	}
}
