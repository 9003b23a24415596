/*
 * Binds each briefcase row: it reads the row's document id from the cursor, loads that document,
 * and shows its title in the primary colour.
 */
package com.dralatix.conference.briefcase;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyBriefcase;

public class BriefcaseRowCursorAdapter extends QMCursorAdapter {

	public BriefcaseRowCursorAdapter(Context context, Cursor c, int layout) {
		super(context, c, layout, true);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		TextView titleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		// A NullPointerException anywhere in these steps ends binding for this row without being
		// rethrown.
		try{
			MyBriefcase bf = new MyBriefcase(cursor);
			// The briefcase row only holds a document reference; the title lives on the Document
			// record looked up by that id.
			Document doc = new Document(bf.getString("documentId"));
			titleTextView.setText(doc.getString("title"));
			titleTextView.setTextColor(Color.parseColor(Globals.PRIMARY_RGB_COLOR));
		}catch(NullPointerException e){}
	}

	@Override
	protected void styleContents() {
		
	}

}
