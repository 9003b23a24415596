/*
 * Binds a database row. Each bind looks up the row's title, time and description views and colours
 * them from the default style sheet. It then shows the full name, parsed as HTML, as the title and
 * hides time and description.
 */
package com.dralatix.conference.databaseInfo.adpater;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {


	/**
	 * These fields hold the views of the row bound most recently; styleContents reads them, so it
	 * only works after bindContents has set them.
	 */
	protected TextView mTitleTextView;
	protected TextView mDescriptionTextView;
	protected TextView mTimeTextView;
	
	public ParentRowCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowListItemClick){
		super(context, c, layout, autoRequery, allowListItemClick);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor){
		DatabaseInfo di = new DatabaseInfo(cursor);
		
		mTimeTextView = (TextView)view.findViewById(R.id.databaseInfoRowTime);
		mTitleTextView = (TextView)view.findViewById(R.id.databaseInfoRowTitle);
		mDescriptionTextView = (TextView)view.findViewById(R.id.databaseInfoRowDescription);
		
		// Styling must follow the lookups above, since styleContents colours whichever views the
		// fields point to.
		styleContents();
		
		TextUtility.setText(mTitleTextView, Html.fromHtml(di.getString("fullName")));
		mTimeTextView.setVisibility(View.GONE);
		mDescriptionTextView.setVisibility(View.GONE);
	}
	
	@Override
	protected void styleContents() {
		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getDatabaseInfoRowTitleColor());
		TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet.getDatabaseInfoRowTimeColor());
	    TextUtility.setTextColor(mDescriptionTextView, QMDefaultStyleSheet.getDatabaseInfoRowDescriptionColor());
	}
	


}
