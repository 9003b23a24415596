/*
 * A search screen that lists only attendees selected by their message setting, and returns the
 * chosen attendee to the caller instead of opening a details screen. Tapping a row puts its id
 * under QMBundleKeys.RECORD_ID in the result Intent and finishes with RESULT_OK. The scope button
 * switches between name and company search, which updates mCurrentState and the adapter's search
 * type together. Each row also has a message button that opens MessageComposeView for that
 * attendee, and the button is dimmed and disabled when the attendee does not allow messages.
 */
package com.dralatix.conference.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendee.adapter.ParentRowCursorAdapter;
import com.dralatix.quickaction.ActionItem;
import com.dralatix.quickaction.QuickAction;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeEmailLookupSearchActivity extends SearchActivity {
	
	/**
	 * Holds the cursor that setupAdapters passes to the adapter.
	 */
	private Cursor mCursor;

	
	/**
	 * The scope menu offers only SEARCH_NAME and SEARCH_COMPANY; the city and state values are
	 * defined but not offered there.
	 */
	public static final int SEARCH_NAME = 0;
	public static final int SEARCH_COMPANY = 1;
	public static final int SEARCH_CITY = 2;
	public static final int SEARCH_STATE = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		// The caller can preselect the search type. A value other than 0 or 1 is still stored in
		// mCurrentState but sets no hint.
		if(bundle != null && bundle.containsKey(QMBundleKeys.SEARCH_INDEX)) {
			int index = bundle.getInt(QMBundleKeys.SEARCH_INDEX);
			switch (index) {
			case SEARCH_NAME:
				mSearchEditText.setHint("Search Names");
				break;
			case SEARCH_COMPANY:
				mSearchEditText.setHint("Search Companies");
				break;
			}
			this.mCurrentState =index;
		} else {
			mSearchEditText.setHint("Search Names");
			this.mCurrentState = SEARCH_NAME;
		}
		
	}
	
	@Override
	public void setupActionItems() {
		 // Clears any text left in the search box when the action items are set up.
		 this.mSearchEditText.setText("");
		this.mSearchScopeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View target) {
				QuickAction qa = new QuickAction(target);
				// The popup is kept in a field so that the listener of each action item can
				// dismiss it after a choice.
				currentQuickActionBar = qa;

				qa.addActionItem(buildActionItem("Name","Search Names", SEARCH_NAME));
				qa.addActionItem(buildActionItem("Company","Search Companies", SEARCH_COMPANY));
				
				qa.show();
			}
		});
	}
	/**
	 * Builds one scope option. On click it shows the new hint, clears the text, closes the popup,
	 * and sets the same searchState on both the activity and the adapter so that the two stay in
	 * step.
	 */
	private ActionItem buildActionItem(String title, final String searchHint, final int searchState) {
		ActionItem item = new ActionItem();

		item.setTitle(title);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mSearchEditText.setHint(searchHint);
				mSearchEditText.setText("");
				currentQuickActionBar.dismiss();
				mCurrentState = searchState;
				((AttendeeEmailLookupSearchCursorAdapter)mCurrentAdapter).setSearchType(searchState);
			}
		});
		return item;
	}
	@Override
	public void setupAdapters() {
		// The adapter starts from the attendee list filtered by message setting, which is the same
		// base set that runQueryOnBackgroundThread narrows.
		mCursor = Attendee.getAttendeesListByMessageSetting();
		mCurrentAdapter = new AttendeeEmailLookupSearchCursorAdapter(
				this, 
				mCursor,
				R.layout.attendees_row_with_messaging,
				true);
	}

    /**
     * Row adapter that adds the messaging button to each attendee row and runs filter queries
     * against the message-setting list.
     */
    public class AttendeeEmailLookupSearchCursorAdapter extends ParentRowCursorAdapter{
        
        public AttendeeEmailLookupSearchCursorAdapter(Context context, Cursor c, int textViewLayoutResourceId, boolean autoRequery) {
            super(context, c, textViewLayoutResourceId, autoRequery, true);
        }
        
        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        	// A FilterQueryProvider, if one is set, takes precedence. Otherwise the query is built
        	// from the constraint text alone, and the search type set through setSearchType is not
        	// passed in.
        	if (getFilterQueryProvider() != null) {
                return getFilterQueryProvider().runQuery(constraint); 
            }
        	return  Attendee.getAttendeesListFilterByMessageSettingAndName(constraint.toString());
        }

        /**
         * This single field is overwritten on every bind, so it refers to the button of the row
         * bound most recently; the click listener uses the captured attendee rather than this
         * field.
         */
        private ImageView mMessageButton;

    @Override
        protected void bindContents(View view, Context context, Cursor cursor){
        super.bindContents(view,context,cursor);
        
        // Wraps the cursor's current row so that its fields can be read by column name.
        final Attendee attendee = new Attendee(cursor);
        mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowImage);

        mMessageButton.setTag(attendee.getString("attendeeId"));
        mMessageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Attendee(v.getTag().toString());
				
				// Bundle for the compose screen: the recipient id, the display name and a reply
				// flag.
				Bundle bundle = new Bundle();
				bundle.putString("toAttendeeId", attendee.getString("attendeeId"));
				bundle.putString("to", attendee.getFullName());
				bundle.putBoolean("reply", true);
				launchDetailsActivity(bundle,"MessageComposeView");
				
			}
		});
       
        try {
        	// An alpha of 100 out of 255 dims the button when the attendee does not allow
        	// messages. If reading the flag throws NullPointerException, the exception is ignored
        	// and the button keeps its previous state.
        	if (!attendee.getBoolean("allowMessage")){
        		mMessageButton.setEnabled(false);   		
        		mMessageButton.setClickable(false);        		
        		mMessageButton.setAlpha(100);        
        	} else {
        		mMessageButton.setEnabled(true);   		
        		mMessageButton.setClickable(true);        		
        		mMessageButton.setAlpha(255);         		
        	}
        } catch (NullPointerException e) {}
    }
}
	
	
	@Override
	protected void bindContents() {
	
	}
	
	@Override
	protected void styleViews() {
	
	}



	@Override
	public AdapterView.OnItemClickListener getListItemClickListener() {
		
		AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The selected row id is sent back to the caller under RECORD_ID, and the activity
				// finishes with RESULT_OK.
				Intent myIntent=new Intent();
				
				myIntent.putExtra(QMBundleKeys.RECORD_ID, id);
				
				setResult(RESULT_OK, myIntent);

				finish();
				
			}
		};

		return onListClick;
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through finishSearchView instead of the default behaviour.
		finishSearchView();
	}



}
