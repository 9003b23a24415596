/*
 * Lists the current user's briefcase entries and lets each one be opened or removed.
 * bindListViewContents queries the briefcase for the user's attendee id and wraps the cursor in a
 * BriefcaseRowCursorAdapter. A click opens the referenced document's details, and a context menu
 * with a single item inactivates the entry and refreshes the list. The cursor is kept in a field
 * so onDestroy can close it.
 */
package com.dralatix.conference.briefcase;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyBriefcase;
import com.dralatix.quickstart.model.User;

public class ParentActivity extends QMListActivity{
	private Cursor mCursor;
	private BriefcaseRowCursorAdapter mCursorAdapter;

	@Override
	protected void bindListViewContents(int layout) {
		onListClick = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click id is the briefcase row's id, not the document's; the document is
				// found through its documentId, and the document's own _id is passed on.
				MyBriefcase bf = new MyBriefcase(id);
				Document doc = new Document(bf.getString("documentId"));
				
				Bundle bundle = new Bundle();
				bundle.putLong(QMBundleKeys.RECORD_ID, doc.getLong("_id"));
				launchDetailsActivity(bundle, "DocumentDetails");
			}
		};
		
		mCursor = MyBriefcase.getBriefcaseForAttendee(User
				.getUserAttendeeId());
		// An empty briefcase gets a dedicated background image; the list is still bound.
		if(mCursor.getCount() == 0){
			super.setBackground(R.drawable.bg_briefcase);
		}
		
		super.showCursorCount(mCursor, "Briefcase");
		mCursorAdapter = new BriefcaseRowCursorAdapter(this, mCursor, layout);
		
		mListView.setAdapter(mCursorAdapter);
		mListView.setOnItemClickListener(onListClick);

		// Registering the list here is what makes onCreateContextMenu run on a long press of a
		// row.
		registerForContextMenu(mListView);
	}

	@Override
	protected void bindContents() {
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Edit");
		menu.add("Remove?");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {	    
	    try {
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        Cursor c = mCursorAdapter.getCursor();
	        c.moveToPosition(info.position);
	        // info.id is the id of the long-pressed row; that briefcase record is inactivated,
	        // then the base activity refreshes.
	        MyBriefcase bf = new MyBriefcase(info.id);
	        bf.inactivate();
	        super.refresh();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // Returns true even when removal throws, so the selection is always reported as handled.
	    return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title) {}
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {}
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {}
	@Override
	protected void styleViews() {}
}
