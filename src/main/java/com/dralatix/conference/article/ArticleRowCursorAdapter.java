/*
 * Fills each article list row from a database cursor, showing the title and a formatted publish
 * date in colours from the stylesheet. The list calls newView to inflate a fresh row and calls
 * bindView for both new and recycled rows, so the text and colours are set again on every bind.
 */
package com.dralatix.conference.article;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Article;
import com.dralatix.utility.TextUtility;

public class ArticleRowCursorAdapter extends CursorAdapter {
    private final LayoutInflater mInflater;
    private int layout;
    /**
     * These hold whichever row was bound last; each bindView call overwrites them, so they are not
     * tied to any one row.
     */
    protected TextView qTitleTextView;
    protected TextView qSubtitleTextView;
    
    public ArticleRowCursorAdapter(Context context, Cursor c, int layout) {
        super(context, c);
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row to itself; the parent is passed only
        // so its layout parameters apply.
        View v = mInflater.inflate(layout, parent, false);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Article article = new Article(cursor);
        
        qTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
        qSubtitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
        
        String title = article.getString("title");
        String pubdate = article.getString("pubDate");
        
        TextUtility.setText(qTitleTextView, title);
        // The pattern gives the full weekday, the full month name, the day without padding and a
        // four-digit year.
        TextUtility.setText(qSubtitleTextView, DateTimeExtensions.formatDateString(pubdate, "EEEE, MMMM d yyyy"));
        
        TextUtility.setTextColor(qSubtitleTextView, QMDefaultStyleSheet.getArticleRowSubtitleColor());
        TextUtility.setTextColor(qTitleTextView, QMDefaultStyleSheet.getArticleRowTitleColor());

    }
}
