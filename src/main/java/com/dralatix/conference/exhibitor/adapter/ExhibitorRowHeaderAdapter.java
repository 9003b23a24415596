/*
 * Array adapter for a sectioned exhibitor list in which each item is an Exhibitor that is either a
 * header or a regular row. Header items show the first letter of their company name in header
 * colors. Regular items reuse ParentRowCursorAdapter's shared binder, with the booth number shown.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class ExhibitorRowHeaderAdapter extends QMHeaderRowArrayAdapter{

	public ExhibitorRowHeaderAdapter(Context context, int rowLayout, int headerLayout, ArrayList<?> qList, boolean canSelectRows,
			@SuppressWarnings("rawtypes") Class detailActivityClass, ListView listView) {
		super(context, rowLayout, headerLayout, qList, canSelectRows, detailActivityClass, listView);
	}

	@Override
	protected void bindViews(View view, int position) {
		Exhibitor exhibitor = (Exhibitor) qList.get(position);
		if(exhibitor.isHeader) {
			TextView mHeaderTV = (TextView) view.findViewById(R.id.headerTextView);
			// Header items need a non-empty company name, since substring(0, 1) takes its first
			// character: "Acme" shows "A".
			TextUtility.setText(mHeaderTV, exhibitor.getString("company").substring(0, 1));
			TextUtility.setTextColor(mHeaderTV, QMDefaultStyleSheet.getExhibitorRowHeaderTextColor());
			mHeaderTV.setBackgroundColor(QMDefaultStyleSheet.getExhibitorRowHeaderBackgroundColor());
		} else {
			ParentRowCursorAdapter.bindViews(getContext(), ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, view, exhibitor); 
		}
	}
}
