/*
 * Checks a sample of R constants for strings, drawables, layouts, ids and raw files. Each must
 * resolve, in the packaged resources, to the type and entry name it was generated for. A mismatch
 * means R and the packaged resources disagree.
 */
package com.dralatix.FIS2012;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources carry the ids that R.java gives them. */
@RunWith(RobolectricTestRunner.class)
public class PackagedResourcesTest {

	private void assertResource(int id, String type, String name) {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Type and entry are asserted separately, so a failure shows which of the two differs.
		assertEquals(type, resources.getResourceTypeName(id));
		assertEquals(name, resources.getResourceEntryName(id));
	}

	@Test
	public void rIdsResolveToTheirNames() {
		assertResource(R.string.AppName, "string", "AppName");
		assertResource(R.drawable.icon, "drawable", "icon");
		assertResource(R.layout.quickaction, "layout", "quickaction");
		assertResource(R.layout.action_item, "layout", "action_item");
		assertResource(R.id.tracks, "id", "tracks");
		assertResource(R.id.title, "id", "title");
		assertResource(R.raw.map, "raw", "map");
	}
}
