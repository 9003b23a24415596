/*
 * Fills one list row from the cursor's current row. bindContents builds a Track from it and puts
 * its title and description into the row's two text views, and styleContents colours the title.
 */
package com.dralatix.conference.event.tracks.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Track;
import com.dralatix.utility.TextUtility;

/** A Tracks row on list_subtitle_row: the track title, its description below. */
public class TracksRowCursorAdapter extends QMCursorAdapter {

	/**
	 * These hold the views of the row bound last, so styleContents colours whichever title
	 * bindContents found most recently.
	 */
	private TextView mTitleTextView;
	private TextView mDescriptionTextView;

	public TracksRowCursorAdapter(Context context, Cursor c, int layout) {
		super(context, c, layout, true);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Track track = new Track(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		mDescriptionTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);

		TextUtility.setText(mTitleTextView, track.getString("title"));
		TextUtility.setText(mDescriptionTextView, track.getString("description"));
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getTrackRowTitleColor());
	}
}
