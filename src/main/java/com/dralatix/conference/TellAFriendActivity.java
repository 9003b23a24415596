/*
 * Opens the device's email composer filled with a share subject and body taken from two stored
 * literals, then closes itself at once, so the activity never shows a screen of its own. The
 * composer opens only when both literals are found, and each literal that was found is invalidated
 * whether or not the email opened.
 */
package com.dralatix.conference;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;

public class TellAFriendActivity extends QMActivity {
    
    private static final String k_SUBJECT = "shareSubject";
    private static final String k_BODY = "shareBody";
    
    private Literal shareSubjectLiteral = null;
    private Literal shareBodyLiteral = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Pull subject and body from literals
        shareSubjectLiteral = Literal.getLiteralByKey(k_SUBJECT);
        shareBodyLiteral = Literal.getLiteralByKey(k_BODY);
        // Both parts are required: if either key has no literal, the composer is skipped and the
        // activity just finishes.
        if(shareSubjectLiteral != null && shareBodyLiteral != null)
        {
            //Set values to variables for easy access
            String mySubject = shareSubjectLiteral.getString("AndroidStr");
            String myBodyText = shareBodyLiteral.getString("AndroidStr");

            //Open Email
            ActivityUtility.showEmailComposer(this, "", mySubject, myBodyText);
        }
        if (shareSubjectLiteral != null)
            shareSubjectLiteral.invalidate();
        if (shareBodyLiteral != null)
            shareBodyLiteral.invalidate();
        //Close activity
        finish();
    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    @Override
    public void setRightMiddleBarButton(Context c, String title) {
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String title) {
    }

    @Override
    public void setLeftMiddleBarButton(Context c, String title) {
    }

}
