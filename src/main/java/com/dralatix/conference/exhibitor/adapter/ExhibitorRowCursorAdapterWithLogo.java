/*
 * Exhibitor row adapter that adds a logo to each row. It binds the row text through the parent,
 * then puts the default sponsor image in exhibitorLogo. When the row has a non-blank imageUrl, it
 * has AQuery load that image over the default. Details are always enabled for these rows.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;

public class ExhibitorRowCursorAdapterWithLogo extends ParentRowCursorAdapter{

	private AQuery aq;

	public ExhibitorRowCursorAdapterWithLogo(Context context, Cursor c,
			int rowLayout, int showType) {
		super(context, c, rowLayout, showType, true);

		aq = new AQuery(context);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		super.bindContents(view, context, cursor);
		
		final ImageView logoImageView = (ImageView) view.findViewById(R.id.exhibitorLogo);
		// The default is set first because rows are recycled: otherwise a row would keep the
		// previous row's logo while its own loads, or when it has none.
		logoImageView.setImageResource(R.drawable.image_sponsor_default);

		Exhibitor exhibitor = new Exhibitor(cursor);
		String imagePath = exhibitor.getString("imageUrl");
		if (imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
			// The width hint is a third of the screen, e.g. 240 px on a 720 px screen; memory and
			// file caching are both on.
			logoImageView.setTag(imagePath);
			((AQuery)aq.id(logoImageView)).image(imagePath, true, true,
					Globals.SCREEN_WIDTH / 3, R.drawable.image_sponsor_default);
		}

	}
	
	@Override
	protected void styleContents() {
	}

}
