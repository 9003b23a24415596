/*
 * Shows the photos of one gallery as full-width pages in a HorizontalPager, or every photo when
 * the launching intent has no RECORD_ID, with a caption and an "n of total" title. onCreate picks
 * the mode, and setupActivity looks up the views and the header height. bindContents must run
 * after both, because it queries the photos and builds one page per photo. The photo list and
 * cursor are kept for the screen-switch listener, for moveToPhoto and for onDestroy, which closes
 * the cursor.
 */
package com.dralatix.conference.gallery.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.HorizontalPager;
import com.dralatix.common.ImageLoader;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.quickstart.model.Photo;

import java.util.ArrayList;

public class PhotoActivity extends ParentActivity {

	private Cursor mCursor;
	private ArrayList<Photo> mPhotos;	
	/**
	 * True when no gallery id was passed; bindContents then loads all photos instead of reading
	 * mGallery.
	 */
	private boolean mShowAll = false;
	private TextView mPhotoCaptionTextView;
	private AQuery aq; 
	private HorizontalPager hScrollPager;
	private int headerBarHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);
		Bundle mainBundle = getIntent().getExtras();

		if (mainBundle != null
				&& mainBundle.containsKey(QMBundleKeys.RECORD_ID)) {
			long _id = mainBundle.getLong(QMBundleKeys.RECORD_ID);
			mGallery = new Gallery(_id);
		} else {
			mShowAll = true;
		}
		setupActivity();
		bindContents();
	}

	@Override
	protected void setupActivity() {
	    super.setupActivity();
	    
	    aq = new AQuery(this);
	    
	    hScrollPager = (HorizontalPager) findViewById(R.id.photoGalleryGallery);
		hScrollPager.setOnScreenSwitchListener(onScreenSwitchListener);
		
		// Here we are grabbing the header bar in order to get its height
		// as well as to use it for our height calculations for each 
		// of our photo containers in the HorizontalPager view.
		ImageView headerBar = (ImageView) findViewById(R.id.headerView);
		// Height of the header's background drawable, subtracted later so that pages fill only the
		// space below the header.
		headerBarHeight = headerBar.getBackground().getIntrinsicHeight(); 
		
		mPhotoCaptionTextView = (TextView) findViewById(R.id.photoCaptionTextView);
		mPhotoCaptionTextView.setTextColor(QMDefaultStyleSheet.getPhotoGalleryCaptionColor());
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		
		if(mShowAll) {
			mCursor = Photo.getAllPhoto();
		} else {
			mCursor = Photo.getPhotosByGalleryId(mGallery.getString("galleryId"));
		}		
		mPhotos = Photo.getPhotos(mCursor);
		// With no photos nothing is built, and the title and caption keep their layout defaults.
		if(mPhotos.size() > 0) {
			setTitle("1 of " + mPhotos.size());
			mPhotoCaptionTextView.setText(mPhotos.get(0).getString("description"));
						
			LinearLayout.LayoutParams verticalPageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			verticalPageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			int captionWidth = getResources().getDisplayMetrics().widthPixels;
			// Measures the caption at up to the screen width with unbounded height, so the
			// measured height reflects how the first photo's description wraps.
			mPhotoCaptionTextView.measure(MeasureSpec.makeMeasureSpec(captionWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int captionHeight = mPhotoCaptionTextView.getMeasuredHeight();
			// Page height is what the window leaves after the header and the caption; e.g. a
			// window height of 800 with a 50-pixel header and a 60-pixel caption gives 690.
			verticalPageLayoutParams.height = (Globals.getWindowHeight(this) - headerBarHeight - captionHeight); 
			
			for(int i = 0; i < mPhotos.size(); i++) {
				LinearLayout verticalPageLayout = new LinearLayout(this);
				verticalPageLayout.setOrientation(LinearLayout.VERTICAL);
				verticalPageLayout.setLayoutParams(verticalPageLayoutParams);
				Photo photo = mPhotos.get(i);
				
				ImageView photoImageView = new ImageView(this);
				String largeImageUrl = photo.getString("largeImageUrl");
				// Prefers the large image and falls back to the medium one when the large URL is
				// null or empty.
				if (!TextUtils.isEmpty(largeImageUrl)) {
					aq.id(photoImageView).image(largeImageUrl, true, true, 0, R.drawable.image_photo_placeholder);
				} else {
					aq.id(photoImageView).image(photo.getString("mediumImageUrl"), true, true, 0, R.drawable.image_photo_placeholder);
				}

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				photoImageView.setLayoutParams(new android.widget.Gallery.LayoutParams(
												  dm.widthPixels, 
												  dm.heightPixels));
				photoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				verticalPageLayout.addView(photoImageView);
				hScrollPager.addView(verticalPageLayout); 
			}
			// Gives the pager itself the same height as each page, so pages and pager line up
			// below the header.
			hScrollPager.getLayoutParams().height = (Globals.getWindowHeight(this) - headerBarHeight - captionHeight);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageLoader.getInstance().clearCache();
	}

	@Override 
	protected void moveToPhoto(long _id) {
		// Searches linearly for the first photo whose _id matches and switches the pager to that
		// index; when none matches, the pager stays where it is.
		for (int i = 0; i < mPhotos.size(); i++) {
			if (mPhotos.get(i).getLong("_id") == _id) {
				hScrollPager.setCurrentScreen(i, false);
				break;
			}
		}
	}
	
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(int screen) {
			Photo photo = mPhotos.get(screen);
			mPhotoCaptionTextView.setText(photo.getString("description"));
			// Screen indices are zero-based, so switching to screen 2 with ten photos shows "3 of
			// 10".
			setTitle(String.valueOf((screen + 1)) + " of " + mPhotos.size());
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor opened by bindContents, which onCreate always runs.
		mCursor.close();
	}
}
