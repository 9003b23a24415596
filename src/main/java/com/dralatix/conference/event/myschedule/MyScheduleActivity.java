/*
 * Shows the user's saved schedule as a list grouped under date headers and lets a long press
 * remove an entry. onCreate loads the layout, runs the shared setup and registers the list for a
 * context menu. bindListViewContents requeries the cursor, picks the background by whether it is
 * empty, flattens rows and headers into mSchedules and attaches a header-row adapter over that
 * list. Choosing the single context item inactivates the entry at the pressed position and calls
 * refresh.
 */
package com.dralatix.conference.event.myschedule;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.event.ParentActivity;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class MyScheduleActivity extends ParentActivity {

	private static final String TAG = MyScheduleActivity.class.getSimpleName();

	private MyScheduleHeaderRowAdapter mAdapter;

	private ArrayList<MySchedule> mSchedules;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);

		setupActivity();

		registerForContextMenu(mListView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRowContentView(R.layout.events_row);
	}

	@Override
	protected void bindListViewContents(int layout) {
		// The previous cursor is closed before it is replaced, because this method runs again on
		// every rebind.
		if (mCursor != null) {
			mCursor.close();
		}

		mCursor = MySchedule.getMySchedules();

		showCursorCount(mCursor, TAG);

		// An empty schedule shows its own background and hides the list. Otherwise the component's
		// background drawable is looked up by name.
		if (mCursor.getCount() == 0) {
			setBackground(R.drawable.bg_my_schedule);
			mListView.setVisibility(View.GONE);
		} else {
			int bgResource = getResources().getIdentifier(
					qComponent.background, "drawable", getPackageName());
			setBackground(bgResource);
			mListView.setVisibility(View.VISIBLE);
		}

		try {
			// Rows are grouped under "date" headers, so list positions index this mixed list and
			// not the cursor. On failure the method returns and keeps the earlier adapter.
			mSchedules = MySchedule.getMySchedulesAndHeaders(mCursor, "date",
					-1);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return;
		}

		mAdapter = new MyScheduleHeaderRowAdapter(this,
				R.layout.events_row, R.layout.list_view_header, mSchedules,
				true, MySchedule.class, mListView);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onListClick);

		mListView.setLongClickable(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == mListView.getId()) {
			menu.setHeaderTitle("Edit");
			menu.add(TextUtility.getTextFromResource(this,
					R.string.MySchedule_removeScheduleWarning));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		MySchedule mySchedule;
		try {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// info.position indexes mSchedules, the same list the adapter shows. Any exception is
			// printed, and the event is still reported as handled.
			mySchedule = mSchedules.get(info.position);
			mySchedule.inactivate();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}
}
