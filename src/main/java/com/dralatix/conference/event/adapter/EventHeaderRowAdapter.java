/*
 * Binds a flat list of Event objects, some flagged as date headers, into a sectioned list. Header
 * items show their event date. Other items show title, time range, and location followed by track
 * title. Inside EventsTabActivity the time is just the range; elsewhere the date comes first.
 * Header items report their list position as id, and events report their _id column.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.event.EventsTabActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Track;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class EventHeaderRowAdapter extends QMHeaderRowArrayAdapter {
    
    protected String TAG = EventHeaderRowAdapter.class.getSimpleName();
    /**
     * Kept so the type of the hosting context can choose the time format.
     */
    private Context context;

    public EventHeaderRowAdapter(Context context, int layoutId, int headerRowId,
            ArrayList<?> list, boolean addHeaders, Class modalClass,
            ListView listView) {
        super(context, layoutId, headerRowId, list, addHeaders, modalClass, listView);
        this.context = context;
    }
    
    @Override
    protected void bindViews(View view, int position) {
        // Every item in qList is cast to Event, so the list must hold only Event objects.
        Event event = (Event) qList.get(position);
        if (event.isHeader) {
            TextView headerTextView = (TextView) view.findViewById(R.id.headerTextView);
            headerTextView.setBackgroundColor(QMDefaultStyleSheet.getEventRowHeaderBackgroundColor());
            headerTextView.setTextColor(QMDefaultStyleSheet.getEventRowHeaderTextColor());
            // Header text is the event date formatted as full weekday, full month name and day of
            // month.
            headerTextView.setText(DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEEEE MMMMM dd"));
        } else {
            TextView mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
            TextView mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
            TextView mLocationTextView = (TextView) view.findViewById(R.id.eventRowLocation);
            
            mTitleTextView.setTextColor(QMDefaultStyleSheet.getEventRowTitleColor());
            mTimeTextView.setTextColor(QMDefaultStyleSheet.getEventRowTimeColor());
            mLocationTextView.setTextColor(QMDefaultStyleSheet.getEventRowLocationColor());
            
            String startTime = DateTimeExtensions.formatTime(event.getLong("startTime"));
            String endTime = DateTimeExtensions.formatTime(event.getLong("endTime"));
            String time = "";
            // Inside EventsTabActivity the text is start and end joined by " - ". Any other host
            // gets the formatted date and a comma before that range.
            if (context instanceof EventsTabActivity) {
                time = startTime + " - " + endTime;
            } else {
                time = DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEEEE MMMMM dd") + ", " + startTime + " - " + endTime;
            }

            
            mTitleTextView.setText(event.getString("title"));
            mTimeTextView.setText(time);
            
            String location = Event.getEventLocationWithVenue(event);
            // Each bind of an event row runs one track query by eventId. Only the title is kept,
            // and the cursor is closed straight after.
            Cursor trackCursor = Track.getTrackByEventId(event.getString("eventId"));
            String mTitleTrack = new Track(trackCursor).getString("title");
            if (trackCursor != null) {
                trackCursor.close();
            }
            // The location text becomes the venue line, a line break, then the track title.
            location += "\n"+mTitleTrack;
            
            TextUtility.setText(mLocationTextView,location);
            
            
        }
    }
    
    @Override
    public long getItemId(int position) {
        long itemId = 0;
        Event event = (Event) qList.get(position);
        if (event.isHeader) {
            Log.d(TAG, "Header should not be clickable");
            // Headers carry no _id, so their position in the list is returned as the id.
            itemId = position;
        } else {
            itemId = event.getLong("_id");
        }
        return itemId;
    }

    @Override
    protected boolean isHeader(int position) {
        Event event = (Event) qList.get(position);
        return event.isHeader;
    }
}
