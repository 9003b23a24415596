/*
 * Plays one video full screen in landscape and closes itself when playback ends. The source comes
 * from the launching intent's extras: a URI string wins, then a raw resource id, then a raw
 * resource named test_4 looked up by name. Playback starts once the player is prepared. On
 * completion the activity returns RESULT_OK with the intent it was started with.
 */
package com.dralatix.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dralatix.FIS2012.R;

public class VideoPlayActivity extends Activity{
	private Intent orginal=null;
	private String mUri;
	private int mId;
	
	public static int INTENT_INITIAL_VIDEO_REQUEST_CODE = 999;

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orginal = getIntent();
        setContentView(R.layout.video_play);
        VideoView vd=(VideoView)findViewById(R.id.VideoView);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// The extras are read without a null check, so the launching intent must carry a Bundle.
		Bundle bundle = this.getIntent().getExtras();
		mUri = bundle.getString(QMBundleKeys.VIDEOS_URI);
		// getInt yields 0 when the key is absent, and the chain below treats 0 as meaning there is
		// no resource id.
		mId = bundle.getInt(QMBundleKeys.VIDEO_RESOURCE_ID_KEY);
        MediaController mc = new MediaController(this); 
        vd.setMediaController(mc);
        
        if (mUri != null) {
            vd.setVideoURI(Uri.parse(mUri));
        } else if (mId != 0) {
            vd.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/" + mId));
        } else {
            vd.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + getResources().getIdentifier("test_4", "raw",this.getPackageName())));
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vd.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting playback here, rather than right after setVideoURI, waits until the
                // media is ready.
                mp.start();
            }
        });
        vd.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            	VideoPlayActivity.this.setResult(RESULT_OK, orginal);
            	VideoPlayActivity.this.finish();
            }
        });
    }
}
