/*
 * Base list activity for the exhibitor screens. It binds a company-sorted exhibitor cursor to
 * ExhibitorRowCursorAdapter and opens exhibitor details on click. Subclasses replace
 * bindListViewContents or onListClick but share the cursor field, which onDestroy closes. The
 * search action opens ExhibitorSearchActivity, and the middle bar button hooks do nothing.
 */
package com.dralatix.conference.exhibitor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.search.ExhibitorSearchActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Exhibitor;

public class ParentActivity extends QMListActivity {
	
	protected Cursor mCursor;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list row id from the click is passed as RECORD_ID to the ExhibitorDetails screen.
		onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Bundle bundle = new Bundle();
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				launchDetailsActivity(bundle,"ExhibitorDetails");	
			}
		};
	}

	@Override
	protected void bindListViewContents(int layout) {
		mCursor = Exhibitor.getExhibitorsListSortedByCompany();
		super.showCursorCount(mCursor, "Exhibitors");
		// The flag 1 and whether an ExhibitorDetails component exists are passed to the adapter as
		// given.
		ExhibitorRowCursorAdapter cursorAdapter = new ExhibitorRowCursorAdapter(
				this, mCursor, layout, 1, hasDetailsComponent("ExhibitorDetails"));
		mListView.setAdapter(cursorAdapter);
		mListView.setOnItemClickListener(onListClick);
	}
	
	@Override
	protected void bindContents() {}

	@Override
	protected void styleViews() {}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A subclass may never open a cursor, so it is checked for null before closing.
		if(mCursor != null) {
			mCursor.close();
		}
	}
	
	@Override
	protected void launchSearchView(){
		Intent i = new Intent(this, ExhibitorSearchActivity.class);
		// Opens search without a transition animation.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}


	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
		
	}

}
