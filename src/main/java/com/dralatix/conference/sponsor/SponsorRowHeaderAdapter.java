/*
 * Binds each item of a sponsor list that mixes section headers with sponsor rows. The item at the
 * given position comes from the inherited qList, and its isHeader flag picks the case. A header
 * item shows the sponsor type in the header colours. Any other item shows the company name and
 * loads the logo through AQuery.
 */
package com.dralatix.conference.sponsor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Sponsor;

import java.util.ArrayList;

public class SponsorRowHeaderAdapter extends QMHeaderRowArrayAdapter {

    protected String TAG = SponsorRowHeaderAdapter.class.getSimpleName();
    /**
     * These hold the views of the row bound last, since every bindViews call overwrites them.
     */
    protected TextView mCompanyTextView;
    protected TextView mHeaderTextView;

    private AQuery aq;
    
    public SponsorRowHeaderAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList<Sponsor> objects, boolean sort, Class className, ListView lv) {
        super(context, rowResourceId, rowHeaderResourceId, objects, sort, className, lv);
        // One AQuery per adapter, bound to the context given at construction.
        aq = new AQuery(context);
    }

    @Override
    protected void bindViews(View v, int position) {

        // Every item of qList is cast to Sponsor, so the list must hold only Sponsor objects.
        Sponsor aSponsor = (Sponsor) qList.get(position);

        if (aSponsor.isHeader) {
            mHeaderTextView = (TextView) v.findViewById(R.id.headerTextView);
            mHeaderTextView.setText(aSponsor.getString("sponsorType"));
            mHeaderTextView.setTextColor(QMDefaultStyleSheet.getSponsorRowHeaderTextColor());
            mHeaderTextView.setBackgroundColor(QMDefaultStyleSheet.getSponsorRowHeaderBackgroundColor());
        } else {
            mCompanyTextView = (TextView) v.findViewById(R.id.sponsorRowCompanyName);
            String companyName = aSponsor.getString("company");
            mCompanyTextView.setText(companyName);
            mCompanyTextView.setTextColor(QMDefaultStyleSheet.getSponsorRowCompanyColor());
            ImageView logoImageView = (ImageView) v.findViewById(R.id.sponsorRowLogo);
            String imagePath = aSponsor.getString("imageUrl");
            // Uses the memory and file caches and downsamples to a third of the screen width by
            // integer division, so 1080 gives 360 and 721 gives 240; image_sponsor_default is the
            // fallback.
            aq.id(logoImageView).image(imagePath, true, true, Globals.SCREEN_WIDTH/3, R.drawable.image_sponsor_default);
        }
    }
}
