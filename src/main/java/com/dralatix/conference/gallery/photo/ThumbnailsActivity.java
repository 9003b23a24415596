/*
 * Lets the user pick a photo from a grid of thumbnails and returns its id to the caller. The grid
 * lists one gallery's photos when RECORD_ID is passed, otherwise every photo. It is rebound in
 * onStart, so each return to the screen queries the photos again. A tap on a cell finishes with
 * RESULT_OK and the photo's id under RECORD_ID, the key the photo screens read in
 * onActivityResult; Back finishes with RESULT_CANCELED.
 */
package com.dralatix.conference.gallery.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.quickstart.model.Photo;

public class ThumbnailsActivity extends QMActivity {

	private Cursor mCursor;
	private Gallery mGallery;
	private GridView mGridView;
	private AQuery aq; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		setContentView(R.layout.photo_thumbnail);
		setupActivity();
		// The grid must be looked up here because onStart, which runs after onCreate, binds the
		// adapter to it.
		mGridView = (GridView)findViewById(R.id.myGrid);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindContents();
	}

	@Override
	protected void setupActivity() {
	    super.setupActivity();
        Bundle mainBundle = getIntent().getExtras();
		
		if(mainBundle != null && mainBundle.containsKey(QMBundleKeys.RECORD_ID)) {
			long _id = mainBundle.getLong(QMBundleKeys.RECORD_ID);
			mGallery = new Gallery(_id);
		}
	}

	@Override
	protected void bindContents() {
		// A null gallery, meaning no RECORD_ID was passed, selects all photos.
		if(mGallery == null) {
			mCursor = Photo.getAllPhoto();
		} else {
			mCursor = Photo.getPhotosByGalleryId(mGallery.getString("galleryId"));
		}
		mGridView.setAdapter(new ImageAdapter(this, mCursor));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back cancels the pick; any other key returns false without reaching the superclass, so
	    // it is reported as unhandled.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Intent intent = new Intent();
	        setResult(Activity.RESULT_CANCELED, intent);
            finish();
	        return true;
	    } else {
	    	return false;
	    }
	}

	public class ImageAdapter extends CursorAdapter {
			
	    private Context mContext;
	        
	    public ImageAdapter(Context context, Cursor c) {
	    	super(context, c);
            mContext = context;
	    }
	        
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
	    	ImageView imageView = (ImageView)view.findViewById(R.id.thumbnail);
            Photo photo = new Photo(cursor);
            // A recycled view gets its tag reset to the new row's id, so a tap reports the photo
            // that is now shown.
            view.setTag(photo.getLong("_id"));
            setImage(imageView, photo);
        }
            
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            Photo photo = new Photo(cursor);
        	LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.gallery_thumbnail, null);
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            // Cells are 80 by 80 pixels at medium density and 100 by 100 at any other density.
            if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                v.setLayoutParams(new AbsListView.LayoutParams(80, 80));
            } else {
                v.setLayoutParams(new AbsListView.LayoutParams(100, 100));
            }
            v.setPadding(5, 5, 5, 5);
            v.setClickable(true);
	        v.setOnClickListener(onClick);
	        ImageView imageView = (ImageView)v.findViewById(R.id.thumbnail);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        // Here the tag is the id as a String, while bindView stores a Long; onClick reads it
	        // through toString, so both forms parse, e.g. 42L gives "42" and then 42.
	        v.setTag(photo.getString("_id"));
            setImage(imageView, photo);
            return v;
        }
        
        private void setImage(ImageView imageView, Photo photo) {
        	// Falls back from the small URL to the medium and then the large one, each step taken
        	// only when the previous URL is null or empty.
        	String imageUrl = photo.getString("smallImageUrl");
        	
        	if(TextUtils.isEmpty(imageUrl)) {
            	imageUrl = photo.getString("mediumImageUrl");
        	}
        	
        	if(TextUtils.isEmpty(imageUrl)) {
        		imageUrl = photo.getString("largeImageUrl");
        	}
        	
        	aq.id(imageView).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);
        }
        
    	private View.OnClickListener onClick = new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			long _id = Long.valueOf(v.getTag().toString());
    			Bundle b = new Bundle();
	            b.putLong(QMBundleKeys.RECORD_ID, _id);
	            Intent i = new Intent();
	            i.putExtras(b);
	            // The result carries the tapped photo's id, and finishing right away returns it to
	            // the caller.
	            setResult(Activity.RESULT_OK, i);
	            finish();
    		}
    	};
	}

	@Override
	protected void styleViews() {
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title) {}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {}
	
}
