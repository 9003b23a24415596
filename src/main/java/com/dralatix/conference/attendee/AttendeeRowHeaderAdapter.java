package com.dralatix.conference.attendee;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * Adapter whose items are either header rows or attendee rows, decided per item by isHeader.
 * Header rows show only the company; attendee rows show name, title, company and a message button.
 */
public class AttendeeRowHeaderAdapter extends QMHeaderRowArrayAdapter {

	protected String TAG = AttendeeRowHeaderAdapter.class.getSimpleName();
	private AQuery aq;

	/**
	 * TextView in the header of a list row. When isHeader is true, it shows the company
	 * of the header item, styled with the header colors.
	 */
	protected TextView mHeaderTextView;
	/**
	 * TextView on a list of Attendees row with isHeader set to false to display the name of the attendee
	 */
	protected TextView mNameTextView;
	/**
	 * TextView on a list of Attendees row with isHeader set to false to display the title of the attendee
	 */
	protected TextView mTitleTextView;
	/**
	 * TextView on a list of Attendees row with isHeader set to false to display the company of the attendee
	 */
	protected TextView mCompanyTextView;
	/**
	 * ImageView for adding a new QMMessage
	 */
	protected ImageView mMessageButton;

	public AttendeeRowHeaderAdapter(Context _context, int rowLayoutId,
			int headerViewId, ArrayList<Attendee> items, boolean showHeaders,
			Class classToLaunch, ListView list) {
		super(_context, rowLayoutId, headerViewId, items, showHeaders,
				classToLaunch, list);
		aq = new AQuery(_context);
	}

	/**
	 * If qList.get(position).isHeader is true, set mHeaderTextView to the header view and bind the header data
	 * Else, set mNameTextView, mTitleTextView, mCompanyTextView and mMessageButton to their corresponding
	 * views in the row view and bind the row data
	 */
	@Override
	protected void bindViews(View view,
			int position) {
		// Every item in qList is cast to Attendee, so the list must hold only Attendee objects.
		Attendee aAttendee = (Attendee) qList.get(position);
		/**
		 * Bind Header Data or Row Data
		 */
		if(aAttendee.isHeader){
			mHeaderTextView = (TextView) view.findViewById(R.id.headerTextView);
			mHeaderTextView.setText(aAttendee.getString("company"));
			mHeaderTextView.setTextColor(QMDefaultStyleSheet.getAttendeeRowHeaderTextColor());
			mHeaderTextView.setBackgroundColor(QMDefaultStyleSheet.getAttendeeRowHeaderBackgroundColor());
		} else {
			// These fields are reassigned on every bind, so they refer to the views of the row
			// being bound now. styleContents reads them, so these lookups must come first.
			mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
			mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
			mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);
			mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowImage);
			/**
			 * Style Content
			 */
			styleContents();
			/**
			 * Set Text
			 */
			TextUtility.setText(mNameTextView, aAttendee.getFullName());
			TextUtility.setText(mTitleTextView, aAttendee.getString("title"));
			TextUtility.setText(mCompanyTextView, aAttendee.getString("company"));
			/**
			 * Set on click listener for messaging button image
			 */
			ActivityUtility.setMessageButtonOnClickListener(getContext(), mMessageButton, aAttendee);
			// The button stays visible either way; only its enabled state follows allowMessage.
			try{
				if(aAttendee.getBoolean("allowMessage")){
					mMessageButton.setEnabled(true);
					mMessageButton.setVisibility(View.VISIBLE);

				} else {
					mMessageButton.setEnabled(false);
					mMessageButton.setVisibility(View.VISIBLE);
				}
			} catch (NullPointerException e){

			}
		}
	}

	/**
	 * Set the text color using QMDefaultStyleSheet static getter methods for the following TextViews:
	 * mNameTextView, mTitleTextView and mCompanyTextView
	 * Set the text size using QMDefaultStyleSheet static getter methods for the following TextViews:
	 * mNameTextView, mTitleTextView and mCompanyTextView
	 */
	protected void styleContents(){
		// Styles whatever views the row fields hold, so bindViews must have set them for the
		// current row first; otherwise the previous row's views are styled.
		TextUtility.setTextColor(mNameTextView, QMDefaultStyleSheet.getAttendeeRowNameColor());
		TextUtility.setTextSize(mNameTextView, QMDefaultStyleSheet.getAttendeeRowNameTextSize());

		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getAttendeeRowTitleColor());
		TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getAtendeeRowTitleTextSize());

		TextUtility.setTextColor(mCompanyTextView, QMDefaultStyleSheet.getAttendeeRowCompanyColor());
		TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getAtendeeRowCompanyTextSize());
	}
}
