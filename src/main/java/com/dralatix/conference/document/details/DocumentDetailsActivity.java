/*
 * Loads the Document for the record id passed in the intent extras, then finishes itself at once
 * and hands off to the "PDFDetails" component with the document's URL. If the document has no URL,
 * it shows a short toast instead. It is a pass-through screen, so its binding, styling and
 * bar-button hooks do nothing, and the Document is released in onDestroy.
 */
package com.dralatix.conference.document.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Document;
import com.dralatix.utility.ActivityUtility;

public class DocumentDetailsActivity extends QMActivity {
    
    private Document mDocument;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras must exist or getExtras() returns null and this throws; a missing RECORD_ID
        // key makes getLong return 0.
        Bundle b = getIntent().getExtras();
        long _id = b.getLong(QMBundleKeys.RECORD_ID);
        // mDocument is set before super.onCreate so getDetailId has a document if base-class
        // creation asks for it.
        mDocument = new Document(Long.valueOf(_id));
        
        super.onCreate(savedInstanceState);
        // finish() only marks the activity for closing; the URL lookup and launch below still run.
        this.finish();
        
        String url = mDocument.getString("documentUrl");
        if(!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString(QMBundleKeys.PDF_VIEWER_PDF_URL, url);
            launchDetailsActivity(bundle, "PDFDetails");
        } else {
            ActivityUtility.showShortToastMessage(this, "No ducument url found");
        }
    }
    

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected String getDetailId() {
        return  mDocument.getString("documentId");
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
    @Override
    protected void onDestroy() {
        // Releases the document before the base class tears down.
        mDocument.invalidate();
        super.onDestroy();
    }
}
