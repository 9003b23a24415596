package com.dralatix.conference.gallery;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

/**
 * The photo gallery home screen: the published galleries, each opening its photos.
 * The header's right button offers a photo upload.
 */
public class GalleryActivity extends ParentActivity {

	@SuppressWarnings("unused")
	private static final String TAG = GalleryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		setRowContentView(R.layout.gallery_row);
	}
}
