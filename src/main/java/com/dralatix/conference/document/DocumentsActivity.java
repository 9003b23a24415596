/*
 * Lists every document; the row layout id is passed as the adapter's third argument.
 */
package com.dralatix.conference.document;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class DocumentsActivity extends ParentActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setupActivity();
    	bindListViewContents(R.layout.documents_row);
	}
}
