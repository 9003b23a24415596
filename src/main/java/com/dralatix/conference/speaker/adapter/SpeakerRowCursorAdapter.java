package com.dralatix.conference.speaker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.model.Speaker;

/**
 * Row adapter for a row with the speaker name and two smaller subtitle text
 * views for speaker title and speaker company. On the left of the row we show
 * the speaker image
 * <p>
 */
public class SpeakerRowCursorAdapter extends ParentRowCursorAdapter {

	private AQuery aq;

	/**
	 * Call the parent constructor and set up the AQuery instance which
	 * downloads and sets the speaker images asynchronously
	 */
	public SpeakerRowCursorAdapter(Context context, Cursor c, int layout, ListView listView) {
		// Passes autoRequery true to the parent adapter.
		super(context, c, layout, listView, true);
		aq = new AQuery(context);
	}

	@Override
	protected void bindContents(View row, Context context, Cursor c) {
		super.bindContents(row, context, c);

		// The parent does not expose the Speaker it built, so a second one is made from the same
		// cursor row.
		Speaker speaker = new Speaker(c);
		String imageURL = speaker.getString("mediumImageUrl");

		// The one AQuery instance is retargeted to this row's image view; image() then acts on
		// that target. The image is cached in memory and on file, with target width 0 and
		// image_speaker_default as fallback.
		aq = aq.id(mSpeakerImageView);

		// display image
		aq.image(imageURL, true, true, 0, R.drawable.image_speaker_default);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// Same dispatch as the parent: a FilterQueryProvider wins, type 1 searches companies, and
		// anything else searches names.
		Cursor cursor = null;
		if (getFilterQueryProvider() != null) {
			cursor = getFilterQueryProvider().runQuery(constraint);
		} else {

			int searchType = this.getSearchType();

			switch (searchType) {
			// search by name
			case 0:
				cursor = Speaker.getSpeakersListFilterByNames(constraint.toString());
				break;

			// search by company
			case 1:
				cursor = Speaker.getSpeakersListFilterByCompanies(constraint.toString());
				break;

			default:
				cursor = Speaker.getSpeakersListFilterByNames(constraint.toString());
				break;
			}
		}
		return cursor;
	}
}
