/*
 * Binds one event per cursor row into a list row showing title, time range, location with track
 * title, and a marker for events in the user's schedule. bindContents stores the row's views in
 * fields, and styleContents colours whichever views were stored last. Styling therefore has to
 * follow the bind of the same row. Filtering uses a configured FilterQueryProvider when there is
 * one, and otherwise runs an event title search.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Track;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {
    
    /**
     * Values of getSearchType: -1 means all days, and 0 to 4 mean the first to fifth day.
     */
    public static final int SEARCH_STATE_ALL = -1;
    public static final int SEARCH_STATE_DAY_ONE = 0;
    public static final int SEARCH_STATE_DAY_TWO = 1;
    public static final int SEARCH_STATE_DAY_THREE = 2;
    public static final int SEARCH_STATE_DAY_FOUR = 3;
    public static final int SEARCH_STATE_DAY_FIVE = 4;
    
    /**
     * When true, the time text gains the event date on its own line above the range. It is false
     * by default.
     */
    private boolean mShowDate = false;
    /**
     * These hold the views of the most recently bound row and are overwritten on every bind.
     */
    protected TextView mTitleTextView;
    protected TextView mTimeTextView;
    protected TextView mLocationTextView;
    protected ImageView mMyScheduleIndImageView;
    
    public ParentRowCursorAdapter(Context context, Cursor cursor, int layout, boolean autoRequery, boolean allowListItemClick) {
        super(context, cursor, layout, autoRequery, allowListItemClick);
    }
    
    public void setShowDate(boolean showDate) {
        this.mShowDate = showDate;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        
        // Built from the row the cursor is currently on for this bind.
        Event event = new Event(cursor);

        mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
        mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
        mLocationTextView = (TextView) view.findViewById(R.id.eventRowLocation);
        mMyScheduleIndImageView = (ImageView) view.findViewById(R.id.eventMyScheduleInd);
        
        String eventTitle = event.getString("title");
        TextUtility.setText(mTitleTextView,eventTitle);
        
        
        String startTime = DateTimeExtensions.formatTime(event.getLong("startTime"));
        String endTime = DateTimeExtensions.formatTime(event.getLong("endTime"));
        
        // Date on its own line above the time range
        if (mShowDate) {
            String date = DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEEEE MMMMM dd");
            TextUtility.setText(mTimeTextView,date + "\n" + startTime + " - " + endTime); 
        } else {
            TextUtility.setText(mTimeTextView,startTime + " - " + endTime);
        }
        
        String location = Event.getEventLocationWithVenue(event);
        
        Cursor trackCursor = Track.getTrackByEventId(event.getString("eventId"));
        String mTitleTrack;
        // The finally block closes the track cursor even if building the Track or reading its
        // title throws.
        try {
            mTitleTrack = new Track(trackCursor).getString("title");
        } finally {
            if (trackCursor != null) {
                trackCursor.close();
            }
        }
        // Yields the venue line, a line break, then the track title.
        location += "\n"+mTitleTrack;
        
        TextUtility.setText(mLocationTextView,location);
        
        
        String myScheduleId = event.getString("myScheduleId");
        // A null or empty myScheduleId hides the marker with INVISIBLE, which keeps its space in
        // the row layout.
        if(TextUtils.isEmpty(myScheduleId)) {
            mMyScheduleIndImageView.setVisibility(View.INVISIBLE);
        } else {
            mMyScheduleIndImageView.setVisibility(View.VISIBLE);
        }
        
    }
    
    @Override
    protected void styleContents() {
        TextUtility.setTextColor(mTitleTextView,QMDefaultStyleSheet.getEventRowTitleColor());
        TextUtility.setTextColor(mTimeTextView,QMDefaultStyleSheet.getEventRowTimeColor());
        TextUtility.setTextColor(mLocationTextView,QMDefaultStyleSheet.getEventRowLocationColor());
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        
        Cursor c = null;
        
        // A provider set by the owner takes precedence over the built-in query.
        if (getFilterQueryProvider() != null) {
            
            c = getFilterQueryProvider().runQuery(constraint);
            
        } else {
            
            // Every search state, including unknown ones, runs the same title filter on the
            // constraint text. The state therefore does not narrow results by day here.
            switch(getSearchType()) {
            
                case SEARCH_STATE_ALL:
                    c = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
                case SEARCH_STATE_DAY_ONE:
                    c = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
                case SEARCH_STATE_DAY_TWO:
                    c = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
                case SEARCH_STATE_DAY_THREE:
                    c = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
                case SEARCH_STATE_DAY_FOUR:
                    c = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
                case SEARCH_STATE_DAY_FIVE:
                    c = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
                default:
                    c = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
            };
        }
        return c;
    }
}
