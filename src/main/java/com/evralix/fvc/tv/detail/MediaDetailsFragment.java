/*
 * Builds a Leanback details screen for one VideoInfo taken from the hosting activity's intent.
 * onCreate stores the activity as context, reads the video, then calls setupBackground before
 * setupRows, because the background load inside setupRows needs the BackgroundManager and screen
 * metrics to exist already. The video's icon image is loaded twice: once as the overview row's
 * picture and once as the window background. The play action opens VideoActivity with the same
 * video, and the background manager is released in onStop.
 */
package com.evralix.fvc.tv.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.app.DetailsFragment;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.SparseArrayObjectAdapter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.DetailsOverviewLogoPresenter;
import android.support.v17.leanback.widget.DetailsOverviewRow;
import android.support.v17.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.evralix.fvc.tv.model.VideoInfo;

/**
 * Leanback details screen showing a video's overview with a play action.
 */
public class MediaDetailsFragment extends DetailsFragment {

	private BackgroundManager backgroundManager;
	private ArrayObjectAdapter adapter;
	private VideoInfo video;
	private Context context;
	private DisplayMetrics metrics;

	/**
	 * Decodes the image at url as a bitmap, center-cropped to the full screen size held in
	 * metrics, and passes it to the background manager once Glide delivers it; until then the
	 * background stays as it was.
	 */
	private void loadBackground(String url) {
		Glide.with(this)
				.load(url)
				.asBitmap()
				.centerCrop()
				.into(new SimpleTarget<Bitmap>(metrics.widthPixels, metrics.heightPixels) {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						backgroundManager.setBitmap(resource);
					}
				});
	}

	private void setupBackground() {
		// The manager must be attached to the activity's window before setBitmap can change that
		// window's background.
		backgroundManager = BackgroundManager.getInstance(getActivity());
		backgroundManager.attach(getActivity().getWindow());
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	private void setupRows() {
		ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
		FullWidthDetailsOverviewRowPresenter rowPresenter = new FullWidthDetailsOverviewRowPresenter(new MediaDetailsPresenter(), new DetailsOverviewLogoPresenter());
		final DetailsOverviewRow overviewRow = new DetailsOverviewRow(video);
		Glide.with(context)
				.load(video.getIconLink())
				.asBitmap()
				.listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
						overviewRow.setImageBitmap(context, resource);
						// Returning true tells Glide the listener has consumed the bitmap, so it
						// goes only to the overview row and not to the target.
						return true;
					}

					@Override
					public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
						// Returning false keeps Glide's normal failure handling, and the row then
						// shows no image.
						return false;
					}
				})
				.into(-1, -1);
		loadBackground(video.getIconLink());

		rowPresenter.setOnActionClickedListener(new OnActionClickedListener() {
			@Override
			public void onActionClicked(Action action) {
				// Action id 1 is the play action added below; any other id only shows a toast with
				// the action's text.
				if (action.getId() == 1) {
					Intent intent = new Intent(getActivity(), VideoActivity.class);
					intent.putExtra("Video", video);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		presenterSelector.addClassPresenter(DetailsOverviewRow.class, rowPresenter);
		presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
		adapter = new ArrayObjectAdapter(presenterSelector);
		SparseArrayObjectAdapter actionAdapter = new SparseArrayObjectAdapter();
		// An empty link adds no action, so the row shows no play button and the play branch above
		// is never reached.
		if (!video.getLink().isEmpty()) {
			actionAdapter.set(1, new Action(1, "播放"));
		}

		overviewRow.setActionsAdapter(actionAdapter);
		adapter.add(overviewRow);
		setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The video is read from the extra key Video, which its starters put, and setupRows needs it.
		video = (VideoInfo) getActivity().getIntent().getSerializableExtra("Video");
		setupBackground();
		setupRows();
	}

	@Override
	public void onStop() {
		// Pairs with the attach in setupBackground and drops the background when the screen stops.
		backgroundManager.release();
		super.onStop();
	}
}
