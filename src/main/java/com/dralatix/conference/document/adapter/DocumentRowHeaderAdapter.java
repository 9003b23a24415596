/*
 * Binds a list of Document items to rows where some items are section headers. Header items show
 * their title in the header view. Other items show their title in the document row view.
 */
package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Document;

import java.util.ArrayList;

public class DocumentRowHeaderAdapter extends QMHeaderRowArrayAdapter {

	protected TextView qCompanyTextView;
	protected TextView qHeaderTextView;
	/**
	 * A tag for logging, based on this class's simple name.
	 */
	protected String TAG = DocumentRowHeaderAdapter.class.getSimpleName();

	public DocumentRowHeaderAdapter(Context context, int rowResourceId,
			int rowHeaderResourceId, ArrayList<Document> showList,
			boolean useHeaders, Class nextClass, ListView lv) {
		super(context, rowResourceId, rowHeaderResourceId, showList, useHeaders,
				nextClass, lv);

	}

	@Override
	protected void bindViews(View v, int index) {
		Document document = (Document) qList.get(index);
		// The isHeader flag on each item decides which row layout's views are looked up, so a
		// header item must be bound to a view built from the header layout.
		if (document.isHeader) {
			qHeaderTextView = (TextView) v.findViewById(R.id.headerTextView);
			qHeaderTextView.setText(document.getString("title"));
			// Header text uses the sponsor header colour from the default style sheet.
			qHeaderTextView.setTextColor(QMDefaultStyleSheet
					.getSponsorRowHeaderTextColor());
		} else {
			qCompanyTextView = (TextView) v.findViewById(R.id.documentRowTitle);
			// The row tag carries the document's "_id" string, the same form the cursor adapter
			// uses, so click handlers can read the record id from the clicked view.
			v.setTag(document.getString("_id"));

			String title = document.getString("title");
			
			qCompanyTextView.setText(title);
			// Document titles use the sponsor company colour from the default style sheet.
			qCompanyTextView.setTextColor(QMDefaultStyleSheet.getSponsorRowCompanyColor());
		}

	}
}
