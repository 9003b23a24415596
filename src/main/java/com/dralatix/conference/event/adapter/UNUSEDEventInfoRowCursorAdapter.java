/*
 * Binds event rows by fixed column positions into title, time range and location views. It filters
 * by event description unless a FilterQueryProvider is set. It keeps its own reference to the
 * cursor, and getCursor returns that reference rather than the base class's.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.model.Event;

public class UNUSEDEventInfoRowCursorAdapter extends CursorAdapter {
    
    private Cursor cursor;
    private final LayoutInflater mInflater;
    /**
     * Layout resource inflated for each new row.
     */
    private int layout;

    public UNUSEDEventInfoRowCursorAdapter(Context context, Cursor c, int mViewId) {
        super(context, c);
        mInflater = LayoutInflater.from(context);
        this.layout = mViewId;
        setCursor(c);
    }


    @Override
    public View newView(Context mContext, Cursor mCursor, ViewGroup mParent) {
        View mView = mInflater.inflate(layout,mParent,false);
        return mView;
    }

    @Override
    public void bindView(View mView, Context mContext, Cursor mCursor) {
        TextView titleTextView = (TextView)mView.findViewById(R.id.eventRowTitle);
        // Any exception ends binding at the failing step. Views set before it keep their new text,
        // and later ones keep what they had.
        try{
            // Columns are read by index: 1 title, 2 start time, 3 end time, and 4 and 5 the two
            // location parts joined by " - ".
            String eventTitle = mCursor.getString(1);
            titleTextView.setText(eventTitle);
            
            TextView timeTextView = (TextView)mView.findViewById(R.id.eventRowScheduledTime);
            String startTime = DateTimeExtensions.formatTime(mCursor.getLong(2));
            String endTime = DateTimeExtensions.formatTime(mCursor.getLong(3));
            
            timeTextView.setText(startTime + " - " + endTime);
            
            TextView locationTextView = (TextView)mView.findViewById(R.id.eventRowLocation);
            String location = mCursor.getString(4) + " - " + mCursor.getString(5);
            locationTextView.setText(location);
        } catch (Exception e) {
        }
        
    }

    public void setCursor(Cursor mCursor) {
        cursor = mCursor;
    }

    /**
     * Returns the field set through setCursor, which is not updated by cursor changes made in the
     * base class.
     */
    @Override
    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence mConstraint) {

        Cursor mCursor = null;
        if (getFilterQueryProvider() != null) {
            mCursor = getFilterQueryProvider().runQuery(mConstraint);
        } else {
            mCursor = Event.getEventsListFilterByDescription(mConstraint.toString());
        }
        return mCursor;
    }
}
