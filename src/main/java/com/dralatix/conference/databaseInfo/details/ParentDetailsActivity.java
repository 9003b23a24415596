/*
 * Shows one database record, found by the record id in the launching intent, and lets the user log
 * in to it. onCreate loads the record before the base class runs, setupActivity looks up the
 * detail views, and bindContents fills the title and HTML description, clears the other text,
 * hides the icon, wires the home and login buttons and then styles the views. The login button
 * stores the database's lowercased short name and starts the login screen for a result. A
 * successful result restarts the application start screen, asking it to download the database
 * without showing the splash.
 */
package com.dralatix.conference.databaseInfo.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {

	protected DatabaseInfo mDatabaseInfo;
	protected ImageView mImageView;
	protected TextView mDescriptionView;
	protected TextView mDetailsView;
	protected TextView mNoteView;
	protected TextView mNoteDetailsView;
	protected AQuery aQuery;
	protected Button mLoginButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The launching activity passes the record id of the database to show.
		final Bundle extras = getIntent().getExtras();
    	
    	// The launching intent must carry extras, because getExtras() returns null when it has
    	// none; a missing RECORD_ID key reads as 0.
    	final long databaseInfo_id = extras.getLong(QMBundleKeys.RECORD_ID);
    	mDatabaseInfo = new DatabaseInfo(databaseInfo_id);
    	
		// The record is created before super.onCreate, so it already exists for anything the base
		// class triggers during creation.
		super.onCreate(savedInstanceState);
		// This lookup runs before a subclass sets its own layout, so DatabaseInfoDetailsActivity
		// calls setupActivity again after setContentView to point the view fields at that layout.
		setupActivity();
	}
	@Override
	protected void setupActivity() {
		super.setupActivity();
		mImageView = (ImageView) findViewById(R.id.databaseInfoDetailsIcon);
		mDescriptionView = (TextView) findViewById(R.id.databaseInfoDetailsDescription);
		mDetailsView = (TextView) findViewById(R.id.databaseInfoDetails);
		mNoteView = (TextView) findViewById(R.id.databaseInfoDetailsNotes);
		mNoteDetailsView = (TextView) findViewById(R.id.databaseInfoDetailsNotesDetails);

		mLoginButton = (Button)findViewById(R.id.databaseInfoDetailsLogin);
	}

	@Override
	protected void bindContents() {
		// The home bar button just finishes this screen, which returns to whichever activity
		// launched it.
		homeBarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  finish();
			}
		});
		setTitle(mDatabaseInfo.getString("fullName"));
		String hmtlText = "";
		
        // A null description becomes an empty string so Html.fromHtml always gets text; markup
        // such as "<b>x</b>" is rendered bold in the description view.
        if(mDatabaseInfo.getString("description") == null){
        	hmtlText = "";
        }else{
        	hmtlText = mDatabaseInfo.getString("description");
        }       
        TextUtility.setText(mDescriptionView, Html.fromHtml(hmtlText));
		// Only the title and description carry content on this screen; the details and note views
		// are blanked and the icon is removed from the layout.
		TextUtility.setText(mDetailsView, "");
		TextUtility.setText(mNoteView, "");
		TextUtility.setText(mNoteDetailsView, "");
		mImageView.setVisibility(View.GONE);
		
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The short name is stored in lower case, so "FIS" becomes "fis", and this happens
				// before the login screen starts.
				ActivityUtility.setDatabaseName(mDatabaseInfo.getString("shortName").toLowerCase(), false);
                Bundle extras = new Bundle();
                // The request code passed here is the one onActivityResult checks, so the two must
                // stay the same constant.
                QMCommon.launchDetailsActivityForResult(ParentDetailsActivity.this, extras, "LoginDetails", LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
			}
		});
		
		styleViews();
	}
	
	@Override
	protected void styleViews() {
        TextUtility.setTextColor(mDescriptionView, QMDefaultStyleSheet.getDatabaseInfoDetailsDescriptionColor());
        TextUtility.setTextColor(mDetailsView, QMDefaultStyleSheet.getDatabaseInfoDetailsDetailsColor());
        TextUtility.setTextColor(mNoteView, QMDefaultStyleSheet.getDatabaseInfoDetailsNoteColor());
        TextUtility.setTextColor(mNoteDetailsView, QMDefaultStyleSheet.getDatabaseInfoDetailsNoteDetailColor());
	}
	
	/**
	 * These empty overrides leave the left, centre and right middle bar buttons unset on this
	 * screen.
	 */
	@Override
	public void setLeftMiddleBarButton(Context context, String classNameSuffix)
	{
		
	}
	@Override
	public void setCenterMiddleBarButton(Context context, String classNameSuffix)
	{}
	
	@Override
	public void setRightMiddleBarButton(Context context, String classNameSuffix)
	{}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Only a successful login started by this screen leads anywhere; a cancelled login or any
    	// other request code is ignored.
    	if( requestCode == LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE &&
    		resultCode == Activity.RESULT_OK )
    	{
			final Bundle extras = new Bundle();
			// The two flags ask ApplicationStart to download the database for the chosen name and
			// to skip the splash screen.
			extras.putBoolean(QMBundleKeys.DOWNLOAD_DB, true);
			extras.putBoolean(QMBundleKeys.LAUNCH_SPLASH, false);
			
			final Intent intent = new Intent(this, ApplicationStart.class);
			intent.putExtras(extras);
			
			startActivity( intent);
    	}
    }
}
