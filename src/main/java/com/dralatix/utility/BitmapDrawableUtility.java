/*
 * Bitmap and view helpers: resizing a BitmapDrawable to fixed sizes or to a width with the same
 * aspect ratio, finding an image's rotation in degrees from a content query or from EXIF data,
 * building fade animations that set a view's visibility when they finish, and making a view open a
 * URL in the in-app browser through ActivityUtility.openUrlInAppBrowser.
 */
package com.dralatix.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dralatix.FIS2012.R;

import java.io.IOException;

public class BitmapDrawableUtility {
	private static final String TAG = BitmapDrawableUtility.class.getName();

	/**
	 * Scales each axis on its own, so the aspect ratio can change; for example, a 200x100 bitmap
	 * resized to 100x100 scales by 0.5 across and 1.0 down.
	 */
	public static BitmapDrawable resizeBitmapDrawable(float newWidth, float newHeight, BitmapDrawable bdImage){
		Bitmap bitmapOrig = bdImage.getBitmap();  

		float scaleWidth = (newWidth / bitmapOrig.getWidth());
		float scaleHeight = (newHeight / bitmapOrig.getHeight());

		

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrig, 0, 0, bitmapOrig.getWidth(), bitmapOrig.getHeight(), matrix, true);
		return new BitmapDrawable(resizedBitmap);
	}
	
	/**
	 * Width-only resize that keeps the aspect ratio: for a 300x150 bitmap and scaleWidth 60, the
	 * ratio is 2, the height becomes 30, and both axes scale by 0.2.
	 */
	public static BitmapDrawable resizeBitmapDrawable(int scaleWidth, BitmapDrawable bdImage){
		Bitmap bitmapOrig = bdImage.getBitmap();  

		int width = bitmapOrig.getWidth();
		int height = bitmapOrig.getHeight();
		float scaleHeight = ((float) scaleWidth) / (((float) width) / ((float) height));
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(((float) scaleWidth) / ((float) width), scaleHeight / ((float) height));

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrig, 0, 0, width, height, matrix, true);
		return new BitmapDrawable(resizedBitmap);
	}
	
    /**
     * Returns the rotation, in degrees, of the image at the specified uri. The
     * uri can either represent a file or a content item. For files, the
     * rotation is determined from the EXIF data. For content items, the
     * orientation column is used.
     * 
     * @param context - context from which the uri was derived
     * @param uri - uri of the image content
     * @return rotation in degrees, if it can be determined
     */
	public static float rotationForImage(Context context, Uri uri) {
		float rotation = 0F;
		// For content URIs, the first row's "orientation" column is taken as degrees. The cursor
		// is closed in finally, so it is released even if reading fails.
		if (uri.getScheme().equals("content")) {
			String[] projection = { "orientation" };
			Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
			try {
				if (c.moveToFirst()) {
					rotation = c.getInt(0);
				}
			} finally {
				c.close();
			}
		} else if (uri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(uri.getPath());
				int rotationInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				rotation = exifOrientationToDegrees(rotationInt);
			} catch (IOException e) {
				Log.e(TAG, "Error checking exif", e);
			}
		}
		return rotation;
	}

	/**
	 * Only the three pure-rotation EXIF values map to 90, 180 or 270; every other value, including
	 * normal and the mirrored orientations, gives 0.
	 */
	private static float exifOrientationToDegrees(int exifOrientation) {
		float orientation = 0F;
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			orientation = 90F;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			orientation = 180F;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			orientation = 270F;
		}
		return orientation;
	}
	
	public static Animation getFadeInAnimation(final View view){
		Animation fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is made visible only when the fade finishes, so callers that need it
				// visible during the fade must set that themselves.
				view.setVisibility(View.VISIBLE);
			}
		});
		return fadeInAnimation;
	}
	
	/**
	 * The target visibility is applied after the fade ends, for example GONE to remove the view
	 * from layout or INVISIBLE to keep its space.
	 */
	public static Animation getFadeOutAnimation(final View view, final int visibility){
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(visibility);
			}
		});
		return fadeOutAnimation;
	}
	
	public static void setImageOpenBrowserViewOnClickListener(final View view,final String activityTitle,final String url){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The in-app browser is always opened with zooming and JavaScript enabled.
				ActivityUtility.openUrlInAppBrowser(view.getContext(), activityTitle, url, true, true);
			}
		});
	}
}
