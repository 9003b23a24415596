/*
 * Tests the photo gallery: the list of galleries, the photo pager that a gallery opens and the
 * thumbnail grid whose choice is sent back to the pager. It also checks that the pager keeps its
 * photos when the screen is recreated. gallery() starts the test server and the app and launches
 * the gallery with the component index the home screen would pass; PhotoUploadTest reuses it.
 */
package com.dralatix.conference.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.photo.PhotoFragmentActivity;
import com.dralatix.conference.gallery.photo.ThumbnailsActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.server.ConferenceServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class GalleryTest extends AppTestCase {

	/** The gallery home screen, launched as the home screen launches it. */
	public static GalleryActivity gallery() throws Exception {
		ConferenceServer.start();
		launchApp();
		Bundle extras = new Bundle();
		// Finds the gallery's position in Globals.components to pass as component_index. With no
		// match the extra is left out, and with several matches the last one wins.
		for (int i = 0; i < Globals.components.size(); i++) {
			if (GalleryActivity.class.getName().equals(Globals.components.get(i).className)) {
				extras.putInt("component_index", i);
			}
		}
		return launch(GalleryActivity.class, extras);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString();
	}

	/**
	 * The page on show is the child whose left edge equals the pager's scroll offset; the method
	 * returns null when no child lines up, for example mid-scroll.
	 */
	private static String caption(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return ((TextView) page.findViewById(R.id.photoCaptionTextView)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void aGalleryShowsItsApprovedPhotosAndAThumbnailBringsThePagerToIt() throws Exception {
		GalleryActivity gallery = gallery();
		ListView list = (ListView) gallery.findViewById(R.id.listView);
		ListAdapter galleries = list.getAdapter();
		assertEquals(2, galleries.getCount());
		// Row 1 is built straight from the adapter and then clicked with its id, the same as a tap
		// on the second gallery.
		View row = galleries.getView(1, null, list);
		assertEquals("Evening Reception", ((TextView) row.findViewById(R.id.listSubtitleRowTitle)).getText());
		list.performItemClick(row, 1, galleries.getItemId(1));

		PhotoFragmentActivity photos = follow(shadowOf(gallery).getNextStartedActivity());
		idle(100);
		ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount()); // PH6 waits for approval
		assertEquals("1 of 2", title(photos));
		assertEquals("Sunset over Times Square", caption(pager));
		ImageView picture = (ImageView) pager.getChildAt(0).findViewById(R.id.picture);
		// Waits for the download before the width is read.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable); // the server's large photo, 640x480
		assertEquals(640, picture.getDrawable().getIntrinsicWidth());

		photos.findViewById(R.id.centerMiddleBarButton).performClick();
		// The thumbnails screen is started for a result and receives the gallery's row id as
		// RECORD_ID.
		ShadowActivity.IntentForResult forThumbnails = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(galleries.getItemId(1), forThumbnails.intent.getLongExtra(QMBundleKeys.RECORD_ID, -1));
		ThumbnailsActivity thumbnails = follow(forThumbnails.intent);
		idle(100);
		GridView grid = (GridView) thumbnails.findViewById(R.id.myGrid);
		assertEquals(2, grid.getChildCount());
		// Clicking the second thumbnail sets a result and finishes the screen.
		grid.getChildAt(1).performClick();
		assertTrue(thumbnails.isFinishing());

		// Robolectric does not pass the result back by itself, so it is handed to the photo screen
		// here.
		shadowOf(photos).receiveResult(forThumbnails.intent, Activity.RESULT_OK, shadowOf(thumbnails).getResultIntent());
		idle(100);
		for (int frame = 0; frame < 50; frame++) { // Robolectric draws no frames: run the pager's scroll
			idle(20);
			pager.computeScroll();
		}
		// Once the scroll has settled, the second photo is current and the title counts it as "2
		// of 2".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2 of 2", title(photos));
		assertEquals("Networking on the terrace", caption(pager));
	}

	@Test
	public void thePhotosStayWhenThePhotoScreenIsRecreated() throws Exception {
		GalleryActivity gallery = gallery();
		tap((ListView) gallery.findViewById(R.id.listView), 1);
		// Built with a controller so the same screen can be recreated later.
		ActivityController<PhotoFragmentActivity> photos = Robolectric
				.buildActivity(PhotoFragmentActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
		idle(100);
		photos.recreate(); // as on a rotation
		idle(100);
		ViewPager pager = (ViewPager) photos.get().findViewById(R.id.pager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// The pager is visible again and shows the first photo, as it did before recreate().
		assertEquals("Sunset over Times Square", caption(pager));
	}
}
