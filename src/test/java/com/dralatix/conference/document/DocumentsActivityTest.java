/*
 * Tests opening a conference document as a PDF. The documents list leads to a details screen that
 * finishes at once and starts the PDF viewer with the file's server URL. With no local copy, the
 * viewer downloads the file into the download folder under a progress notification, and the
 * finished notification opens it. A copy already in the folder is opened directly, and when
 * offline with no copy the viewer only shows a toast. The download folder is emptied before each
 * test, so every test starts without a local copy.
 */
package com.dralatix.conference.document;

import static com.dralatix.conference.Home.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.PDFViewer;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.Home;
import com.dralatix.conference.document.details.DocumentDetailsActivity;
import com.dralatix.server.ConferenceServer;
import com.dralatix.server.Content;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DocumentsActivityTest extends AppTestCase {

	/**
	 * The folder checked for downloaded PDFs, under the external storage root.
	 */
	private final File downloads = new File(Environment.getExternalStorageDirectory(), "download");

	@Before
	public void noDownloadsYet() {
		File[] files = downloads.listFiles();
		// listFiles returns null when the folder does not exist yet, as before the first download.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Taps the first document (D1) and returns the intent with which its details screen opens the PDF viewer. */
	private static Intent openTheKeynoteSlides() throws Exception {
		DocumentsActivity documents = Home.tap("Documents");
		ListView list = (ListView) documents.findViewById(R.id.listView);
		assertEquals(5, list.getCount());
		assertEquals("Opening Keynote Slides", text(list.getChildAt(0), R.id.documentRowTitle));
		Intent details = tapRow(documents, list, 0);
		assertEquals("DocumentDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		DocumentDetailsActivity document = follow(details);
		// The details screen only passes the document on: it finishes and starts the PDF viewer,
		// and that intent is returned.
		assertTrue(document.isFinishing());
		Intent pdf = shadowOf(document).getNextStartedActivity();
		assertEquals("PDFDetails", pdf.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals(ConferenceServer.BASE_URL + "/docs/keynote.pdf", pdf.getStringExtra(QMBundleKeys.PDF_VIEWER_PDF_URL));
		return pdf;
	}

	private static void assertOpensInAPdfViewer(Intent view, File file) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void aDocumentIsDownloadedFromTheServerAndOpenedThenOpensAgainWithoutADownload() throws Exception {
		Intent pdf = openTheKeynoteSlides();
		PDFViewer viewer = follow(pdf);
		assertTrue(viewer.isFinishing());
		// With no local copy the viewer starts nothing itself; the file is opened later from the
		// notification.
		assertNull(shadowOf(viewer).getNextStartedActivity());

		// the download runs under the progress notification, then the notification opens the document
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> {
			// Notification id 1 is polled until its title reads Download finished.
			Notification n = shadowOf(notifications).getNotification(1);
			return n != null && "Download finished".equals(n.extras.getString(Notification.EXTRA_TITLE));
		});
		File file = new File(downloads, "keynote.pdf");
		assertArrayEquals(Content.pdf("keynote.pdf"), Files.readAllBytes(file.toPath()));
		Notification done = shadowOf(notifications).getNotification(1);
		// The finished notification's pending intent wraps the view intent for the saved file.
		assertOpensInAPdfViewer(shadowOf(done.contentIntent).getSavedIntent(), file);

		// the second time it opens at once from the download folder
		file.setLastModified(1000);
		notifications.cancelAll();
		PDFViewer again = follow(pdf);
		assertTrue(again.isFinishing());
		assertOpensInAPdfViewer(shadowOf(again).getNextStartedActivity(), file);
		// Idling gives any second download time to show up before the test checks for no
		// notification, an unchanged time and a single file.
		idle(500);
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(1000, file.lastModified());
		assertEquals(1, downloads.list().length);
	}

	@Test
	public void offlineADocumentNotDownloadedYetIsNeitherOpenedNorFetched() throws Exception {
		Intent pdf = openTheKeynoteSlides();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device report no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		PDFViewer viewer = follow(pdf);
		assertTrue(viewer.isFinishing());
		assertNull(shadowOf(viewer).getNextStartedActivity());
		assertEquals("An Internet connection is required to download this document.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(downloads, "keynote.pdf").exists());
	}
}
