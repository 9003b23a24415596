/*
 * Drives the QR code screen through one scan. It looks up which home component and list item point
 * at QRCodeActivity and launches that screen with those two indexes. A tap on the header's right
 * button must start a scanner intent for a result. A cancelled result must then show no toast,
 * while a successful one must show the scanned text as the latest toast.
 */
package com.dralatix.conference.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class QRCodeActivityTest extends AppTestCase {

	@Test
	public void theScanButtonStartsTheBarcodeScannerAndItsResultIsShown() throws Exception {
		launchApp();
		Bundle extras = new Bundle();
		// Walks every component's list items. When several items name QRCodeActivity, the last
		// match wins because each later put overwrites the same two keys. When none match, the
		// bundle is left empty.
		for (int i = 0; i < Globals.components.size(); i++) {
			for (int j = 0; j < Globals.components.get(i).listItems.size(); j++) {
				QMComponent item = Globals.components.get(i).listItems.get(j);
				if (QRCodeActivity.class.getName().equals(item.className)) {
					extras.putInt("component_index", i);
					extras.putInt("list_item_index", j);
				}
			}
		}
		QRCodeActivity qr = launch(QRCodeActivity.class, extras);

		qr.findViewById(R.id.rightMiddleBarButton).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(qr).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

		// The cancelled result is sent first, so the null-toast check cannot be satisfied or
		// masked by the toast the OK result produces.
		shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent());
		assertNull(ShadowToast.getLatestToast());
		Intent result = new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1:8765/fis2012").putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_OK, result);
		assertEquals("http://127.0.0.1:8765/fis2012", ShadowToast.getTextOfLatestToast());
	}
}
