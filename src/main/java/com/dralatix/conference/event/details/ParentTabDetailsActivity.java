/*
 * Shows one event's details in a tabbed screen. The screen is built from the record id passed in
 * the launching intent. Creation loads the Event and its first venue link. The base class's setup
 * then fills the header views, builds one tab activity per configured tab and can hide tabs whose
 * content query finds no rows. The right bar button toggles the event in or out of the user's
 * schedule through confirmation dialogs, and the button is re-wired after each change. The left
 * bar button opens the venue map, and the centre button opens the event's notes. mEvent is shared
 * by every method and must be loaded before any of them run.
 */
package com.dralatix.conference.event.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.AttendeeEventLink;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.EventVenueLink;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.quickstart.model.Venue;
import com.dralatix.utility.TextUtility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Tab activity for an event's details; it reacts to tab changes through the TabHost listener it
 * registers in setTabs.
 */
public class ParentTabDetailsActivity extends QMTabActivity implements
        TabHost.OnTabChangeListener {

    /**
     * First venue link row for the event, or null when the lookup returns no rows. A null value
     * hides the left bar button and makes its handler do nothing.
     */
    protected EventVenueLink mLink = null;
    protected TextView mTitleTextView, mDateTextView, mDateLabelTextView,
            mTimeTextView, mTimeLabelTextView, mLocationTextView,
            mLocationLabelTextView, mTrackTextView, mTrackLabelTextView;
    /**
     * Event loaded from the intent's record id; read by binding, tabs, bar buttons and hideTab,
     * and invalidated in onDestroy.
     */
    protected Event mEvent;

    /**
     * Cached from the base class in setupActivity; setTabs and hideTab need it set first.
     */
    private TabHost mTabHost;

    private TabWidget mTabWidget;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras must be present; a missing RECORD_ID makes Bundle.getLong return 0, and Event is
        // then built with id 0.
        Bundle bundle = getIntent().getExtras();

        long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
        mEvent = new Event(_id);

        Cursor mCursor = EventVenueLink
                .getEventVenueLinkByEventId(mEvent.getString("eventId"));

        // Only the row at position 0 is used; a null or empty cursor leaves mLink null.
        if (mCursor != null && mCursor.getCount() > 0) {
            mLink = new EventVenueLink(mCursor, 0);
        }

        // Called after mEvent and mLink are set, so both are ready when the base class's creation
        // runs.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the event and its venue link when the activity returns from stopped, so the
        // fields reflect the stored record again.
        Bundle bundle = getIntent().getExtras();

        long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
        mEvent = new Event(_id);

        Cursor mCursor = EventVenueLink
                .getEventVenueLinkByEventId(mEvent.getString("eventId"));

        if (mCursor != null && mCursor.getCount() > 0) {
            mLink = new EventVenueLink(mCursor, 0);
            if (mLink == null) {
                leftMiddleBarButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        // Kept in fields because setTabs adds specs to this host and hideTab hides children of its
        // widget.
        mTabHost = super.getTabHost();
        mTabWidget = super.getTabWidget();

        mTitleTextView = (TextView) findViewById(R.id.eventDetailsTitle);
        mDateTextView = (TextView) findViewById(R.id.eventDetailsDate);
        mDateLabelTextView = (TextView) findViewById(R.id.eventDetailsDateLabel);
        mTimeTextView = (TextView) findViewById(R.id.eventDetailsTime);
        mTimeLabelTextView = (TextView) findViewById(R.id.eventDetailsTimeLabel);
        mLocationLabelTextView = (TextView) findViewById(R.id.eventDetailsLocationLabel);
        mLocationTextView = (TextView) findViewById(R.id.eventDetailsLocation);
        mTrackLabelTextView = (TextView) findViewById(R.id.eventDetailsTrackLabel);
        mTrackTextView = (TextView) findViewById(R.id.eventDetailsTrack);

    }

    /**
     * Applies stylesheet colours to each header view; the views must already be found by
     * setupActivity.
     */
    protected void styleViews() {
        mTitleTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsTitleColor());
        mTimeTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsTimeColor());
        mTimeLabelTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsTimeLabelColor());
        mDateTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsDateColor());
        mDateLabelTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsDateLabelColor());
        mLocationLabelTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsLocationColor());
        mLocationTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsLocationColor());
        mTrackLabelTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsTrackLabelColor());
        mTrackTextView.setTextColor(QMDefaultStyleSheet
                .getEventDetailsTrackColor());
    }

    /**
     * Fills the header from mEvent. Start and end times use "h:mm a", so 9:30 and 10:45 in the
     * morning read "9:30 AM - 10:45 AM". The date line uses the start time with a weekday, month,
     * day and year pattern.
     */
    protected void bindContents() {

        // Without a venue link there is no map to open, so the left bar button is removed from
        // layout.
        if (mLink == null) {
            leftMiddleBarButton.setVisibility(View.GONE);
        }

        String startTimeString = DateTimeExtensions.formatTime(
                mEvent.getLong("startTime"), "h:mm a");
        String endTimeString = DateTimeExtensions.formatTime(
                mEvent.getLong("endTime"), "h:mm a");

        TextUtility.setText(mTitleTextView, mEvent.getString("title"));
        TextUtility.setText(
                mDateTextView,
                DateTimeExtensions.formatTime(mEvent.getLong("startTime"),
                        "EEEE, MMM d yyyy"));
        TextUtility.setText(mTimeTextView, new StringBuilder(String.valueOf(startTimeString))
                .append(" - ").append(endTimeString).toString());
        TextUtility.setText(mLocationTextView,
                Event.getEventLocationWithVenue(mEvent));
        TextUtility.setText(mTrackTextView, mEvent.getString("additional1"));

        // The track text is set above, but the label and value are always hidden here.
        mTrackLabelTextView.setVisibility(View.GONE);
        mTrackTextView.setVisibility(View.GONE);

        // Membership is checked only when the right button is shown. An empty eventId on the
        // looked-up link means no row exists for this event and attendee, so the button offers
        // "add".
        if (rightMiddleBarButton.getVisibility() != View.GONE) {
            AttendeeEventLink attendeeEventLink = new AttendeeEventLink(
                    mEvent.getString("eventId"), User.getUserAttendeeId());
            if (TextUtils.isEmpty(attendeeEventLink.getString("eventId"))) {
                setRightBarButtonToAddToMySchedule();
            } else {
                setRightBarButtonToRemoveFromMySchedule();
            }
            attendeeEventLink.invalidate();

        }

        // With a map URL the location is underlined across its whole length and becomes clickable.
        // Clicking opens the PDF viewer on that URL.
        if (!TextUtils.isEmpty(mEvent.getString("mapUrl"))) {
            SpannableString urlText = new SpannableString(
                    Event.getEventLocationWithVenue(mEvent));
            urlText.setSpan(new UnderlineSpan(), 0, urlText.length(), 0);
            mLocationTextView.setText(urlText);
            mLocationTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(QMBundleKeys.PDF_VIEWER_PDF_URL,
                            mEvent.getString("mapUrl"));
                    launchDetailsActivity(bundle, "PDFDetails");

                }
            });
        }
    }

    /**
     * Builds one tab per configured entry, tagged "tag0", "tag1" and so on. Each tab hosts the
     * activity named in the entry's argument and receives the component index, tab title and event
     * record id.
     */
    @Override
    protected void setTabs() {
        int size = qComponent.tabs.size();
        for (int i = 0; i < size; i++) {

            QMTab aTab = qComponent.tabs.get(i);

            TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + i);
            // getIdentifier returns 0 when no drawable has that name; a NotFoundException from
            // building the indicator falls back to an indicator with no icon.
            int drawable = getResources().getIdentifier(aTab.icon, "drawable",
                    getPackageName());
            try {
                aSpec.setIndicator(buildIndicator(aTab.title, drawable));
            } catch (Resources.NotFoundException e) {
                aSpec.setIndicator(buildIndicator(aTab.title, 0));
            }

            try {

                // The class name comes from configuration. If it cannot be loaded, a debug message
                // is shown and that tab is not added, so later tabs sit one position lower in the
                // widget than in the configuration.
                Class<?> classToLoad = Class.forName(aTab.argument);

                Intent intent = new Intent(this, classToLoad);
                Bundle b = new Bundle();
                b.putInt("component_index", getComponentIndex());
                b.putString("Title", aTab.title);
                b.putLong(QMBundleKeys.RECORD_ID, mEvent.getLong("_id"));
                intent.putExtras(b);

                aSpec.setContent(intent);
                mTabHost.addTab(aSpec);
            } catch (ClassNotFoundException e) {

                Globals.showDebugMessage(ParentTabDetailsActivity.this,
                        "ClassNotFoundException - " + aTab.argument
                                + "Failed to load class from xml");
            }

        }

        // Registered after all tabs are added.
        mTabHost.setOnTabChangedListener(this);

    }

    /**
     * Tab changes need no handling here.
     */
    @Override
    public void onTabChanged(String tabId) {

    }


    /**
     * Swaps the button to its add state: the add listener plus the add image. The remove method
     * below is its mirror, and each dialog's Yes switches to the other.
     */
    protected void setRightBarButtonToAddToMySchedule() {
        rightMiddleBarButton.setOnClickListener(addToMyScheduleOnClickListener);
        rightMiddleBarButton.setBackgroundResource(R.drawable.button_add);
    }

    protected void setRightBarButtonToRemoveFromMySchedule() {
        rightMiddleBarButton
                .setOnClickListener(removeFromMyScheduleOnClickListener);
        rightMiddleBarButton.setBackgroundResource(R.drawable.button_remove);
    }

    /**
     * Saves an active link row whose id joins attendee and event ids with a dash, e.g. attendee
     * "A7" and event "E12" give "A7-E12".
     */
    protected void addToMySchedule() {
        try {
            AttendeeEventLink attendeeEventLink = new AttendeeEventLink();
            attendeeEventLink.setValue("eventId", mEvent.getString("eventId"));
            attendeeEventLink.setValue("attendeeId", User.getUserAttendeeId());
            attendeeEventLink.setValue("attendeeEventLinkId", User.getUserAttendeeId() + "-" + mEvent.getString("eventId"));
            attendeeEventLink.setValue("qmActive", 1);
            attendeeEventLink.save();

        } catch (Exception e) {
        }
    }

    /**
     * Looks up the row by event id and attendee id and inactivates it. On failure it shows a short
     * debug message and logs the error.
     */
    protected void removeFromMySchedule() {
        try {
            AttendeeEventLink attendeeEventLink = new AttendeeEventLink(
                    mEvent.getString("eventId"), User.getUserAttendeeId());

            attendeeEventLink.inactivate();

        } catch (Exception e) {
            Globals.showDebugMessage(this, e.getMessage(), Toast.LENGTH_SHORT);
            Log.e("Failed to add to MySchedule: ", e.getMessage());
        }
    }

    /**
     * Uses the event's own id once mEvent is loaded, else the base class's value.
     */
    @Override
    protected String getDetailId() {
        return mEvent != null ? mEvent.getString("eventId") : super
                .getDetailId();
    }

    /**
     * Chooses the button state from the MySchedule lookup; an empty eventId on the result means
     * the event is not scheduled. Both parameters are unused.
     */
    @Override
    public void setRightMiddleBarButton(Context c, String title) {
        MySchedule msRow = new MySchedule(mEvent.getString("eventId"),
                User.getUserAttendeeId());
        if (TextUtils.isEmpty(msRow.getString("eventId"))) {
            setRightBarButtonToAddToMySchedule();
        } else {
            setRightBarButtonToRemoveFromMySchedule();
        }
    }

    /**
     * Opens the notes listing for this event. "_id" is read as a string and parsed, so a
     * non-numeric value throws NumberFormatException.
     */
    @Override
    public void setCenterMiddleBarButton(Context c, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(QMBundleKeys.RECORD_ID,
                Long.parseLong(mEvent.getString("_id")));
        bundle.putString("activity_title", title);
        launchDetailsActivity(bundle, "MyNotesListing");
    }

    /**
     * Does nothing without a venue link. Otherwise it opens the PDF viewer on the venue's
     * "AndroidUrl" and then invalidates the venue object.
     */
    @Override
    public void setLeftMiddleBarButton(Context c, String title) {
        if (mLink != null) {
            Venue venue = new Venue(mLink.getString("venueId"));
            Bundle bundle = new Bundle();
            bundle.putString(QMBundleKeys.PDF_VIEWER_PDF_URL,
                    venue.getString("AndroidUrl"));
            launchDetailsActivity(bundle, "PDFDetails");
            venue.invalidate();
        }
    }

    /**
     * Releases the event before base teardown; mEvent must be non-null here.
     */
    @Override
    protected void onDestroy() {
        mEvent.invalidate();
        super.onDestroy();
    }

    /** Click listener for adding to my schedule */
    protected View.OnClickListener addToMyScheduleOnClickListener = new View.OnClickListener() {
        // Shows a confirmation that cannot be dismissed by back or outside touch. Yes saves the
        // link and turns the button into "remove"; No only cancels.
        @Override
        public void onClick(View v) {

            // Dialog show
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ParentTabDetailsActivity.this);
            builder.setMessage(
                    TextUtility.getTextFromResource(
                            ParentTabDetailsActivity.this,
                            R.string.MySchedule_addToMyScheduleMessage))
                    .setCancelable(false)
                    .setTitle("Add to Schedule")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface _dialog,
                                        int id) {
                                    addToMySchedule();
                                    setRightBarButtonToRemoveFromMySchedule();
                                }

                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    /** Click listener for removing from my schedule */
    protected View.OnClickListener removeFromMyScheduleOnClickListener = new View.OnClickListener() {
        // Same confirmation pattern as the add listener. Yes inactivates the link and turns the
        // button back into "add".
        @Override
        public void onClick(View v) {

            // Dialog show
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ParentTabDetailsActivity.this);

            builder.setMessage(
                    TextUtility.getTextFromResource(
                            ParentTabDetailsActivity.this,
                            R.string.MySchedule_RemoveFromMyScheduleMessage))
                    .setCancelable(false)
                    .setTitle("Remove from Schedule")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface _dialog,
                                        int id) {
                                    removeFromMySchedule();
                                    setRightBarButtonToAddToMySchedule();
                                }

                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {

                                    dialog.cancel();
                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    };



    /**
     * For each tab whose header is not "none", creates com.dralatix.quickstart.model plus the
     * header name through its no-argument constructor. It then calls that class's
     * getFragmentContent with the event id by reflection. A header must be non-null or equals
     * throws.
     */
    protected void hideTab() {
        String eventId = mEvent.getString("eventId");
        int size = qComponent.tabs.size();
        for (int i = 0; i < size; i++) {
            QMTab aTab = qComponent.tabs.get(i);
            if (!aTab.header.equals("none")) {
                Object mObject;
                try {
                    String className = "com.dralatix.quickstart.model."
                            + aTab.header;
                    mObject = Class.forName(className).getConstructor()
                            .newInstance();
                    Method method = mObject.getClass().getMethod(
                            "getFragmentContent", String.class);

                    // The returned object must be a Cursor.
                    Cursor mCursor = (Cursor) method.invoke(mObject, eventId);
                    if (mCursor.getCount() == 0) {
                        // Hides widget child i, assuming position i in the widget matches entry i
                        // in the configuration.
                        mTabHost.getTabWidget().getChildAt(i)
                                .setVisibility(View.GONE);
                    }
                    mCursor.close();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }

            }
        }
    }
}
