/*
 * Lets a list screen get a photo for upload and pass its URI on to a details screen, either by
 * picking it from the device's media store or by taking it with the camera. Calling showDialog
 * opens the chooser that onCreateDialog builds, and each choice starts an activity for result.
 * onActivityResult uses the request code to tell the source apart, then launches
 * PhotoUploadDetails with the URI string in a bundle. The camera path shares outputFileUri between
 * these two methods, and two static-style helpers turn a bitmap into JPEG bytes and fetch a bitmap
 * from a URL.
 */
package com.dralatix.conference.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class CommonActivity extends QMListActivity {
	
	/**
	 * Request codes that let onActivityResult tell a gallery pick (1) from a camera capture (2).
	 */
	private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 1;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
	/**
	 * Set when the camera is launched and read back in onActivityResult; it names the file the
	 * camera app is asked to write.
	 */
	private Uri outputFileUri = null;
	/**
	 * Item order matters: index 0 is the gallery and index 1 the camera in the click switch below.
	 */
	private static final String[] UPLOAD_OPTIONS = {"Choose from Gallery","Capture a photo"};
	/**
	 * Builds the same chooser whatever the id, so any showDialog call in a subclass opens it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
		.setTitle("Upload photo")
		.setItems(UPLOAD_OPTIONS, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					i.setType("image/*");
					startActivityForResult(i, ACTIVITY_SELECT_IMAGE_REQUEST_CODE);
					break;
				case 1:
					//create intent to capture image and return
					Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Fixed name in the external storage root, so each capture replaces the last
					// one; onActivityResult rebuilds this same path when it needs to.
					final File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
					outputFileUri = Uri.fromFile(file);

					photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					startActivityForResult(photoIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

					break;
				}
			}

		})
		.create();
	}


	/**
	 * Cancelled or failed results launch nothing; an OK result puts the image URI string under
	 * PHOTO_IMAGE_PATH and opens PhotoUploadDetails.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		case ACTIVITY_SELECT_IMAGE_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Uri selectedImage = imageReturnedIntent.getData();
				Bundle bundle = new Bundle();
				String filePath = selectedImage.toString();
				bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, filePath);
				launchDetailsActivity(bundle,"PhotoUploadDetails");

			}
			break;
		case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = new Bundle();

				// The path is rebuilt from the same temp.jpg name whenever the field is null or
				// the result has no data URI, so the bundle names the file the camera was told to
				// write.
				if (outputFileUri == null || imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
					File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
					outputFileUri = Uri.fromFile(file);
				}
				
				String filePath = outputFileUri.toString();
				
				bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, filePath);

				bundle.putString("activity_title", "Photo Upload");
				// Only the camera branch adds a title and the PHOTO_CAMERA flag.
				bundle.putBoolean(QMBundleKeys.PHOTO_CAMERA, true);
				launchDetailsActivity(bundle,"PhotoUploadDetails");
			}
			break;
		}
	}
	
	/**
	 * Compresses at JPEG quality 70 and returns null when compress reports failure.
	 */
	public static byte[] serializeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)) {
			return stream.toByteArray();
		}
		return null;
	}
	
	/**
	 * Blocking download that opens the URL and decodes the stream through an 8192-byte buffer. It
	 * returns null when any exception is thrown or the data can't be decoded, and the finally
	 * block closes both streams in every case.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bm = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.connect();
			is = conn.getInputStream();
			bis = new BufferedInputStream(is, 8192);
			bm = BitmapFactory.decodeStream(bis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

}
