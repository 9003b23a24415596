/*
 * One page of a day-by-day event pager. newInstance packs a tab's date argument, title, total tab
 * count and index into the fragment arguments, and onCreate unpacks them. onCreateView builds the
 * title bar with previous and next day buttons, and onResume queries events for the date into a
 * cursor-backed list. Button and row clicks are delegated to the hosting activity, which must be
 * an EventsPagerParentActivity or the casts fail. The cursor is replaced on each resume and closed
 * on destroy.
 */
package com.dralatix.conference.event;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.TextUtility;

public class EventPagerFragment extends Fragment {
    
    protected TextView eventsTitleBarTextView;
    protected View mTitleBarLayout;
    private ListView mListView;
    /**
     * The tab's argument: a date string passed to Event.getEventsByDate to pick this page's
     * events.
     */
    private String mEventDateArg;
    private String mEventDateTitle;
    protected ImageButton mPreviousDayButton;
    protected ImageButton mNextDayButton;
    private Cursor mCursor;
    private EventRowCursorAdapter mEventAdapter;
    /**
     * Together with mCurrentFragmentIndex, decides which day button is hidden on this page.
     */
    private int mNumberOfFragments = 0;
    private int mCurrentFragmentIndex = 0;

    /**
     * tabIndex must be a valid index into qComponent.tabs, or get throws.
     */
    static public EventPagerFragment newInstance(QMComponent qComponent, int tabIndex) {
        EventPagerFragment f = new EventPagerFragment();

        // Supply index input as an argument.

        Bundle args = new Bundle();
        QMTab aTab = qComponent.tabs.get(tabIndex);
        args.putString("componentArgument", aTab.argument);
        args.putString(QMBundleKeys.EVENT_TAB_TITLE, aTab.title);
        args.putInt(QMBundleKeys.EVENT_TOTAL_TAB_NUMBER, qComponent.tabs.size());
        args.putInt(QMBundleKeys.EVENT_TAB_INDEX, tabIndex);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page falls back to empty strings and zeros, so it behaves as the
        // first page with an empty date.
        mEventDateArg = getArguments() != null ? getArguments().getString("componentArgument") : "";
        mEventDateTitle = getArguments() != null ? getArguments().getString(QMBundleKeys.EVENT_TAB_TITLE) : "";
        mNumberOfFragments = getArguments() != null ? getArguments().getInt(QMBundleKeys.EVENT_TOTAL_TAB_NUMBER) : 0;
        mCurrentFragmentIndex = getArguments() != null ? getArguments().getInt(QMBundleKeys.EVENT_TAB_INDEX) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.events, container, false);
        v.findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
        mTitleBarLayout = v.findViewById(R.id.titleBar);
        mTitleBarLayout.setBackgroundColor(QMDefaultStyleSheet.getEventTitleBarBackgroundColor());
        eventsTitleBarTextView = (TextView) v.findViewById(R.id.eventsTitlebar);
        TextUtility.setText(eventsTitleBarTextView, mEventDateTitle);
        mPreviousDayButton = (ImageButton) v.findViewById(R.id.eventsPrevButton);
        // Asks the host for the neighbouring page index, e.g. page 2 requests page 1 here and page
        // 3 from the next button.
        mPreviousDayButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((EventsPagerParentActivity)getActivity()).goToPreviousDay(mCurrentFragmentIndex-1);
            }
        });
        mNextDayButton = (ImageButton) v.findViewById(R.id.eventsNextButton);
        mNextDayButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((EventsPagerParentActivity)getActivity()).goToNextDay(mCurrentFragmentIndex+1);
            }
        });
        // With 5 tabs, index 0 hides previous, index 4 hides next, and index 2 shows both; with
        // one tab, index 0 takes the first branch, so only previous is hidden.
        if(mCurrentFragmentIndex == 0) {
            mPreviousDayButton.setVisibility(View.INVISIBLE);
        } else if(mCurrentFragmentIndex == (mNumberOfFragments - 1)) {
            mNextDayButton.setVisibility(View.INVISIBLE);
        }
        mListView = (ListView) v.findViewById(R.id.listView);
        return v;
    }

    /**
     * The id is the row id supplied by the cursor adapter, passed as RECORD_ID to the
     * "EventDetails" component.
     */
    private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Log.i("FragmentList", "Item clicked: " + id);
            Bundle bundle = new Bundle();
            bundle.putLong(QMBundleKeys.RECORD_ID, id);
            String detailComponentKey = "EventDetails";
            ((EventsPagerParentActivity) getActivity()).launchDetailsActivity(bundle, detailComponentKey);
            
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requeries, so the cursor from the previous resume is closed before it is
        // replaced; the adapter is rebuilt around the new cursor.
        if(mCursor != null){
            mCursor.close();
        }
        mCursor = Event.getEventsByDate(mEventDateArg);
        mEventAdapter = new EventRowCursorAdapter(getActivity(), mCursor, R.layout.events_row);
        mListView.setAdapter(mEventAdapter);
        mListView.setOnItemClickListener(onListClick);
    }
    
    @Override
    public void onDestroy() {
        // Closes the cursor from the most recent resume.
        if(mCursor != null){
            mCursor.close();
        }
        super.onDestroy();
    }
}
