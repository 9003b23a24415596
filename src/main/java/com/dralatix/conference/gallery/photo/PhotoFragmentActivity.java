/*
 * Hosts the ViewPager version of the photo gallery, where PhotoFragmentAdapter supplies one
 * PhotoFragment page per photo. setupActivity chooses between one gallery and all photos and looks
 * up the views. bindContents then loads the photos, installs the adapter and sets the "n of total"
 * title. PhotoFragment reads the photo list directly, and a thumbnail picked in the
 * "ThumbnailsDetails" screen comes back through onActivityResult and moves the pager to that
 * photo.
 */
package com.dralatix.conference.gallery.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.GalleryPagerParentActivity;
import com.dralatix.conference.gallery.photo.adapter.PhotoFragmentAdapter;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.quickstart.model.Photo;
import com.dralatix.utility.BitmapDrawableUtility;

import java.util.ArrayList;

public class PhotoFragmentActivity extends GalleryPagerParentActivity {

	private static String TAG = PhotoFragmentActivity.class.getSimpleName();
	/**
	 * Static, so the count is shared by every instance; setActivityTitle reads it to build the
	 * title.
	 */
	private static int NUM_ITEMS = 0;
	private Cursor mCursor;
	private Gallery mGallery;
	private ViewPager mPager;
	private View headerBarLayout;
	protected ArrayList<Photo> mPhotos;
	private PhotoFragmentAdapter mAdapter;
	private AQuery aq;
	private TextView empty;
	private boolean mShowAll = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pager_fragment);
		setupActivity();
		styleViews();
		bindContents();
	}
	
	@Override
	public void setupActivity() {
		super.setupActivity();
		Bundle mainBundle = getIntent().getExtras();

		if (mainBundle != null
				&& mainBundle.containsKey(QMBundleKeys.RECORD_ID)) {
			long _id = mainBundle.getLong(QMBundleKeys.RECORD_ID);
			mGallery = new Gallery(_id);
		} else {
			mShowAll = true;
		}	
		aq=new AQuery(this);
		headerBarLayout = findViewById(R.id.headerBarLayout);
		mPager = (ViewPager) findViewById(R.id.pager);	
		empty = (TextView) findViewById(R.id.empty);
	}

	@Override
	protected void bindContents() {
		if (mShowAll) {
			mCursor = Photo.getAllPhoto();
		} else {
			mCursor = Photo
					.getPhotosByGalleryId(mGallery.getString("galleryId"));
		}
		mPhotos = Photo.getPhotos(mCursor);

		if (mPhotos.size() > 0) {
			NUM_ITEMS = mPhotos.size();
		} else {
			NUM_ITEMS = 0;
		}

		mAdapter = new PhotoFragmentAdapter(getSupportFragmentManager(),
				NUM_ITEMS,mPhotos);
		mPager.setAdapter(mAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Fires repeatedly during a swipe with the left-most visible page, so the title
				// follows the drag; e.g. position 0 gives "1 of N".
				setActivityTitle(""+(position+1));
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		if(mPhotos.size()==0){
			mPager.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			setActivityTitle("Gallery");
		}else{
			mPager.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			setActivityTitle("1");
		}
		
	}
	
	@Override
	protected void setActivityTitle(String _title) {
		// While the count is zero every title becomes "Gallery"; otherwise "3" becomes "3 of 12"
		// when there are twelve photos.
		if(NUM_ITEMS==0)
			super.setTitle("Gallery");
		else
			super.setTitle(_title + " of " + NUM_ITEMS);
		
	}

	@Override
	protected void styleViews() {
	}

	protected void showHideHeaderBar() {
		// A visible header fades out to GONE; any other state, GONE included, fades it back in.
		switch (headerBarLayout.getVisibility()) {
			case View.VISIBLE:
				headerBarLayout.setAnimation(BitmapDrawableUtility.getFadeOutAnimation(headerBarLayout, View.GONE));
				break;
			case View.INVISIBLE:
				headerBarLayout.setAnimation(BitmapDrawableUtility.getFadeInAnimation(headerBarLayout));
				break;
			default:
				headerBarLayout.setAnimation(BitmapDrawableUtility.getFadeInAnimation(headerBarLayout));
				break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case ParentActivity.THUMBNAIL_ACTIVITY_REQUEST_CODE:
						Bundle bundle = imageReturnedIntent.getExtras();
						long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
						moveToPhoto(_id);
						break;
				}
		}
	}	
	
	/**
	 * Searches linearly for the first photo with the given id; when none matches, the pager is
	 * left unchanged.
	 */
	protected void moveToPhoto(long _id) {
		for (int i = 0; i < mPhotos.size(); i++) {
			if (mPhotos.get(i).getInt("_id")==(_id)) {
				moveToPosition(i);
				break;
			}
		}
	}
	
	public void moveToPosition(final int position) {
		final Runnable r = new Runnable() {
			public void run() {
				// Posted through a Handler rather than called directly, so the page change runs on
				// a later pass of the looper, after the current callback returns.
				mPager.setCurrentItem(position);
			}
		};
		Handler h = new Handler();
		h.post(r);
	}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		Bundle b = new Bundle();

		// Adds the gallery's record id only when a gallery was opened; in all-photos mode the
		// bundle stays empty.
		if (mGallery != null) {
			b.putLong(QMBundleKeys.RECORD_ID, mGallery.getId());
		}
		launchDetailsActivityForResult(c, b, "ThumbnailsDetails", ParentActivity.THUMBNAIL_ACTIVITY_REQUEST_CODE);
	}
}
