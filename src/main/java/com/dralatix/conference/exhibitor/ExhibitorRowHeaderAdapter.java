/*
 * Binds rows of a mixed list of exhibitors and category header entries, both held as Exhibitor
 * objects whose isHeader flag picks which views to fill. For each position, bindViews takes the
 * entry from the parent adapter's qList and sets either the header text or the company, booth
 * number and logo, with colours from QMDefaultStyleSheet. The view fields are reassigned on every
 * bind, so styleContents acts only on the row bound just before it.
 */
package com.dralatix.conference.exhibitor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class ExhibitorRowHeaderAdapter extends QMHeaderRowArrayAdapter {
	
	protected String TAG = ExhibitorRowHeaderAdapter.class.getSimpleName();
	
	protected TextView mTitleTV;
	protected TextView mBoothTV;
	protected ImageView mLogoTV;
	
	protected TextView mHeaderTextView;
	/**
	 * One AQuery instance, built from the adapter's context, loads every logo.
	 */
	private AQuery aq;
	public ExhibitorRowHeaderAdapter(Context context, int rowResourceId,
			int rowHeaderResourceId, ArrayList<Exhibitor> list,
			boolean displayHeader, Class className, ListView lv) {
		super(context, rowResourceId, rowHeaderResourceId, list, displayHeader,
				className, lv);
		aq = new AQuery(context);
	}

	@Override
	protected void bindViews(View view, int position) {
		// position indexes qList directly, so headers and exhibitors share one index space.
		Exhibitor aExhibitor = (Exhibitor) qList.get(position);
		
		if (aExhibitor.isHeader) {
			mHeaderTextView = (TextView) view.findViewById(R.id.headerTextView);
			mHeaderTextView.setText(aExhibitor.getString("category"));
			mHeaderTextView.setTextColor(QMDefaultStyleSheet.getExhibitorRowHeaderTextColor());
			mHeaderTextView.setBackgroundColor(QMDefaultStyleSheet.getExhibitorRowHeaderBackgroundColor());
			
		} else {
			mTitleTV = (TextView) view.findViewById(R.id.exhibitorTitleTextView);
			mBoothTV = (TextView) view.findViewById(R.id.boothNumberTextView);
			mLogoTV = (ImageView) view.findViewById(R.id.exhibitorLogo);
			// Must follow the three lookups above, since styleContents colours whichever views
			// were found last.
			styleContents();
			TextUtility.setText(mTitleTV, aExhibitor.getString("company"));
			TextUtility.setText(mBoothTV, aExhibitor.getString("boothNumber"));
			
			String imagePath = aExhibitor.getString("imageUrl");
			// Null, empty or whitespace-only URLs skip loading.
			if(imagePath != null&& !TextUtils.isEmpty(imagePath.trim())){
				// The tag records the path on the view. AQuery then loads the logo with memory and
				// file caching, a target width of a third of the screen (360 px on a 1080 px
				// screen), and the default sponsor image as fallback.
				mLogoTV.setTag(imagePath);
				((AQuery) aq.id(mLogoTV)).image(imagePath, true, true, Globals.SCREEN_WIDTH/3,
						R.drawable.image_sponsor_default);
			}
			
		}

	}


	protected void styleContents() {
		TextUtility.setTextColor(mTitleTV, QMDefaultStyleSheet.getExhibitorRowTitleColor());
		TextUtility.setTextColor(mBoothTV, QMDefaultStyleSheet.getExhibitorRowBoothNumberColor());
	}
	

}
