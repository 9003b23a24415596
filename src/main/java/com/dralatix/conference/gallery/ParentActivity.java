/*
 * Gallery list screen that fills the inherited list view from Gallery.getGalleriesList through
 * GalleryRowCursorAdapter. A tap opens GalleryDetails with the row id, and the right middle bar
 * button opens the inherited upload chooser. The activity owns the cursor and closes it when it is
 * destroyed.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.model.Gallery;

public class ParentActivity extends CommonActivity {

	@SuppressWarnings("unused")
	private static final String TAG = ParentActivity.class.getSimpleName();
	
	protected GalleryRowCursorAdapter mAdapter;
	protected Button mContributeButton;
	protected Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate; bindListViewContents installs whatever onListClick holds
		// at the time it runs.
		onListClick = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The id is the adapter's row id for the tapped position, passed on as RECORD_ID.
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				launchDetailsActivity(bundle,"GalleryDetails");
			}
			
		};
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
	}

	@Override
	protected void bindListViewContents(int layout) {
		// Kept in mCursor so onDestroy can close it.
		mCursor = Gallery.getGalleriesList();
		mAdapter = new GalleryRowCursorAdapter(this, mCursor, layout, true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onListClick);
	}
	
	@Override
	protected void bindContents() {
		
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {

	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		showDialog(0);
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {

	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the superclass teardown runs.
		mCursor.close();
		super.onDestroy();
	}
}
