/*
 * Cursor adapter that fills each info booth list row with the booth's title, hides the row icon
 * and colors the title from the default stylesheet.
 */
package com.dralatix.conference.infobooth;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.InfoBooth;

public class InfoBoothRowCursorAdapter extends QMCursorAdapter {

	/**
	 * styleContents reads this field, so it affects only the view set by the most recent
	 * bindContents call.
	 */
	protected TextView mTitleTextView;
	
	public InfoBoothRowCursorAdapter(Context context, Cursor c, int containerLayout) {
		super(context, c, containerLayout, true);
	}

	@Override
	protected void bindContents(final View view, final Context context, final Cursor cursor) {
		mTitleTextView = (TextView) view.findViewById(R.id.infoBoothRowTitle);
		
		// The booth is built from the cursor passed in for this row, then read by the title key.
		InfoBooth infobooth = new InfoBooth(cursor);
		
		// titleTextView
		String titleText = infobooth.getString("title");
		mTitleTextView.setText(titleText);
		
		// icon image
		ImageView iconImageView = (ImageView) view.findViewById(R.id.infoBoothRowIcon);
		// The icon is hidden with GONE in every row, so it takes no space.
		iconImageView.setVisibility(View.GONE);
		
	}

	@Override
	protected void styleContents() {
		mTitleTextView.setTextColor(QMDefaultStyleSheet.getInfoBoothRowTitleColor());
	}

}
