/*
 * Binds the articles, ordered by date, into the list and opens a details screen for the tapped
 * row. onCreate must run before bindListViewContents, because the latter attaches the onListClick
 * listener created there. The cursor is kept in a field so that onDestroy can close it when the
 * screen goes away.
 */
package com.dralatix.conference.article;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Article;

public class ParentActivity extends QMListActivity {
    private ArticleRowCursorAdapter mArticleAdapter;
    private Cursor mCursor;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        onListClick = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                Bundle bundle = new Bundle();
                // The id is the adapter's row id, taken from the cursor's _id column; the details
                // screen reads it back under the same key to load the article.
                bundle.putLong(QMBundleKeys.RECORD_ID, id);

                launchDetailsActivity(bundle, "ArticleDetails");
            }
        };
        
    }

    @Override
    protected void bindListViewContents(int layout) {
        mCursor = Article.getArticlesListOrderByDate();      
        mArticleAdapter = new ArticleRowCursorAdapter(this, mCursor, layout);
        
        mListView.setAdapter(mArticleAdapter);
        mListView.setOnItemClickListener(onListClick);
        
    }
    
    @Override
    protected void bindContents() { /* unused */ }
    
    @Override
    protected void styleViews() { /* unused */ }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCursor.close();
    }
    
    @Override
    public void setRightMiddleBarButton(final Context c, final String title) { /* unused */ }

    @Override
    public void setCenterMiddleBarButton(final Context c, final String title) { /* unused */ }

    @Override
    public void setLeftMiddleBarButton(final Context c, final String title) { /* unused */ }
}
