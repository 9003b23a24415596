/*
 * Lists exhibitors sorted by company, with header entries inserted, after turning the cursor into
 * an in-memory list. onCreate installs its own click listener before setupActivity and the row
 * layout are set up. bindListViewContents fills mExhibitors, which that listener later reads by
 * position.
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.model.Exhibitor;

import java.util.ArrayList;

public class ExhibitorsActivity2 extends ParentActivity {

	private ArrayList<Exhibitor> mExhibitors;
	private com.dralatix.conference.exhibitor.adapter.ExhibitorRowHeaderAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitors);

		onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked position indexes mExhibitors, the same list the adapter shows, so
				// header entries count as positions too.
				Exhibitor ex = mExhibitors.get(position);

				Bundle bundle = new Bundle();

				bundle.putLong(QMBundleKeys.RECORD_ID, ex.getLong("_id"));

				launchDetailsActivity(bundle, "ExhibitorDetails");

			}
		};

		setupActivity();
		setRowContentView(R.layout.exhibitor_row);
	}

	@Override
	protected void bindListViewContents(int layout) {
		mCursor = Exhibitor.getExhibitorsListSortedByCompany();
		super.showCursorCount(mCursor, "Exhibitors");

		// The "company" field and the flag 1 go to Exhibitor's grouping method. If it throws
		// NoSuchFieldException, no adapter or click listener is set on the list.
		try {
			mExhibitors = Exhibitor.getExhibitorsAndHeaders(mCursor,
					"company", 1);

			mAdapter = new com.dralatix.conference.exhibitor.adapter.ExhibitorRowHeaderAdapter(this, layout,
					R.layout.header_row, mExhibitors, true, Exhibitor.class,
					mListView);

			mListView.setAdapter(mAdapter);

			mListView.setOnItemClickListener(onListClick);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}

}
