/*
 * Sponsor details screen on the sponsor_details layout. After the base onCreate builds the
 * sponsor, it sets the layout, finds the views, colours them and then fills them.
 */
package com.dralatix.conference.sponsor.details;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class SponsorDetailsActivity extends ParentDetailsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor_details);
        setupActivity();
        styleViews();
        bindContents();
    }

    
}
