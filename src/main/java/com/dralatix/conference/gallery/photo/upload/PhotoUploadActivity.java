/*
 * Shows an image passed in by file path, content URI or raw bytes, lets the user turn it in
 * 90-degree steps, and after a Yes/No prompt asks a JSON-RPC service to set up a photo
 * contribution. When the service replies, the callback serializes the current bitmap, bundles it
 * with the caption and the reply string, and starts PhotoUploadProgressActivity before finishing
 * this screen. The onCreate order matters: setupActivity must find the views before bindContents
 * attaches listeners and loads the image. The yourSelectedImage field is shared by loading,
 * rotation and upload, and each rotation replaces it.
 */
package com.dralatix.conference.gallery.photo.upload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.GalleryActivity;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class PhotoUploadActivity extends QMActivity {
	@SuppressWarnings("unused")
	private static final String TAG = PhotoUploadActivity.class.getSimpleName();

	protected ImageView imageView;
	protected Button cancelButton;
	protected Button uploadButton;
	protected Button rotateLeftButton;
	protected Button rotateRightButton;
	protected EditText captionView;

	/**
	 * The bitmap currently shown. Each rotation replaces it and recycles the old one, and upload
	 * serializes whatever it holds when the service replies; it stays null if decoding failed.
	 */
	protected Bitmap yourSelectedImage;
	protected byte[] imageBytes;

	/**
	 * Dialog ids passed to showDialog and dismissDialog and matched in onCreateDialog; they only
	 * need to be distinct.
	 */
	private static final int DIALOG_DISCLAIMER = 986;
	private static final int DIALOG_CONFIRM = 987;
	private static final int DIALOG_SETTING_UP_UPLOAD_CONNECTION = 988;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo);
		setupActivity();
		bindContents();
	}


	@Override
	protected void setupActivity() {
		super.setupActivity();

		imageView = (ImageView) findViewById(R.id.imageView);
		rotateLeftButton = (Button) findViewById(R.id.rotateLeftButton);
		rotateRightButton = (Button) findViewById(R.id.rotateRightButton);
		uploadButton = (Button) findViewById(R.id.uploadButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		captionView = (EditText) findViewById(R.id.captionView);

		imageView.setAdjustViewBounds(true);
		// With adjustViewBounds the preview keeps its aspect ratio inside a quarter of the window
		// height and half its width, e.g. 200 by 240 pixels on an 800x480 window.
		imageView.setMaxHeight(Globals.getWindowHeight(this) / 4);
		imageView.setMaxWidth(Globals.getWindowWidth(this) / 2);
	}

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	 * row; returns null when the resolver gives no cursor.
	 */
	public String getPath(Uri uri) {
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Starts the service request and shows the progress dialog; the service's success or failure
	 * callback later dismisses that dialog.
	 */
	private void contributePhoto() {
		WebServiceCallback cb = new WebServiceCallback() {

			@Override
			public void webServiceCallback(int status, String response, Object generic) {
				
				// The caption and image are read when the reply arrives, not when Yes was pressed.
				String comments = captionView.getText().toString();
				byte[] b = GalleryActivity.serializeBitmap(yourSelectedImage);

				// Start a new activity so the upload is not killed
				Intent i = new Intent(PhotoUploadActivity.this, PhotoUploadProgressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(QMBundleKeys.PHOTO_COMMENTS, comments);
				bundle.putByteArray(QMBundleKeys.PHOTO_BYTE_ARRAY, b);
				// The service's response string is passed on as the URL the progress activity
				// uploads to.
				bundle.putString(QMBundleKeys.PHOTO_CONTRIBUTE_URL, response);
				i.putExtras(bundle);
				startActivity(i);

				// The callback's thread is not known here, so the toast and dialog dismissal go
				// through runOnUiThread, which runs at once if already on the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Remove loading
						Toast.makeText(PhotoUploadActivity.this, "Uploading", Toast.LENGTH_LONG).show();
						dismissDialog(DIALOG_SETTING_UP_UPLOAD_CONNECTION);
					}
				});

				// Exit this screen
				finish();

			}

			// Left empty; the upload flow acts only on the string form of the reply.
			@Override
			public void webServiceCallback(final int status, ArrayList<?> lists) {

			}
			

			@Override
			public void webServiceFail(final Exception e, Object generic) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Shows the exception message, or the generic object as text when the
						// message is null, and takes the progress dialog down.
						Toast.makeText(PhotoUploadActivity.this, e.getMessage() != null ? e.getMessage() : String.valueOf(generic), Toast.LENGTH_SHORT).show();
						dismissDialog(DIALOG_SETTING_UP_UPLOAD_CONNECTION);
					}
				});

			}
		};
		JSONRPCWebService service = new JSONRPCWebService(cb, null);
		service.contributePhoto("");
		showDialog(DIALOG_SETTING_UP_UPLOAD_CONNECTION);
	}

	@Override
	protected void bindContents() {
		uploadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The user's disclaimer flag only picks the dialog id; both dialogs ask the same
				// Yes/No question and both call contributePhoto when online.
				if (User.getUserPhotoUploadDisclaimer()) {

					showDialog(DIALOG_CONFIRM);

				} else {

					showDialog(DIALOG_DISCLAIMER);

				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		rotateLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// A clockwise turn of 270 degrees, which is the same as 90 degrees to the
						// left.
						rotateImage((float) 270);
					}
				});
			}
		});

		rotateRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						rotateImage((float) 90);
					}
				});

			}
		});

		// With no extras the screen stays empty and yourSelectedImage remains null, so rotate does
		// nothing.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Globals.showDebugMessage(this, "ERROR No bundle in intent");
			return;
		}
		if (bundle.containsKey(QMBundleKeys.PHOTO_IMAGE_PATH)) {
			String path = bundle.getString(QMBundleKeys.PHOTO_IMAGE_PATH);
			// For a camera photo the MediaStore lookup is skipped and the URI's own path is used.
			boolean photoCamera = bundle.getBoolean(QMBundleKeys.PHOTO_CAMERA);

			Uri uri = Uri.parse(path);
			// Decoding starts at full size; each OutOfMemoryError raises inSampleSize by one, up
			// to 4, so a 3264x2448 photo retried at 2 decodes to about 1632x1224. A null decode
			// ends the loop at once. If the rotation copy below runs out of memory,
			// yourSelectedImage already holds the unrotated decode, so the loop ends and that is
			// shown.
			int imageUploadingSamplingRate = 1;
			// Retry with a coarser sample size while decoding runs out of memory
			while (yourSelectedImage == null
					&& imageUploadingSamplingRate <= 4) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = imageUploadingSamplingRate;
					String filemanagerstring = uri.getPath();

					String selectedImagePath = null;

					if (!photoCamera) {
						selectedImagePath = getPath(uri);
					}

					String filePath = null;

					// The MediaStore path wins, and the URI's path is the fallback.
					if (selectedImagePath != null) {
						filePath = selectedImagePath;
					} else if (filemanagerstring != null) {
						filePath = filemanagerstring;
					}

					yourSelectedImage = BitmapFactory.decodeFile(filePath,
							options);
					if (yourSelectedImage == null) {
						break;
					}

					Matrix matrix = new Matrix();
					// The rotation reported for this URI is applied once, here, so the preview
					// starts upright; the source is recycled only after createBitmap has copied
					// it.
					float rotation = BitmapDrawableUtility.rotationForImage(this, uri);
					if (rotation != 0f) {
						// Rotating Bitmap
						matrix.preRotate(rotation);
						Bitmap newTemp = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true);
						yourSelectedImage.recycle();
						yourSelectedImage = newTemp;
					}

				} catch (OutOfMemoryError e) {
					imageUploadingSamplingRate++;
				}
			}
		}
		else {
			if (bundle.containsKey(QMBundleKeys.PHOTO_IMAGE_BYTES)) {
				byte[] bytes = bundle.getByteArray(QMBundleKeys.PHOTO_IMAGE_BYTES);
				// Bytes are decoded at full size, with no sampling or retry on low memory.
				yourSelectedImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}

		if (yourSelectedImage != null) {

			imageView.setImageBitmap(yourSelectedImage);
		}
	}

	@Override
	protected void styleViews() {
	}

	/**
	 * Replaces the bitmap with a rotated copy and shows it, e.g. 90 then 270 restores the first
	 * orientation. A null image is ignored. On OutOfMemoryError the old bitmap and view stay as
	 * they were, because recycle runs only after the copy succeeds.
	 */
	private void rotateImage(float degrees) {

		if (yourSelectedImage == null) {
			return;
		}
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// Rotating Bitmap
			Bitmap newTemp = Bitmap.createBitmap(yourSelectedImage, 0,
					0, yourSelectedImage.getWidth(),
					yourSelectedImage.getHeight(), matrix, true);
			yourSelectedImage.recycle();
			yourSelectedImage = newTemp;
			imageView.setImageBitmap(yourSelectedImage);
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		}
	}

	/**
	 * These bar-button hooks have empty bodies, so whatever the base class does in them is not
	 * done on this screen.
	 */
	@Override
	public void setRightMiddleBarButton(Context c, String type) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String type) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String type) {
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DIALOG_DISCLAIMER:

			AlertDialog.Builder builderDisclaimer = new AlertDialog.Builder(this);
			// Not cancelable, so the back key does not close it; the user must choose Yes or No.
			builderDisclaimer.setMessage("Are you sure you want to upload?")
					.setCancelable(false)
					.setTitle("Confirm")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface _dialog, int id) {

									// When offline only a toast appears and no request is sent.
									if (Globals.isOnline(PhotoUploadActivity.this)) {
										contributePhoto();
									}
									else {
										Toast.makeText(PhotoUploadActivity.this, "No connection", Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {

									dialog.cancel();
								}
							});
			return builderDisclaimer.create();
		case DIALOG_CONFIRM:

			AlertDialog.Builder builderConfirm = new AlertDialog.Builder(this);
			builderConfirm.setMessage("Are you sure you want to upload?")
					.setCancelable(false)
					.setTitle("Confirm")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface _dialog, int id) {

									if (Globals.isOnline(PhotoUploadActivity.this)) {
										contributePhoto();
									}
									else {
										Toast.makeText(PhotoUploadActivity.this, "No connection", Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {

									dialog.cancel();
								}
							});
			return builderConfirm.create();
		case DIALOG_SETTING_UP_UPLOAD_CONNECTION:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Uploading");
			progressDialog.setMessage("Uploading your picture");
			// Close only takes the dialog down; the request keeps running, and a later reply still
			// starts the upload and finishes the screen.
			progressDialog.setButton("Close",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface _dialog, int which) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									dismissDialog(DIALOG_SETTING_UP_UPLOAD_CONNECTION);

								}
							});

						}

					});
			return progressDialog;
		default:
			return super.onCreateDialog(id);

		}
	}
}
