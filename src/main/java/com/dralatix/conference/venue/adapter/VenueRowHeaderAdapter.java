/*
 * Binds venues held in a list to a sectioned ListView, where some positions are section headers
 * and the rest are venue rows. For a header position, bindViews writes the venue type into the
 * header view. Otherwise it fills the name, address and city-state views through TextUtility and
 * colors them from the style sheet. getItemId gives venue rows their database _id and headers
 * their position.
 */
package com.dralatix.conference.venue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Venue;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class VenueRowHeaderAdapter extends QMHeaderRowArrayAdapter {

	private final static String TAG = VenueRowHeaderAdapter.class.getSimpleName();
	
	public VenueRowHeaderAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList<?> list, boolean alphabetize, Class className, ListView lv) {
		super(context, rowResourceId, rowHeaderResourceId, list, alphabetize, className, lv);
	}
	
	protected void bindViews(View v, int position) {
		// Every element of qList is cast to Venue, headers included, because header entries carry
		// the venueType shown as the section title.
		Venue data = (Venue) qList.get(position);
		if (isHeader(position)) {
			TextView sectionHeader = (TextView) v.findViewById(R.id.venueSectionHeaderTextView);
			sectionHeader.setText(data.getString("venueType"));			
		} else {
			TextView venueNameTextView = (TextView) v.findViewById(R.id.listTwoSubtitleRowTitle);
			TextView addressNameTextView = (TextView) v.findViewById(R.id.listTwoSubtitleRowSubtitle);
			TextView cityNameTextView = (TextView) v.findViewById(R.id.listTwoSubtitleRowSecondSubtitle);
			
			TextUtility.setText( venueNameTextView, data.getString("name"));
			TextUtility.setText( addressNameTextView, data.getString("address"));
			
			// The state is passed with a leading ", " as the second part, so the line reads as the
			// city followed by ", state".
			String cityStateLine = TextUtility.formatAddress(data.getString("city"),", "+data.getString("state"));
			TextUtility.setText( cityNameTextView, cityStateLine);
			
			venueNameTextView.setTextColor(QMDefaultStyleSheet.getVenueDetailsNameColor());  
			addressNameTextView.setTextColor(QMDefaultStyleSheet.getVenueDetailsAddressColor());
			cityNameTextView.setTextColor(QMDefaultStyleSheet.getVenueDetailsCityStateColor());
		}
	}
	
    public long getItemId(int position) {
		 Venue data = (Venue) qList.get(position);
		 // Header entries return their list position instead of a database id, and only log that
		 // headers are not meant to be clicked.
		 if (data.isHeader) {
				Log.d(TAG, "Header should not be clickable");
				return position;
		 } else {
			 return data.getLong("_id");
		 }
    }
}
