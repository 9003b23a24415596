/*
 * Builds the interactive map page and fetches its image. The HTML is made on the caller's thread.
 * A background thread then downloads the image and writes both files to the app's private files
 * directory. The outcome reaches the handler as MAP_DOWNLOADED or MAP_FAILED.
 */
package com.dralatix.utility;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.quickstart.model.Map;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the interactive map: the map image into files/imageMap.png and files/map.html, written from
 * the raw map template with a link over each booth of the Landmarks table. Sends 3 to the handler when done.
 */
public class InteractiveMapDownloader {

	private static final String LOG_TAG = InteractiveMapDownloader.class.getSimpleName();
	public static final int MAP_DOWNLOADED = 3;
	public static final int MAP_FAILED = 4;
	private static final String MAP_FILE = "map.html";
	private static final String IMAGE_FILE = "imageMap.png";
	/**
	 * The marker in the template that the output of hotspots() replaces.
	 */
	private static final String HOTSPOTS = "<!--HOTSPOTS-->";

	private Context mContext;
	private Handler mHandler;

	public InteractiveMapDownloader(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public boolean shouldDownloadMap() {
		boolean noMap = !new File(mContext.getFilesDir(), MAP_FILE).exists();
		// Downloads when the flag forces it or when no map page exists yet, but only while online.
		return (Globals.DOWNLOAD_NEW_INTERACTIVE_MAP || noMap) && Globals.isOnline(mContext);
	}

	public void downloadInteractiveMap(Map map) {
		downloadInteractiveMap(map.getString(Map.ImageURL));
	}

	public void downloadInteractiveMap(final String imageUrl) {
		final String html;
		try {
			// Reading the template and the database queries in hotspots() happen on the calling
			// thread; only the network access and the file writes move to the background thread.
			html = readTemplate().replace(HOTSPOTS, hotspots());
		} catch (IOException e) {
			Log.e(LOG_TAG, "map template", e);
			// A template failure is reported at once, before any thread starts.
			mHandler.sendEmptyMessage(MAP_FAILED);
			return;
		}
		new Thread() {
			public void run() {
				try {
					// The image is written before the page, so a failed download leaves the old
					// page in place and the flag unchanged.
					write(IMAGE_FILE, download(imageUrl));
					write(MAP_FILE, html.getBytes("UTF-8"));
					Globals.DOWNLOAD_NEW_INTERACTIVE_MAP = false;
					mHandler.sendEmptyMessage(MAP_DOWNLOADED);
				} catch (IOException e) {
					Log.e(LOG_TAG, "map download failed: " + imageUrl, e);
					mHandler.sendEmptyMessage(MAP_FAILED);
				}
			}
		}.start();
	}

	/** One link per exhibitor landmark: its id is the booth in lower case, its host the booth number. */
	private String hotspots() {
		StringBuilder links = new StringBuilder();
		Cursor cursor = Landmark.getAllLandmark();
		for (Landmark landmark : Landmark.getLandmarks(cursor)) {
			// A link is made only for landmarks that point at the exhibitor table and whose
			// exhibitor has a non-blank booth.
			if (!Landmark.TABLE_EXHIBITOR.equals(landmark.getString(Landmark.TableReference))) {
				continue;
			}
			Exhibitor exhibitor = new Exhibitor(landmark.getString(Landmark.TableId));
			String booth = exhibitor.getString(Exhibitor.BoothNumber);
			exhibitor.invalidate();
			if (booth == null || booth.trim().length() == 0) {
				continue;
			}
			booth = booth.trim();
			int radius = landmark.getInt(Landmark.Radius);
			// Each link is a square centred on the landmark: X=300, Y=200 and radius 15 give left
			// 285, top 185, width 30 and height 30. Double quotes in the name become &quot; so the
			// title attribute stays closed.
			links.append(String.format(
					"<a class=\"booth\" id=\"%s\" href=\"booth://%s\" title=\"%s\" style=\"left:%dpx;top:%dpx;width:%dpx;height:%dpx\"></a>\n",
					booth.toLowerCase(), booth, landmark.getString(Landmark.Name).replace("\"", "&quot;"),
					landmark.getInt(Landmark.X) - radius, landmark.getInt(Landmark.Y) - radius, 2 * radius, 2 * radius));
		}
		cursor.close();
		return links.toString();
	}

	private String readTemplate() throws IOException {
		return new String(readAll(mContext.getResources().openRawResource(R.raw.map)), "UTF-8");
	}

	private byte[] download(String imageUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
		try {
			// Any status other than 200 becomes an IOException, so the caller reports MAP_FAILED.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			return readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private void write(String name, byte[] data) throws IOException {
		// Replaces any existing file of that name.
		FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), name));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
		return out.toByteArray();
	}
}
