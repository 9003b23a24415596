/*
 * Serves as the abstract base for photo pager screens. The center bar button opens the
 * "ThumbnailsDetails" screen for a result under request code 131. When that screen returns
 * RESULT_OK, the chosen record id is read from its extras and passed to the subclass's
 * moveToPhoto. Subclasses fill mGallery and implement moveToPhoto.
 */
package com.dralatix.conference.gallery.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.CommonActivity;
import com.dralatix.quickstart.model.Gallery;

public abstract class ParentActivity extends CommonActivity {

	/**
	 * Request code that ties the thumbnail launch to its result; PhotoFragmentActivity reuses it
	 * for the same round trip.
	 */
	public static final int THUMBNAIL_ACTIVITY_REQUEST_CODE = 131;
	protected Gallery mGallery;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupActivity() {
	    super.setupActivity();
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Only RESULT_OK together with the thumbnail request code is acted on; a cancelled result
		// or any other request code falls through and nothing is done.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
				case THUMBNAIL_ACTIVITY_REQUEST_CODE:
					Bundle bundle = imageReturnedIntent.getExtras();
					long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
					moveToPhoto(_id);
					break;
			}
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindListViewContents(int layout) {
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		showDialog(0);
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		launchDetailsActivityForResult(this, new Bundle(), "ThumbnailsDetails", THUMBNAIL_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {}
	
	protected abstract void moveToPhoto(long _id);
}
