/*
 * Tests the videos screen reached through Home.more: its list holds two titled rows, and tapping a
 * row yields a view intent for that video's file on the conference server.
 */
package com.dralatix.conference;

import static com.dralatix.conference.Home.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.server.ConferenceServer;

import org.junit.Test;

public class VideosActivityTest extends AppTestCase {

	@Test
	public void theAndroidVideosAreListedAndATapPlaysOne() throws Exception {
		VideosActivity videos = Home.more(VideosActivity.class, "Videos");
		ListView list = (ListView) videos.findViewById(R.id.listView);
		assertEquals(2, list.getCount());
		assertEquals("FIS 2011 Highlights", text(list.getChildAt(0), R.id.listImageSubtitleRowTitle));
		assertEquals("Welcome to FIS 2012", text(list.getChildAt(1), R.id.listImageSubtitleRowTitle));

		// Positions start at zero, so index 1 is the second row, "Welcome to FIS 2012", whose
		// expected URI is the server base URL plus /videos/welcome.mp4.
		Intent play = tapRow(videos, list, 1);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.parse(ConferenceServer.BASE_URL + "/videos/welcome.mp4"), play.getData());
	}
}
