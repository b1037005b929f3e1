/*
 * Shows the video details screen by inflating the activity_detail layout, with no other logic of
 * its own.
 */
package com.evralix.fvc.tv.detail;

import android.app.Activity;
import android.os.Bundle;

import com.evralix.fvc.R;

public class MediaDetailsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
	}

}
