/*
 * Binds one speaker database row to a list row and filters speakers by name or company. The
 * constructor stores the list view and sets search type 0, so filtering matches names by default.
 * bindContents builds a Speaker from the cursor's current row, finds the four row views and fills
 * in name, title and company. styleContents then colors and sizes the views that bindContents
 * stored in fields. runQueryOnBackgroundThread uses an installed filter query provider when there
 * is one; otherwise it picks a Speaker query by search type.
 */
package com.dralatix.conference.speaker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Speaker;

public class ParentRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Holds views of the most recently bound row; each bindContents call overwrites them, and
	 * styleContents styles whichever row they point to.
	 */
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected ImageView mSpeakerImageView;
	protected ListView mListView;

	/**
	 * Show type for showing the names of the speakers
	 */
	public static final int SHOW_NAME = 0;

	/**
	 * autoRequery is passed straight to the base adapter.
	 */
	public ParentRowCursorAdapter(Context context, Cursor c, int layout, ListView listView, boolean autoRequery) {
		super(context, c, layout, autoRequery);
		mListView = listView;
		setShowType(SHOW_NAME);
		// search by name
		setSearchType(0);
	}

	@Override
	protected void bindContents(View row, Context context, Cursor c) {

		// Wraps the cursor at its current position, so the values read below belong to the row
		// being bound.
		Speaker speaker = new Speaker(c);

		mNameTextView = (TextView) row.findViewById(R.id.speakerRowName);
		mTitleTextView = (TextView) row.findViewById(R.id.speakerRowTitle);
		mCompanyTextView = (TextView) row.findViewById(R.id.speakerRowCompany);
		mSpeakerImageView = (ImageView) row.findViewById(R.id.speakerRowImage);

		String firstName = speaker.getString("firstName");
		String lastName = speaker.getString("lastName");
		String title = speaker.getString("title");
		String company = speaker.getString("company");

		mNameTextView.setText(firstName + " " + lastName);
		mTitleTextView.setText(title); 
		mCompanyTextView.setText(company);

		// Every bound row shows its image view, whatever state the reused row view was in.
		mSpeakerImageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void styleContents() {
		// A NullPointerException, such as when no row has been bound yet, is swallowed and the
		// remaining styling is skipped.
		try {
			mNameTextView.setTextColor(QMDefaultStyleSheet.getSpeakerRowNameColor());
			mNameTextView.setTextSize(QMDefaultStyleSheet.getSpeakerRowNameTextSize());
			
			mTitleTextView.setTextColor(QMDefaultStyleSheet.getSpeakerRowTitleColor());
			mTitleTextView.setTextSize(QMDefaultStyleSheet.getSpeakerRowTitleTextSize());
			
			mCompanyTextView.setTextColor(QMDefaultStyleSheet.getSpeakerRowCompanyColor());
			mCompanyTextView.setTextSize(QMDefaultStyleSheet.getSpeakerRowCompanyTextSize());
		} catch (NullPointerException e) {

	}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = null;
		// A provider set through setFilterQueryProvider takes precedence over the built-in search
		// types.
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

			// speaker search doesn't have time filters but if there are any
			// they can be added here
			default:

				// Unknown search types fall back to name filtering, so type 2 runs the same query
				// as type 0.
				cursor = Speaker.getSpeakersListFilterByNames(constraint.toString());
				break;
			}
		}
		return cursor;

	}
}
