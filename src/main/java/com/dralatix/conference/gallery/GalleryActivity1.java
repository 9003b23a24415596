/*
 * Start screen with two buttons: one opens the inherited upload chooser dialog, and the other
 * opens GalleryDetails with an empty bundle.
 */
package com.dralatix.conference.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dralatix.FIS2012.R;

public class GalleryActivity1 extends ParentActivity {

	@SuppressWarnings("unused")
	private static final String TAG = GalleryActivity1.class.getSimpleName();
	
	private Button mUploadButton;
	private Button mGalleryButton;
	
	/**
	 * setupActivity must run before bindContents, because bindContents uses the buttons that
	 * setupActivity looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery1);
		setupActivity();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mUploadButton = (Button)findViewById(R.id.uploadButton);
		mGalleryButton = (Button)findViewById(R.id.galleryButton);

	}

	@Override
	protected void bindContents() {
		mUploadButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The id 0 has no special meaning here, because the inherited onCreateDialog
				// returns the upload chooser for any id.
				showDialog(0);
			}
			
		});
		
		mGalleryButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				launchDetailsActivity(bundle,"GalleryDetails");				
			}
			
		});
	}

}
