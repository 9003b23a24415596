/*
 * Binds one row per SurveyTemplateEventLink in a survey list. bindContents looks up the linked
 * Event to fill the date, time and location lines, and takes the title from the link. It then asks
 * ParentActivity.isEnabled(link) whether to show the row as completed. styleContents colours the
 * text views that bindContents set for the same row. If the event lookup throws
 * NullPointerException, only the title is filled in and a debug message names the link id.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.utility.TextUtility;

public class SurveyRowCursorAdapter extends QMCursorAdapter {

    private static final String TAG = SurveyRowCursorAdapter.class.getSimpleName();

    protected TextView mTitleTextView;
    protected TextView mLocationTextView;
    protected TextView mTimeTextView;
    protected ImageView mRowImage;
    protected ImageView mRowCompleteInd;

    public SurveyRowCursorAdapter(Context context, Cursor c, int layout,
            boolean allowListItemClick) {
        super(context, c, layout, allowListItemClick);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        SurveyTemplateEventLink link = new SurveyTemplateEventLink(cursor);
        mTimeTextView = (TextView)view.findViewById(R.id.surveyRowTime);
        mTitleTextView = (TextView)view.findViewById(R.id.surveyRowTitle);
        mLocationTextView = (TextView)view.findViewById(R.id.surveyRowLocation);
        mRowImage = (ImageView) view.findViewById(R.id.surveyRowImageView);
        mRowCompleteInd = (ImageView) view.findViewById(R.id.surveyRowCompleteInd);

        try {
            Event event = new Event(link.getString("eventId"));
            // The date uses the "MMM dd" pattern, and the start and end times are formatted from
            // long values on the event.
            String date = DateTimeExtensions.formatDateString(event.getString("eventDate"), "MMM dd");
            String startTime = DateTimeExtensions.formatTime(event.getLong("startTime"));
            String endTime = DateTimeExtensions.formatTime(event.getLong("endTime"));
            String title = link.getString("title");

            // With an empty date the whole time line is cleared, so times never show without a
            // date. Otherwise the line reads date, start time and end time, each separated by " -
            // ".
            if(!date.equals("")){
                TextUtility.setText(mTimeTextView, date + " - " + startTime +" - "+endTime );
            } else {
                TextUtility.setText(mTimeTextView, "");
            }
            TextUtility.setText(mTitleTextView, title );
            TextUtility.setText(mLocationTextView, event.getString("location"));
            event.invalidate();
        }catch(NullPointerException npe){
            Globals.showDebugMessage(context, "No eventId found in SurveyTemplateEventLink with id:" + link.getString("surveyTemplateEventLinkId"));
            TextUtility.setText(mTitleTextView, link.getString("title"));
        }

        mRowImage.setImageResource(R.drawable.image_survey_default);

        // A disabled survey gets the disabled background and a visible completion mark. An enabled
        // one hides the mark with INVISIBLE, which keeps its layout space.
        boolean isSurveyEnabled = ParentActivity.isEnabled(link);
        if(!isSurveyEnabled){
            view.setBackgroundColor(QMDefaultStyleSheet.getSurveyRowDisabledColor());

                mRowCompleteInd.setVisibility(View.VISIBLE);

        }else{

            mRowCompleteInd.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    protected void styleContents() {
        TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getSurveyRowTitleColor());
        TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet.getSurveyRowTitleColor());
        TextUtility.setTextColor(mLocationTextView, QMDefaultStyleSheet.getSurveyRowLocationColor());
    }
}
