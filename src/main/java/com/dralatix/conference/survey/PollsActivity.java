/*
 * Poll list screen: it sets the survey layout, runs the inherited setup and passes isPolling true,
 * so ParentActivity runs no survey query for it.
 */
package com.dralatix.conference.survey;

import android.os.Bundle;
import android.widget.CursorAdapter;

import com.dralatix.FIS2012.R;

public class PollsActivity extends ParentActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.survey);
        setupActivity();
        setRowContentView(R.layout.list_subtitle_row, true);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
            // On each resume, the adapter is told that its data changed so that the rows redraw.
            CursorAdapter adapter = (CursorAdapter) mListView.getAdapter();
            adapter.notifyDataSetChanged();
        
    }

    
}
