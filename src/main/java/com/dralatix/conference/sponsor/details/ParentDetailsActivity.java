/*
 * Shows one sponsor's details. onCreate loads a Sponsor from the record id passed in the launching
 * intent. Subclasses then set a layout and call setupActivity to find the views, styleViews to
 * colour them and bindContents to fill them from the sponsor's string fields. The views, the
 * sponsor and the AQuery instance are shared fields, so bindContents needs onCreate and
 * setupActivity to have run first.
 */
package com.dralatix.conference.sponsor.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Sponsor;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {

	protected TextView companyNameTextView;
	protected TextView companyURLTextView;
	protected TextView contactNameTextView;
	protected TextView contactEmailTextView;
    protected TextView contactPhoneTextView;
	protected TextView descriptionTextView;
	protected TextView addressTextView;
	protected ImageView sponsorLogoImageView;
	
	/**
	 * Built in onCreate from the intent's record id and invalidated in onDestroy. Every getString
	 * call in bindContents and getDetailId reads from it.
	 */
	protected Sponsor mSponsor;
    protected AQuery aq;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getLong returns 0 when the key is absent, so an intent without RECORD_ID still
		// builds a Sponsor, for record 0.
		long recordId = bundle.getLong(QMBundleKeys.RECORD_ID);
        // Assigned before super.onCreate, so any override the base class calls during that call
        // already finds a sponsor.
        mSponsor = new Sponsor(recordId);
        super.onCreate(savedInstanceState);
        // Created only after the base onCreate returns. bindContents uses it for the logo, so
        // bindContents must not run before this line.
        aq = new AQuery(this);
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		// These lookups need a content view already set, so subclasses call setContentView before
		// setupActivity.
		sponsorLogoImageView = (ImageView) findViewById(R.id.sponsorDetailsCompanyLogo);
		companyNameTextView = (TextView) findViewById(R.id.sponsorDetailsCompanyName);
		companyURLTextView = (TextView) findViewById(R.id.sponsorDetailsCompanyURL);
		contactNameTextView = (TextView) findViewById(R.id.sponsorDetailsContactName);
		contactEmailTextView = (TextView) findViewById(R.id.sponsorDetailsEmail);
		contactPhoneTextView = (TextView) findViewById(R.id.sponsorDetailsPhone);
		descriptionTextView = (TextView) findViewById(R.id.sponsorDetailsDescription);
		addressTextView = (TextView) findViewById(R.id.sponsorDetailsAddress);
		
	}
	@Override
	protected void styleViews() {
		TextUtility.setTextColor(companyNameTextView, QMDefaultStyleSheet.getSponsorDetailsCompanyNameColor());
		TextUtility.setTextColor(companyURLTextView, QMDefaultStyleSheet.getSponsorDetailsCompanyUrlColor());
		TextUtility.setTextColor(contactNameTextView, QMDefaultStyleSheet.getSponsorDetailsContactNameColor());
		TextUtility.setTextColor(contactEmailTextView, QMDefaultStyleSheet.getSponsorDetailsContactEmailColor());
        // the phone number shares the e-mail colour
        TextUtility.setTextColor(contactPhoneTextView, QMDefaultStyleSheet.getSponsorDetailsContactEmailColor());
		TextUtility.setTextColor(descriptionTextView, QMDefaultStyleSheet.getSponsorDetailsDescriptionColor());
		TextUtility.setTextColor(addressTextView, QMDefaultStyleSheet.getSponsorDetailsAddressColor());
	}
	@Override
	protected void bindContents() {
		
		TextUtility.setText(companyNameTextView, mSponsor.getString("company"));
		TextUtility.setClickableTextViewToURL(companyURLTextView, mSponsor.getString("url"), mSponsor.getString("url"), QMDefaultStyleSheet.getSponsorDetailsCompanyUrlColor(), this, false);
		// First and last name are joined by one space, so two empty names give a single space.
		TextUtility.setText(contactNameTextView, mSponsor.getString("contactFirstName") + " " + mSponsor.getString("contactLastName"));
                                      
		TextUtility.setClickeableEmailTextView(contactEmailTextView, mSponsor.getString("contactEmail"), QMDefaultStyleSheet.getSponsorDetailsContactEmailColor(), this, false);

        TextUtility.setClickeablePhoneNumberTextView(contactPhoneTextView, mSponsor.getString("contactPhone"), QMDefaultStyleSheet.getSponsorDetailsContactEmailColor(), this, false, true);


		TextUtility.setText(descriptionTextView, mSponsor.getString("description"));
		// The state gets a leading comma and space before formatAddress joins the parts.
		TextUtility.setText(addressTextView, TextUtility.formatAddress(mSponsor.getString("contactStreet"), mSponsor.getString("contactCity"), ", " + mSponsor.getString("contactState"), mSponsor.getString("contactCountry"), mSponsor.getString("contactPostalCode")));
		// The address text is filled, but the view is then set to GONE, so it takes no space in
		// the layout.
		TextUtility.setTextVisibility(addressTextView, View.GONE);
		// TextUtils.isEmpty is true for null as well as for an empty string, so either case hides
		// the logo.
		if(TextUtils.isEmpty(mSponsor.getString("imageUrl"))){
			sponsorLogoImageView.setVisibility(View.GONE);
		}else{
			sponsorLogoImageView.setVisibility(View.VISIBLE);
			// AQuery caches the image in memory and on file and applies no target width (0). It
			// shows image_sponsor_default if loading fails.
			aq.id(sponsorLogoImageView).image(mSponsor.getString("imageUrl"), true, true, 0, R.drawable.image_sponsor_default);
		}
		
		// The click listener is attached whether or not the logo is visible. It receives the
		// company name and the site URL.
		BitmapDrawableUtility.setImageOpenBrowserViewOnClickListener(sponsorLogoImageView, mSponsor.getString("company"), mSponsor.getString("url"));
		
	}
	@Override
	protected String getDetailId() {
		// Returns the sponsor's own sponsorId field, not the record id the activity was launched
		// with.
		return mSponsor.getString("sponsorId");
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();
		// The sponsor is invalidated only after the base class has run its own teardown.
		mSponsor.invalidate();
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
		
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		
	}
}
