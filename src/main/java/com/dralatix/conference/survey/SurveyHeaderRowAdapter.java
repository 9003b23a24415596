/*
 * Binds the grouped survey rows that ParentActivity builds: header entries show a section label,
 * and content entries show a survey link with its event details and completion state. The title
 * passed in is one of ParentActivity's value keys and, together with whether a header link has an
 * eventId, chooses the label text. Completion comes from ParentActivity.isEnabled, which may query
 * and mark the link while it is bound.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class SurveyHeaderRowAdapter extends QMHeaderRowArrayAdapter {

    private String TAG = SurveyHeaderRowAdapter.class.getSimpleName();
    /**
     * One of ParentActivity's value keys, such as ALL_POLL; a value that matches no key leaves the
     * header text unset.
     */
    private String mTitle;
    private TextView mTimeTextView;
    private TextView mTitleTextView;
    private TextView mLocationTextView;
    private TextView mHeaderTextView;
    private ImageView mRowImage;
    private ImageView mRowCompleteInd;
    
    public SurveyHeaderRowAdapter( Context context, int rowResourceId, int rowHeaderResourceId, ArrayList<?> list, boolean displayHeader, @SuppressWarnings("rawtypes") Class className, ListView lv, String title) {
    	super(context, rowResourceId, rowHeaderResourceId, list, displayHeader, className, lv);
    	mTitle = title;
    }

    @Override
    protected void bindViews( View convertView, int position ) {
		SurveyTemplateEventLink link = (SurveyTemplateEventLink) qList.get(position);
		// Header entries use the header layout views; all other entries use the survey row views.
		if(link.isHeader) {
		    mHeaderTextView = (TextView) convertView.findViewById( R.id.headerTextView );
		    // Without an eventId only the ALL_ keys read General, and with one they read Session,
		    // so ALL_POLL gives General Poll or Session Poll. The four specific keys give the same
		    // label in both branches.
		    if( link.getString("eventId").length() == 0 ) {
                if( mTitle.equals( ParentActivity.ALL_POLL )) {
                    mHeaderTextView.setText( "General Poll" );
                } else if( mTitle.equals( ParentActivity.ALL_SURVEY )) {
                    mHeaderTextView.setText( "General Survey" );
                } else if( mTitle.equals( ParentActivity.GENERAL_SURVEY )) {
                    mHeaderTextView.setText( "General Survey" );
                } else if( mTitle.equals( ParentActivity.SESSION_SURVEY )) {
                    mHeaderTextView.setText( "Session Survey" );
	            } else if( mTitle.equals( ParentActivity.GENERAL_POLL )) {
	                mHeaderTextView.setText( "General Poll" );
	            } else if( mTitle.equals( ParentActivity.SESSION_POLL )) {
	                mHeaderTextView.setText( "Session Poll" );
	            }
            } else {
                if( mTitle.equals( ParentActivity.ALL_POLL )) {
                    mHeaderTextView.setText( "Session Poll" );
                } else if( mTitle.equals( ParentActivity.ALL_SURVEY )) {
                    mHeaderTextView.setText( "Session Survey" );
                } else if( mTitle.equals( ParentActivity.GENERAL_SURVEY )) {
                    mHeaderTextView.setText( "General Survey" );
                } else if( mTitle.equals( ParentActivity.SESSION_SURVEY )) {
                    mHeaderTextView.setText( "Session Survey" );
	            } else if( mTitle.equals( ParentActivity.GENERAL_POLL )) {
	                mHeaderTextView.setText( "General Poll" );
	            } else if( mTitle.equals( ParentActivity.SESSION_POLL )) {
	                mHeaderTextView.setText( "Session Poll" );
	            }
            }
		    // Header colors come from the style sheet on every bind.
		    TextUtility.setTextColor(mHeaderTextView, QMDefaultStyleSheet.getSurveyHeaderRowTextColor());
		    mHeaderTextView.setBackgroundColor(QMDefaultStyleSheet.getSurveyHeaderRowBackgroundColor());
		} else {
		    mTimeTextView = (TextView) convertView.findViewById( R.id.surveyRowTime );
            mTitleTextView = (TextView) convertView.findViewById( R.id.surveyRowTitle );
            mLocationTextView = (TextView) convertView.findViewById( R.id.surveyRowLocation );
            mRowImage = (ImageView) convertView.findViewById( R.id.surveyRowImageView );
            mRowCompleteInd = (ImageView) convertView.findViewById( R.id.surveyRowCompleteInd );

            TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet.getSurveyRowDateTimeColor());
            TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getSurveyRowTitleColor());
            TextUtility.setTextColor(mLocationTextView, QMDefaultStyleSheet.getSurveyRowLocationColor());
            
            
            // All three text views are made visible again first, because a reused view may have
            // hidden time and location for a general row.
            mTimeTextView.setVisibility( TextView.VISIBLE );
            mTitleTextView.setVisibility( TextView.VISIBLE );
            mLocationTextView.setVisibility( TextView.VISIBLE );
			
		    // A link without an eventId is a general survey: only its own title shows, and a debug
		    // message names the link.
		    if( link.getString("eventId").length() == 0 ) {
		    	Globals.showDebugMessage(getContext(), "No eventId found in SurveyTemplateEventLink with id:"+link.getString("surveyTemplateEventLinkId"));
                TextUtility.setText( mTitleTextView, link.getString("title") );
                
                mTimeTextView.setVisibility( TextView.GONE );
                mLocationTextView.setVisibility( TextView.GONE );
            } else {
                Event event = new Event(link.getString("eventId"));
                // The time line joins the MMM dd formatted event date with the start and end
                // times, separated by " - "; an empty formatted date clears the time line instead.
                String date = DateTimeExtensions.formatDateString(event.getString("eventDate"), "MMM dd");
                String startTime = DateTimeExtensions.formatTime(event.getLong("startTime"));
                String endTime = DateTimeExtensions.formatTime(event.getLong("endTime"));
                String title = event.getString("title");
                
                // An event without a title falls back to the link's own title.
                if ( title.equals("") ){title = link.getString("title");}
                if (!date.equals("")){
                    TextUtility.setText( mTimeTextView, date+" - "+ startTime +" - "+ endTime );
                } else {
                    TextUtility.setText( mTimeTextView, "" );
                }
                TextUtility.setText( mTitleTextView, title );
                TextUtility.setText( mLocationTextView, event.getString("location") );

                // The event is invalidated once its fields have been read.
                event.invalidate();
		    }
            mRowImage.setImageResource( R.drawable.image_survey_default );
            // Completed links get the disabled background and a visible completion mark; other
            // links only hide the mark.
            if( !ParentActivity.isEnabled(link)) {
                convertView.setBackgroundColor( QMDefaultStyleSheet.getSurveyRowDisabledColor() );
                mRowCompleteInd.setVisibility( View.VISIBLE );
            } else {
                mRowCompleteInd.setVisibility( View.INVISIBLE );
            }
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
}
