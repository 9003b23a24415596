/*
 * Detail screen for one exhibitor. onCreate loads the Exhibitor by the record id in the launching
 * intent. setupActivity looks up the views that styleViews colors and bindContents fills;
 * bindContents hides the description, address and contact headings when their content is empty and
 * fetches the logo through AQuery. The right middle bar action opens the interactive map at the
 * exhibitor's booth. A map progress dialog built by onCreateDialog is dismissed in onStop, and the
 * Exhibitor is invalidated in onDestroy.
 */
package com.dralatix.conference.exhibitor.details;

import android.graphics.Bitmap;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {
    
    /**
     * Id under which onCreateDialog builds the map progress dialog and dismissMapDialog removes
     * it.
     */
    protected static final int DIALOG_MAP_IT_PROGRESS = 33453;
    protected TextView mAddressHeadingTextView;
    protected TextView mAddressTextView;
    protected Button  mMapButton;
    protected TextView mBoothNumberHeadingTextView;
    protected TextView mBoothNumberTextView;
    protected TextView mCompanyNameTextView;
    protected TextView mContactEmailTextView;
    protected TextView mContactHeadingTextView;
    protected TextView mContactNameAndTitleTextView;
    protected TextView mContactPhoneTextView;
    protected TextView mDescriptionHeadingTextView;
    protected TextView mDescriptionTextView;
    protected ImageView mExhibitorLogoImageView;
    protected Exhibitor mExhibitor;
    protected TextView mUrlTextView;
    protected AQuery aq;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity must be started with extras, and a missing RECORD_ID reads as 0. mExhibitor
        // is set before super.onCreate, so it exists before any base-class setup runs.
        Bundle extras = getIntent().getExtras();
        long recordId = extras.getLong(QMBundleKeys.RECORD_ID);
        mExhibitor = new Exhibitor(recordId);
        
        super.onCreate(savedInstanceState);
        
        aq = new AQuery(this);
    }
    
    /**
     * Looks up every detail view; styleViews and bindContents dereference these fields, so they
     * depend on this having run first.
     */
    @Override
    protected void setupActivity() {
        super.setupActivity();
        mExhibitorLogoImageView = (ImageView) findViewById(R.id.exhibitorLogo);
        mCompanyNameTextView  = (TextView) findViewById(R.id.exhibitorName);
        mBoothNumberHeadingTextView = (TextView) findViewById(R.id.boothNumberHeading);
        mBoothNumberTextView = (TextView) findViewById(R.id.boothNumber);
        mAddressHeadingTextView = (TextView) findViewById(R.id.addressHeading);
        mAddressTextView = (TextView) findViewById(R.id.address);
        mDescriptionHeadingTextView  = (TextView) findViewById(R.id.exhibitorDescriptionHeading);
        mDescriptionTextView  = (TextView) findViewById(R.id.exhibitorDescription);
        mUrlTextView  = (TextView) findViewById(R.id.exhibitorWebsiteUrl);
        mContactHeadingTextView  = (TextView) findViewById(R.id.exhibitorContactHeading);
        mContactEmailTextView  = (TextView) findViewById(R.id.exhibitorContactEmail);
        mContactPhoneTextView  = (TextView) findViewById(R.id.exhibitorContactPhoneNumber);
        mContactNameAndTitleTextView  = (TextView) findViewById(R.id.exhibitorContactNameAndTitle);
    }
    
    /**
     * Only headings and plain text views are colored here; the URL, email and phone views get
     * their colors when bindContents makes them clickable.
     */
    @Override
    protected void styleViews() {
        mCompanyNameTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsCompanyColor());
        mBoothNumberHeadingTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsBoothNumberHeadingColor());
        mBoothNumberTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsBoothNumberColor());
        mAddressHeadingTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsAddressHeadingColor());
        mAddressTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsAddressColor());
        mDescriptionHeadingTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsDescriptionHeadingColor());
        mDescriptionTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsDescriptionColor());
        mContactHeadingTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsContactHeadingColor());
        mContactNameAndTitleTextView.setTextColor(QMDefaultStyleSheet.getExhibitorDetailsNameAndTitleColor());
    }
    
    @Override
    protected void bindContents() {
        mCompanyNameTextView.setText(mExhibitor.getString("company"));
        TextUtility.setText(mBoothNumberTextView, mExhibitor.getString("boothNumber"));

        TextUtility.setText(mDescriptionTextView, mExhibitor.getString("description"));
        // The heading is hidden when there is no description, so an empty section leaves no title
        // behind.
        if(TextUtils.isEmpty(mExhibitor.getString("description"))){
        	TextUtility.setTextVisibility(mDescriptionHeadingTextView, View.GONE);
        }
        String addressLine1 = mExhibitor.getString("address");
        String addressLine2 = mExhibitor.getString("city");
        // State and country form one comma-led line, e.g. "CA" and "USA" give ", CA USA". The four
        // pieces go to TextUtility.formatAddress, and the heading is hidden when its result is
        // empty.
        String addressLine3 = ", " +mExhibitor.getString("state") + " " +mExhibitor.getString("country");
        String addressLine4 = mExhibitor.getString("zipCode");
        
        String address = TextUtility.formatAddress(addressLine1, addressLine2, addressLine3, addressLine4);
        TextUtility.setText(mAddressTextView, address);
        if(TextUtils.isEmpty(address)) {
            mAddressHeadingTextView.setVisibility(View.GONE);
        }
        
        TextUtility.setClickableWebURLTextView(mUrlTextView, mExhibitor.getString("url"), QMDefaultStyleSheet.getExhibitorDetailsUrlColor(),this, true);
        // The name is first and last name joined by a space, so it is never empty and the " - "
        // separator depends only on the title: "First Last" with title "CEO" becomes "First Last -
        // CEO", and with no title just "First Last".
        String name = mExhibitor.getString("mainContactFirstName") + " " + mExhibitor.getString("mainContactLastName");
        String title = mExhibitor.getString("mainContactTitle");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(title))
        	name += " - ";
        name += title;
        TextUtility.setText(mContactNameAndTitleTextView, name); 
        TextUtility.setClickeableEmailTextView(mContactEmailTextView, mExhibitor.getString("email"), QMDefaultStyleSheet.getExhibitorDetailsEmailColor(),this, true);
        TextUtility.setClickeablePhoneNumberTextView(mContactPhoneTextView, mExhibitor.getString("phone"), QMDefaultStyleSheet.getExhibitorDetailsPhoneNumberColor(),this, true, true);
        
        // The contact heading is hidden only when the trimmed name line is blank and both
        // mainContactEmail and mainContactPhone are empty. The trim matters because absent first
        // and last names still leave a single space.
        if(TextUtils.isEmpty(name.trim()) &&
           TextUtils.isEmpty(mExhibitor.getString("mainContactEmail")) &&
           TextUtils.isEmpty(mExhibitor.getString("mainContactPhone"))) {
            mContactHeadingTextView.setVisibility(View.GONE);
        }
        
        // Without an imageUrl the logo view is removed from layout. Otherwise AQuery loads the
        // image with memory and file caching, no downsampling (target width 0), the default
        // sponsor image as fallback and a fade-in.
        String imagePath = mExhibitor.getString("imageUrl");
        if (TextUtils.isEmpty(imagePath)) {
            mExhibitorLogoImageView.setVisibility(View.GONE);
        } else {
            mExhibitorLogoImageView.setVisibility(View.VISIBLE);
            ((AQuery)aq.id(mExhibitorLogoImageView)).image(imagePath, true, true, 0, R.drawable.image_sponsor_default, (Bitmap) null, AQuery.FADE_IN);
        }

    }

    /**
     * The exhibitorId column of the loaded record serves as this screen's detail id.
     */
    @Override
    protected String getDetailId() {
        return mExhibitor.getString("exhibitorId");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        dismissMapDialog();
    }
    
    @Override
    protected void onDestroy() {
        mExhibitor.invalidate();
        super.onDestroy();
    }

    /**
     * Activity.dismissDialog throws IllegalArgumentException when no dialog with this id was ever
     * shown, so that case is ignored here.
     */
    protected void dismissMapDialog() {
        try {
            dismissDialog(DIALOG_MAP_IT_PROGRESS);
        } catch (IllegalArgumentException e) {}
    }

    
    @Override
    public void setLeftMiddleBarButton(Context context, String label) {
    
    }

    /**
     * Opens the InteractiveMapDetails screen with this exhibitor's booth number under the key
     * "exhibitor_booth"; the left and center variants do nothing.
     */
    @Override
    public void setRightMiddleBarButton(Context context, String label) {
		Bundle extras = new Bundle();
		extras.putString("exhibitor_booth", mExhibitor.getString("boothNumber"));
		launchDetailsActivity(extras, "InteractiveMapDetails");
    }

    @Override
    public void setCenterMiddleBarButton(Context context, String label) {
     
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        // Builds an indeterminate, untitled progress dialog for the map id; all other ids are left
        // to the base class.
        switch(id) {
        case DIALOG_MAP_IT_PROGRESS:
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("");
            progressDialog.setMessage("Loading Map. Please wait...");
            progressDialog.setIndeterminate(true);

            dialog = progressDialog;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }

}
