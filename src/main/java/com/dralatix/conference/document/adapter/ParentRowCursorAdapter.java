/*
 * Base cursor adapter for document rows. For each row it reads a Document from the cursor's
 * current position and shows its title. It then colours the most recently bound title view.
 */
package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Document;

public class ParentRowCursorAdapter extends QMCursorAdapter {

    public static final int SHOW_NAME = 0;
	
	protected TextView mTextView;
	protected ListView mListView;
	protected Context context;

	public ParentRowCursorAdapter(Context context, Cursor c, int listViewBackgroundColor, ListView lv, boolean autoRequery) {
		super(context, c, listViewBackgroundColor, autoRequery);
		mListView = lv;
		this.context = context;
	}

	@Override
	protected void bindContents(View row, Context context, Cursor cursor) {

		// The Document is built from the row the cursor currently points at, so this works only
		// while the base adapter has the cursor positioned on the row being bound.
		Document document = new Document(cursor);
		// Tagging the row with its "_id" lets ParentActivity's click listener turn the tag back
		// into a record id.
		row.setTag(document.getString("_id"));
		mTextView = (TextView)row.findViewById(R.id.documentRowTitle);
		
		String title = document.getString("title");
		mTextView.setText(title);
	}

	@Override
	protected void styleContents() {
		try {
			// mTextView holds the last bound row's title view; before any row is bound it is null,
			// and the caught exception makes styling do nothing.
			mTextView.setTextColor(QMDefaultStyleSheet.getDocumentRowTitleColor());
		} catch (NullPointerException e) {
			// mTextView may be null
		}
	}

}
