package com.evralix.fvc.tv.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v17.leanback.a.b_2;
import android.support.v17.leanback.a.g;
import android.support.v17.leanback.widget.ab;
import android.support.v17.leanback.widget.av;
import android.support.v17.leanback.widget.d;
import android.support.v17.leanback.widget.h;
import android.support.v17.leanback.widget.i;
import android.support.v17.leanback.widget.j;
import android.support.v17.leanback.widget.o;
import android.support.v17.leanback.widget.x;
import android.support.v17.leanback.widget.y;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.b.a.g_2;
import com.b.a.h.a.c_2;
import com.b.a.h.f;
import com.evralix.fvc.tv.model.VideoInfo;

/**
 * Leanback details screen showing a video's overview with a play action.
 */
public class MediaDetailsFragment extends g {

	private b_2 backgroundManager;
	private d adapter;
	private VideoInfo video;
	private Context context;
	private DisplayMetrics metrics;

	/**
	 * setupBackground must run first, because metrics gives the target size and backgroundManager
	 * receives the bitmap.
	 */
	private void loadBackground(String url) {
		g_2.a(this)
				.a(url)
				.h()
				.a()
				.a(new com.b.a.h.b.g<Bitmap>(metrics.widthPixels, metrics.heightPixels) {
					@Override
					public void a(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
						backgroundManager.a(resource);
					}
				});
	}

	/**
	 * Records the display size used as the size of the background bitmap.
	 */
	private void setupBackground() {
		backgroundManager = b_2.a(getActivity());
		backgroundManager.a(getActivity().getWindow());
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	private void setupRows() {
		h presenterSelector = new h();
		o rowPresenter = new o(new MediaDetailsPresenter(), new i());
		final j overviewRow = new j(video);
		g_2.c(context)
				.a(video.getIconLink())
				.h()
				.a(new f<String, Bitmap>() {
					@Override
					public boolean a(Bitmap resource, String model, com.b.a.h.b.j<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
						overviewRow.a(context, resource);
						return true;
					}

					@Override
					public boolean a(Exception e, String model, com.b.a.h.b.j<Bitmap> target, boolean isFirstResource) {
						return false;
					}
				})
				.c(-1, -1);
		loadBackground(video.getLink());

		rowPresenter.a(new ab() {
			@Override
			public void a(android.support.v17.leanback.widget.b_2 action) {
				// Action id 1 is the play action added below. It forwards the video under the
				// extra key Video, which VideoActivity reads.
				if (action.a() == 1) {
					Intent intent = new Intent(getActivity(), VideoActivity.class);
					intent.putExtra("Video", video);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		presenterSelector.a(j.class, rowPresenter);
		presenterSelector.a(x.class, new y());
		adapter = new d(presenterSelector);
		av actionAdapter = new av();
		// The play action is offered only when the link is non-empty. Otherwise the row has no
		// actions.
		if (!video.getLink().isEmpty()) {
			actionAdapter.a(1, new android.support.v17.leanback.widget.b_2(1, "播放"));
		}

		overviewRow.a(actionAdapter);
		adapter.a(overviewRow);
		a(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The video is read from the extra key Media, and setupRows needs it.
		video = (VideoInfo) getActivity().getIntent().getSerializableExtra("Media");
		// This order is required, because setupRows calls loadBackground, which uses metrics and
		// backgroundManager.
		setupBackground();
		setupRows();
	}

	@Override
	public void onStop() {
		backgroundManager.d();
		super.onStop();
	}
}
