/*
 * Article list screen that sets the list layout, runs view setup, then supplies the subtitle row
 * layout used for each article row.
 */
package com.dralatix.conference.article;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class ArticlesActivity extends ParentActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setupActivity();
        
        setRowContentView(R.layout.list_subtitle_row);
    }
}
