/*
 * Supplies venue list rows from a database Cursor. newView inflates the row layout given to the
 * constructor. bindView wraps the cursor's current row in a Venue, writes its name, address and a
 * "city state" line into three TextViews, then colors them through styleViews. Filtering goes to a
 * FilterQueryProvider when one is set, and otherwise to a title search on Venue.
 */
package com.dralatix.conference.venue.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Venue;

public class VenueRowCursorAdapter extends CursorAdapter {
   
	/**
	 * These hold the views of the row bound most recently. bindView assigns them before styleViews
	 * reads them, so styleViews must not run before a first bind.
	 */
	protected TextView qVenueNameTextView;
	protected TextView qAdderssNameTextView;
	protected TextView qCityNameTextView;
	protected TextView qVenueShortNameTextView;
	
	private int layout;
	
	private final LayoutInflater mInflater;

    public VenueRowCursorAdapter(Context context, Cursor c, int rowLayout, int sectionHeaderLayout, int rowHeader) {
        super(context, c);
        mInflater = LayoutInflater.from(context);
        layout = rowLayout;
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned row itself; parent is still
        // passed so the layout params resolve against it.
        final View v = mInflater.inflate(layout, parent, false);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Venue venue = new Venue(cursor);
        
        qVenueNameTextView = (TextView) view.findViewById(R.id.listTwoSubtitleRowTitle);
        String name = venue.getString("name");
        qVenueNameTextView.setText(name);
        
        qAdderssNameTextView = (TextView) view.findViewById(R.id.listTwoSubtitleRowSubtitle);
        String address = venue.getString("address");
        qAdderssNameTextView.setText(address);
        
        qCityNameTextView = (TextView) view.findViewById(R.id.listTwoSubtitleRowSecondSubtitle);
        // City and state are joined by one space, so "Springfield" and "IL" give "Springfield IL".
        String city = venue.getString("city")+" "+venue.getString("state");
        qCityNameTextView.setText(city);
        
        styleViews();
    }
    

	protected void styleViews() {
		qVenueNameTextView.setTextColor(QMDefaultStyleSheet.getVenueRowNameColor());
		qAdderssNameTextView.setTextColor(QMDefaultStyleSheet.getVenueRowAddressNameColor());
		qCityNameTextView.setTextColor(QMDefaultStyleSheet.getVenueRowCityNameColor());
	}
	
	 @Override
     public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return getFilterQueryProvider() != null
                ? getFilterQueryProvider().runQuery(constraint)
                : Venue.getVenuesFilterByTitle(constraint.toString());
    }  
}
