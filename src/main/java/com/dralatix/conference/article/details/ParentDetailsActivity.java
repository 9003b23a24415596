/*
 * Base for article detail screens: it loads the article named by the record id in the launching
 * intent, finds the title and date views, fills them and colours them from the stylesheet.
 * Subclasses set their own layout and call setupActivity before bindContents, since the view
 * fields stay null until setupActivity runs.
 */
package com.dralatix.conference.article.details;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Article;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {
    protected Article mArticle;
    protected TextView mArticleTitleTextView;
    protected TextView mArticlesPubDateTextView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Precondition: the launching intent must carry extras. The article is loaded before
        // super.onCreate so that it is already set for any overridden method the base class calls
        // during creation, such as getDetailId.
        Bundle bundle =  getIntent().getExtras();
        long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
        mArticle = new Article(_id);
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void setupActivity(){
        super.setupActivity();
        
        mArticleTitleTextView = (TextView) findViewById(R.id.articleDetailTitle);
        mArticlesPubDateTextView = (TextView) findViewById(R.id.articleDetailBody);
    }
    
    @Override
    protected void bindContents() {
        String pubDate = DateTimeExtensions.formatDateString(mArticle.getString("pubDate"),"EEEE, MMMM d yyyy");
        // The formatted date gets a fixed prefix, giving "Posted on" followed by the full weekday,
        // full month name, day and four-digit year.
        TextUtility.setText(mArticlesPubDateTextView, "Posted on " + pubDate);
        TextUtility.setClickableTextViewToURL(mArticleTitleTextView, mArticle.getString("title"), mArticle.getString("link"), QMDefaultStyleSheet.getArticleDetailTitleColor(), this, true);  
    }
    
    @Override
    protected void styleViews() {
        TextUtility.setTextColor(mArticleTitleTextView, QMDefaultStyleSheet.getArticleDetailTitleColor());
        TextUtility.setTextColor(mArticlesPubDateTextView, QMDefaultStyleSheet.getArticleDetailPubDateColor());
    }
    
    @Override
    protected String getDetailId(){
        return mArticle.getString("articleId");
    }
    
    @Override
    public void setRightMiddleBarButton(final Context c, final String title) { /* unused */ }

    @Override
    public void setCenterMiddleBarButton(final Context c, final String title) { /* unused */ }

    @Override
    public void setLeftMiddleBarButton(final Context c, final String title) { /* unused */ }
}
