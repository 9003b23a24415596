/*
 * Fills video list rows from a cursor. For each row the code reads a Video and sets the title and
 * a duration string. The thumbnail loads through AQuery with a default video drawable, and the
 * text colors come from the style sheet. The two TextView fields are reassigned on every bind, so
 * they point at the views of the row bound last.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.AsyncImageLoader;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Video;
import com.dralatix.utility.TextUtility;

public class VideoRowCursorAdapter extends CursorAdapter {

	protected TextView qVideoNameTextView;
	protected TextView qDurationTextView;

	private final LayoutInflater mInflater;
	private int layout;
	private AQuery aq;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	
	public VideoRowCursorAdapter(Context context, Cursor c, int layout, ListView listView) {
		// Uses the two-argument CursorAdapter constructor, unlike the other cursor adapters here,
		// which pass autoRequery explicitly.
		super(context, c);
		mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.asyncImageLoader = AsyncImageLoader.getInstance(context);
		this.listView = listView;
		aq = new AQuery(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View v = mInflater.inflate(layout, parent, false);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final Video video = new Video(cursor);

		qVideoNameTextView = (TextView) view.findViewById(R.id.listImageSubtitleRowTitle);
		String title = video.getString("title");
		qVideoNameTextView.setText(title);

		qDurationTextView = (TextView) view.findViewById(R.id.listImageSubtitleRowSubtitle);

		int duration = video.getInt("duration");

		// A zero duration shows a single space rather than a formatted time, so the subtitle view
		// keeps its text height. Any other value goes through Globals.getTimeString.
		if (duration == 0) {
			TextUtility.setText(qDurationTextView, " ");
		} else {
			TextUtility.setText(qDurationTextView, Globals.getTimeString(duration));
		}

		String imageUrl = video.getString("imageUrl");
		ImageView videoImageView = (ImageView) view.findViewById(R.id.listImageSubtitleRowImage);
		// AQuery arguments: memory cache and file cache on, target width 0, and
		// image_video_default as the fallback when the URL fails to load.
		aq.id(videoImageView).image(imageUrl, true, true, 0, R.drawable.image_video_default);

		TextUtility.setTextColor(qVideoNameTextView, QMDefaultStyleSheet.getVideoRowVideoNameColor());
		TextUtility.setTextColor(qDurationTextView, QMDefaultStyleSheet.getVideoRowDurationColor());
	}

}
