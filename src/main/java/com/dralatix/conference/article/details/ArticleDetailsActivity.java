/*
 * Article details screen that adds the article body, rendered as HTML in a WebView, and a button
 * that opens the article link, to the title and date set up by its parent class. onCreate sets the
 * layout, lets setupActivity find the parent's views, finds its own two views, then binds and
 * styles them, so every view exists before bindContents touches it.
 */
package com.dralatix.conference.article.details;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.TextUtility;

import java.util.Hashtable;

public class ArticleDetailsActivity extends ParentDetailsActivity {
    private WebView mWebView;
    private Button mViewOnlineButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.article_details);
        
        setupActivity();
        
        
        mWebView = (WebView) findViewById(R.id.qmWebViewWebView);
        mViewOnlineButton = (Button) findViewById(R.id.articleViewOnlineButton);
        Hashtable<String,String> hash = new Hashtable<String,String>();
        hash.put("articleId", mArticle.getString("articleId"));
        
        bindContents();
        styleViews();
    }

    @Override
    protected void bindContents() {
        super.bindContents();

        if(TextUtils.isEmpty(mArticle.getString("link")))
        {
            // INVISIBLE rather than GONE keeps the button's space in the layout, and its click
            // listener is still attached below.
            mViewOnlineButton.setVisibility(View.INVISIBLE);
        }
        mViewOnlineButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                    String packageName = "com.android.browser";
                    String className = "com.android.browser.BrowserActivity";
                    Intent internetIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mArticle.getString("link")));
                    internetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // An explicit component targets the stock browser first; if that activity is
                    // missing, the catch falls back to a plain view intent that any handler can
                    // take.
                    internetIntent.setClassName(packageName,className);
                    try {
                        startActivity(internetIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mArticle.getString("link"))));
                    }
            }
        });


        // Each right single quotation mark becomes the HTML apostrophe entity before the text is
        // wrapped as a page.
        String contents = mArticle.getString("description").replace("\u2019", "&#39;");
        String htmlContent = TextUtility.getHTMLStringContentForWebView(contents, Globals.PRIMARY_RGB_COLOR);
        mWebView.loadData(htmlContent, "text/html", "utf-8");
        // A fully transparent colour (alpha 0) lets the screen's background show through the page.
        mWebView.setBackgroundColor(0x00000000);
    }
}
