/*
 * Lists exhibitors grouped by category with a logo on each row, using ExhibitorRowHeaderAdapter
 * from this package. The cursor is sorted by category and turned into a list with header entries
 * before the adapter is built.
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.model.Exhibitor;

import java.util.ArrayList;

public class ExhibitorsActivityWithLogo extends ParentActivity {
	private ArrayList<Exhibitor> arrayList=null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitors);
		setupActivity();
		setRowContentView(R.layout.exhibitor_row_with_logo);
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		
		mCursor = Exhibitor.getExhibitorsListSortedByCategory();
		super.showCursorCount(mCursor, "Exhibitors");
		
		try {
			// If the grouping throws NoSuchFieldException, arrayList stays null and is still
			// handed to the adapter.
			arrayList= Exhibitor.getExhibitorsAndHeaders(mCursor, "category", 0);
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		ExhibitorRowHeaderAdapter cursorHeaderAdapter;
		
		cursorHeaderAdapter = new ExhibitorRowHeaderAdapter(this, layout,R.layout.header_row, arrayList, true, Exhibitor.class,mListView);
		
				mListView.setAdapter(cursorHeaderAdapter);
				mListView.setOnItemClickListener(onListClick);
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}
}
