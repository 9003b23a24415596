/*
 * Renders a venue's description as HTML in the inherited web view, or shows an empty-state message
 * when the description is empty. The venue is built from the record id in the launch extras before
 * the parent onCreate runs, and the header bar is hidden afterwards if the layout contains one.
 */
package com.dralatix.conference.venue.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Venue;
import com.dralatix.utility.TextUtility;

public class VenueInfoFragment extends QMWebActivity {

	private TextView mEmptyTextView;

	private Venue venue;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// This throws if the intent has no extras, and a missing key yields 0.
		long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
		venue = new Venue(_id);

		super.onCreate(savedInstanceState);

		ViewGroup vg = (ViewGroup) findViewById(R.id.headerBarLayout);
		if (vg != null) {
			vg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mEmptyTextView = (TextView) findViewById(R.id.emptyTextView);
	}

	@Override
	protected void bindContents() {
		String content = venue.getString("description");
		// The background is transparent (0) when the HTML sets its own background-color or the
		// component configures a background, so either can show through; otherwise it is white.
		if((!TextUtils.isEmpty(content) && content.contains("background-color")) || (qComponent != null && !TextUtils.isEmpty(qComponent.background))){
			webView.setBackgroundColor(0);
		}else{
			webView.setBackgroundColor(Color.WHITE);
		}

		// An empty description swaps the web view for the styled empty-state text.
		if (TextUtils.isEmpty(content)) {
			TextUtility.setText(mEmptyTextView, getResources().getString(R.string.venueInfoEmpty));
			TextUtility.setTextColor(mEmptyTextView, QMDefaultStyleSheet.getListEmptyTextColor());
			mEmptyTextView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			// The same placeholder string serves as both the base URL and the history URL, and the
			// content is treated as UTF-8 HTML.
			webView.loadDataWithBaseURL("www.fake.com", content, "text/html", "utf-8", "www.fake.com");
		}
	}
}
