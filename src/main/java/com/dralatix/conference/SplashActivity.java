/*
 * Shows a splash screen with an image button that opens ApplicationStart when tapped.
 */
package com.dralatix.conference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.start.ApplicationStart;

	public class SplashActivity extends Activity {
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.splashscreen);
	        
	        ImageButton conferenceButton = (ImageButton) findViewById(R.id.splashscreenButton);
	 
	        conferenceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(SplashActivity.this.getApplicationContext(),
							ApplicationStart.class);					
					// The splash is not finished first, so going back from ApplicationStart
					// returns to it.
					startActivity(myIntent);
				}
	        });
	    }
	}
