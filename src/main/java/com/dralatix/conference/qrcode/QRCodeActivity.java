/*
 * Lets the user scan a QR code and shows what was read in a short toast. The right middle bar
 * button starts the ZXing scanner through IntentIntegrator. The scan comes back through
 * onActivityResult, which reads it only when the result code is RESULT_OK.
 */
package com.dralatix.conference.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dralatix.utility.ActivityUtility;

public class QRCodeActivity extends QMActivity {
	private static final int ACTIVITY_CODE_QR_CODE_SCANNER = 22;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated first, and then the three setup hooks run in this fixed order;
		// bindContents and styleViews do nothing here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
	}

	/**
	 * IntentIntegrator.parseActivityResult returns null when the result does not belong to its
	 * scan request; in that case only the local request code is checked. Cancelled scans fall
	 * through silently.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (scanResult != null) {
				ActivityUtility.showShortToastMessage(this, scanResult.getContents());

			} else if (requestCode == ACTIVITY_CODE_QR_CODE_SCANNER) {
				data.getStringExtra("SCAN_RESULT");
				ActivityUtility.showShortToastMessage(this, "not here");
			}

		}

	}

	/**
	 * Tapping the right middle bar button starts a scan, whose result arrives in onActivityResult.
	 * The context and header arguments are not used.
	 */
	@Override
	public void setRightMiddleBarButton(Context context, String btnHeader) {
		IntentIntegrator.initiateScan(this);
	}
	@Override
	public void setCenterMiddleBarButton(Context context, String btnHeader) {
	}
	@Override
	public void setLeftMiddleBarButton(Context context, String btnHeader) {
	}

}
