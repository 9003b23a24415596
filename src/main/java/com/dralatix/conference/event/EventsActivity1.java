/*
 * Lists the databases returned by a JSON-RPC getDBList call. onCreate starts the request, and the
 * list callback stores the result and, on the UI thread, turns each DatabaseInfo into an Event row
 * with its position as eventId and its fullName as title. Those rows are shown through a
 * header-row adapter. The string-response and failure callbacks ignore their input, so nothing is
 * shown in those cases.
 */
package com.dralatix.conference.event;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.event.adapter.EventHeaderRowAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Event;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class EventsActivity1 extends QMListActivity implements WebServiceCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setupActivity();
        // The activity is passed as the callback target; results come back through
        // webServiceCallback.
        JSONRPCWebService ws = new JSONRPCWebService(this, null);
        ws.getDBList();
    }

    private Cursor mCursor;
    private EventHeaderRowAdapter mEventAdapter = null;
    private ArrayList<DatabaseInfo> mLists = null;
    private ArrayList<Event> mEventsList = null;

    /**
     * mLists stays null until the list callback stores it, so this must not run earlier or the
     * loop throws.
     */
    @Override
    protected void bindListViewContents(int layout) {

        mEventsList = new ArrayList<Event>();
        // Row ids are positions as strings: three databases give eventIds "0", "1" and "2".
        int i = 0;
        for (DatabaseInfo databaseInfo : mLists) {
            Event conferenceRow = new Event();
            conferenceRow.setValue("eventId", "" + i);
            conferenceRow.setValue("title", databaseInfo.getString("fullName"));
            mEventsList.add(conferenceRow);
            i++;
        }
        mEventAdapter = new EventHeaderRowAdapter(this, layout, R.layout.header_row, mEventsList, true, Event.class, mListView);
        mListView.setAdapter(mEventAdapter);
        mListView.setOnItemClickListener(onListClick);
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents(){
    }

    @Override
    public void webServiceCallback(int status, String response, Object generic) {
    }

    @Override
    public void webServiceFail(Exception e, Object generic) {
    }

    @Override
    public void webServiceCallback(int status, ArrayList<?> lists) {
        // An empty result is ignored, so the list keeps whatever it showed before.
        if (!lists.isEmpty()) {
            mLists = (ArrayList<DatabaseInfo>) lists;
            // Posts binding to the UI thread, because the list view's adapter must be set from it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindListViewContents(R.layout.events_row);
                }
            });
        }
    }
}
