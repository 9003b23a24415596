package com.dralatix.conference.gallery.photo.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a photo to the URL the backend gave for it (contributePhoto): the JPEG as the body of a POST,
 * the caption as the "comment" parameter. Reports the progress from 0 to 100, or a negative value on failure.
 */
public class PhotoUpload implements Runnable {

	private static final String TAG = PhotoUpload.class.getSimpleName();
	private static final int CHUNK_SIZE = 4096;

	/** Told how far the upload has got. */
	public interface PhotoUploadStatusReport {
		void photoUploadStatus(int percentage);
	}

	private final PhotoUploadStatusReport mReport;
	private final byte[] mJpeg;
	private final String mComments;
	private final String mUrl;

	// the notification is updated by the listener
	public PhotoUpload(PhotoUploadStatusReport report, byte[] jpeg, String comments, String url,
			Notification notification, NotificationManager notificationManager) {
		mReport = report;
		mJpeg = jpeg;
		mComments = comments == null ? "" : comments;
		mUrl = url;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			mReport.photoUploadStatus(0);
			String separator = mUrl.contains("?") ? "&" : "?";
			URL url = new URL(mUrl + separator + "comment=" + URLEncoder.encode(mComments, "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "image/jpeg");
			connection.setFixedLengthStreamingMode(mJpeg.length);

			OutputStream out = connection.getOutputStream();
			int lastReported = 0;
			for (int sent = 0; sent < mJpeg.length; ) {
				int count = Math.min(CHUNK_SIZE, mJpeg.length - sent);
				out.write(mJpeg, sent, count);
				sent += count;
				// 100 is kept for the server's answer
				int percentage = (int) (99L * sent / mJpeg.length);
				if (percentage > lastReported) {
					lastReported = percentage;
					mReport.photoUploadStatus(percentage);
				}
			}
			out.close();

			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				mReport.photoUploadStatus(100);
			} else {
				Log.e(TAG, "Upload refused: HTTP " + status);
				mReport.photoUploadStatus(-1);
			}
		} catch (IOException e) {
			Log.e(TAG, "Upload failed: " + e.getMessage());
			mReport.photoUploadStatus(-1);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
