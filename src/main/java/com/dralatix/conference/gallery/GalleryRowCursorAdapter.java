/*
 * Binds each gallery cursor row to a list row with a title, a description and a preview image
 * fetched through AQuery, then colors the texts from the stylesheet. bindContents stores the row's
 * views in fields, and styleContents then colors those same views.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.utility.TextUtility;

public class GalleryRowCursorAdapter extends QMCursorAdapter {

	private TextView titleTextView;
	private TextView descriptionTextView;
	private ImageView galleryPreviewImageView;
	private AQuery aq;

	/**
	 * A single AQuery instance, tied to the context, serves every row.
	 */
	public GalleryRowCursorAdapter(Context context, Cursor c, int layout,
			boolean refreshable) {
		super(context, c, layout, true, refreshable);
		aq = new AQuery(context);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Gallery gallery = new Gallery(cursor);
		// The view's tag holds the row's galleryId string, not the Gallery object.
		view.setTag(gallery.getString("galleryId"));
		this.titleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		this.descriptionTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
		this.galleryPreviewImageView = (ImageView) view.findViewById(R.id.galleryPreviewImageView);

		TextUtility.setText(titleTextView, gallery.getString("title"));
		TextUtility.setText(descriptionTextView, gallery.getString("description"));
		
		String smallUrl = gallery.getString("smallImageUrl");
		// With no small image URL the image view is left as it is; otherwise AQuery loads it with
		// memory and file caching on, no target width, and the placeholder as fallback.
		if (!TextUtils.isEmpty(smallUrl)) {
			((AQuery) aq.id(galleryPreviewImageView)).image(smallUrl, true,
					true, 0, R.drawable.image_photo_placeholder);
		}
	}

	/**
	 * Colors the views stored by the most recent bindContents call.
	 */
	@Override
	protected void styleContents() {
		TextUtility.setTextColor(titleTextView, QMDefaultStyleSheet.getGalleryTitleColor());
		TextUtility.setTextColor(descriptionTextView, QMDefaultStyleSheet.getGalleryDescriptionColor());
	}

}
