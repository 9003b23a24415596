/*
 * Tests photo upload from the gallery screen, picking a picture or taking one through the device
 * media store. The upload screen rotates, captions and sends the picture, and the progress screen
 * posts it to the test server and reports in a notification. MediaStoreStandIn serves one picture
 * on disk, temp.jpg, to both the pick and the capture paths. The server's Photos.uploads records
 * what arrived, and statusText() reads the progress notification. The first test runs an upload
 * while logged out and then one after login, in that order.
 */
package com.dralatix.conference.gallery.photo.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.GalleryActivity;
import com.dralatix.conference.gallery.GalleryTest;
import com.dralatix.server.ConferenceServer;
import com.dralatix.server.Photos;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class PhotoUploadTest extends AppTestCase {

	private static ShadowNotificationManager notifications() {
		// Shadow of the app's notification manager, where posted notifications are recorded.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static Photos.Upload uploadWithCaption(Photos photos, String caption) {
		// Reads the list while holding its lock, since uploads may still be arriving while the
		// test polls.
		synchronized (photos.uploads) {
			for (Photos.Upload upload : photos.uploads) {
				// Returns the first upload with that caption, or null while none has arrived yet,
				// which is what waitFor polls on.
				if (upload.comment.equals(caption)) {
					return upload;
				}
			}
		}
		return null;
	}

	@Test
	public void aPickedPhotoIsRefusedWithoutLoginAndACapturedOneRotatedAndCaptionedReachesTheServer() throws Exception {
		Photos photos = ConferenceServer.start().photos;
		GalleryActivity gallery = GalleryTest.gallery();

		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		picture.getParentFile().mkdirs();
		// A black 40x20 JPEG as the one picture; its width of 40 is checked on screen, and after
		// rotation it should arrive as 20x40.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", picture);

		gallery.findViewById(R.id.rightMiddleBarButton).performClick();
		// Dialog item 0 picks from the gallery, and item 1 below captures a photo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Choose from Gallery
		ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.PICTURE));
		PhotoUploadActivity picked = follow(shadowOf(gallery).getNextStartedActivity());
		assertEquals(40, ((ImageView) picked.findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());
		// not logged in: the server refuses to take a photo
		picked.findViewById(R.id.uploadButton).performClick();
		// Yes on the confirmation dialog starts the upload.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		waitFor(() -> "Unknown token".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Uploading your picture" is closed
		assertFalse(picked.isFinishing());

		login("jane.doe@example.com", "fis2012");

		gallery.findViewById(R.id.rightMiddleBarButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Capture a photo
		ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(MediaStoreStandIn.PICTURE, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The capture writes to EXTRA_OUTPUT, so the result intent carries no data.
		shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

		PhotoUploadActivity upload = follow(shadowOf(gallery).getNextStartedActivity());
		assertEquals(40, ((ImageView) upload.findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());
		// Rotating right turns 40x20 into 20x40, which is checked on the bytes the server
		// receives.
		upload.findViewById(R.id.rotateRightButton).performClick();
		((EditText) upload.findViewById(R.id.captionView)).setText("Jane at the keynote");
		upload.findViewById(R.id.uploadButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		waitFor(upload::isFinishing);

		// The upload screen hands the JPEG bytes to the progress screen and finishes. The progress
		// screen does the sending, so it has to be opened for the upload to happen.
		Intent progress = shadowOf(upload).getNextStartedActivity();
		byte[] jpeg = progress.getByteArrayExtra(QMBundleKeys.PHOTO_BYTE_ARRAY);
		follow(progress);
		waitFor(() -> uploadWithCaption(photos, "Jane at the keynote") != null);
		Photos.Upload received = uploadWithCaption(photos, "Jane at the keynote");
		// A1 is the test server's attendee id for the logged-in user.
		assertEquals("A1", received.attendeeId);
		// The server received exactly the bytes the upload screen produced.
		assertArrayEquals(jpeg, received.jpeg);
		BufferedImage rotated = ImageIO.read(new ByteArrayInputStream(received.jpeg));
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());
		waitFor(() -> notifications().size() == 0); // the progress notification goes at 100%
	}

	@Test
	public void anUploadTheServerRefusesLeavesAFailureNotification() throws Exception {
		ConferenceServer.start();
		Bundle extras = new Bundle();
		// The progress screen is launched alone with a caption, four bytes of data and the upload
		// URL, and the server is expected to refuse the upload.
		extras.putString(QMBundleKeys.PHOTO_COMMENTS, "Refused");
		extras.putByteArray(QMBundleKeys.PHOTO_BYTE_ARRAY, new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, 0 });
		extras.putString(QMBundleKeys.PHOTO_CONTRIBUTE_URL, ConferenceServer.BASE_URL + "/photos/upload/S0");
		launch(PhotoUploadProgressActivity.class, extras);

		// The status is read from the notification's own layout; see statusText().
		waitFor(() -> "FAILED TO UPLOAD PHOTO".equals(statusText()));
	}

	/** The device's media store, an outside host: the camera's and the gallery's one picture, temp.jpg. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Content URI of the one picture, returned on both the pick path and the capture path.
		 */
		static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Method name and arguments are ignored, so every call gets the same one-entry bundle.
			Bundle out = new Bundle(); // scan_file: the camera's output file is known as PICTURE
			out.putParcelable(Intent.EXTRA_STREAM, PICTURE);
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row holding a value for the first projected column only: 0 when that
			// column is "orientation", and temp.jpg's path otherwise.
			MatrixCursor cursor = new MatrixCursor(projection);
			File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			cursor.addRow(new Object[] { projection[0].equals("orientation") ? (Object) 0 : file.getPath() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are ignored: nothing is stored and nothing counts as changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Renders the first notification's RemoteViews into a throwaway parent and reads its status
	 * line. It returns null until a notification is posted, so waitFor can poll it.
	 */
	private static String statusText() {
		if (notifications().size() == 0) {
			return null;
		}
		Context context = RuntimeEnvironment.getApplication();
		LinearLayout parent = new LinearLayout(context);
		return ((TextView) notifications().getAllNotifications().get(0).contentView.apply(context, parent)
				.findViewById(R.id.status_text)).getText().toString();
	}
}
