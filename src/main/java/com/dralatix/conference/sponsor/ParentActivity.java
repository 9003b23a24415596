/*
 * Base for sponsor list screens: it sends a tapped row to the sponsor details screen and gives
 * empty bodies to the list, styling, binding and middle bar hooks, so subclasses override only the
 * ones they need.
 */
package com.dralatix.conference.sponsor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;

public class ParentActivity extends QMListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so it replaces any listener the superclass set there; the
        // tapped row's id becomes the RECORD_ID for SponsorDetails.
        onListClick = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong(QMBundleKeys.RECORD_ID, id);
                launchDetailsActivity(bundle, "SponsorDetails");
            }
        };
    }

    @Override
    protected void bindListViewContents(int layout) {

    }

    @Override
    protected void styleViews() {

    }

    @Override
    public void setLeftMiddleBarButton(Context c, String buttonTitle) {
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String buttonTitle) {
    }

    @Override
    public void setRightMiddleBarButton(Context c, String buttonTitle) {
    }

    @Override
    protected void bindContents() {

    }

}
