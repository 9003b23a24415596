/*
 * Rotates splash banner ads in an ImageView on a Handler timer, then hands control back to the
 * caller. startRotate loads the ads for the banner type, wraps them in a LoadNewAdTask and posts
 * it after a delay. Each run of the task shows the next ad, saves its id in shared preferences and
 * reposts itself, until the list is empty, an ad has no image, or the ad count passes the limit.
 * stopRotate then cancels the pending task, may open a video or login screen, hides the view and
 * sends HANDLER_SPLASH_ADS_FINISHED to the caller's handler.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.BannerAd;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;
import java.util.Iterator;

public class SplashBannerAds {

	private static String LOG_TAG = SplashBannerAds.class.getSimpleName();

	/**
	 * Message code sent to the finish handler when rotation ends; the receiving handler must test
	 * for this value.
	 */
	public static final int HANDLER_SPLASH_ADS_FINISHED = 4;

	private ImageView mSplashAdImageView;
	private Handler mFinishHandler, mHandler;

	/**
	 * Milliseconds to wait before the first ad, and after any ad whose rotateInterval is missing,
	 * empty or "0".
	 */
	private static long mDelayMillis = 5000;

	private Context mContext;

	private String mBannerType;
	private boolean mFirstTime = true;

	/**
	 * mNbSplash caps how many ads are picked; mNbSplashTemp counts ads picked so far and is set to
	 * zero by the constructor.
	 */
	private int mNbSplash = 1, mNbSplashTemp = 1;
	
	private boolean mIsFirstTime = false;
	public SplashBannerAds(Context context, Handler finishSplashHandler, ImageView splashAdImageView, int nbSplash, String bannerType, boolean p_FirstTime){
		mContext = context;
		// A no-argument Handler binds to the constructing thread's looper, so every task run and
		// view update happens on that thread.
		mHandler = new Handler();
		mFinishHandler = finishSplashHandler;
		mSplashAdImageView = splashAdImageView;
		mBannerType = bannerType;
		mFirstTime = true;
		mNbSplash = nbSplash;
		// Starting at zero means that with nbSplash 2, the first two runs show ads and the third
		// calls stopRotate.
		mNbSplashTemp = 0;
		mIsFirstTime = p_FirstTime;

	}

	public void startRotate(){
		Log.d(LOG_TAG, "startRotate()");
		Cursor c;
		if(mBannerType.equals("")){
			c = BannerAd.getBannerAdsListByBannerType(mBannerType);
		}else{
			c = BannerAd.getBannerAdsListByBannerType(mBannerType);
		}
		ArrayList<BannerAd> splashAdsArrayList = BannerAd.getBannerAds(c);
		mSplashAdImageView.setVisibility(View.VISIBLE);

		for(Iterator<BannerAd> itr = splashAdsArrayList.iterator(); itr.hasNext();){
			BannerAd b = itr.next();
			Log.d(LOG_TAG,"getting ad: "+b.getString("bannerAdId"));
		}

		// Dropping any pending earlier task keeps a repeated startRotate call from running two
		// rotations on one handler.
		if(mTask != null){
			mHandler.removeCallbacks(mTask);
		}
		mTask = new LoadNewAdTask(splashAdsArrayList);
		Log.d(LOG_TAG, "starting new task!");
		mHandler.postDelayed(mTask, mDelayMillis);	
		
	}

	public void stopRotate() {
		Log.d(LOG_TAG, "stopRotate()");
		Animation fadeoutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
		fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {	}

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) { }
		});
		// Cancelling first stops a queued run from firing after the finish message below has been
		// sent.
		if (mTask != null) {
			mHandler.removeCallbacks(mTask);
		}

		
		// Checks login requirement to see if video needs to be displayed
		if (User.getUserLoggedIn() == false  && Globals.REQUIRE_LOGIN) {
			Bundle bundle = new Bundle();
					
				// With mIsFirstTime set, both branches set Globals.FirstTimeVideo and open
				// VideoDetails for result with request code 10. Otherwise a nested app opens
				// Globals.NESTED_TYPE details with no result, and other apps open LoginDetails for
				// the initial-login result.
				if (Globals.APP_IS_NESTED_APP) {
					if (mIsFirstTime) {
						Globals.FirstTimeVideo = true;
						Bundle bundleVid = new Bundle();
						bundleVid.putInt(QMBundleKeys.VIDEO_RESOURCE_ID_KEY, R.raw.test_4);
						QMCommon.launchDetailsActivityForResult(mContext, bundleVid, "VideoDetails", 10);
					}else{
						QMCommon.launchDetailsActivity(mContext, bundle, Globals.NESTED_TYPE);
					}
				} else {
					if (mIsFirstTime) {
						Globals.FirstTimeVideo = true;
						Bundle bundleVid = new Bundle();
						bundleVid.putInt(QMBundleKeys.VIDEO_RESOURCE_ID_KEY, R.raw.test_4);
						QMCommon.launchDetailsActivityForResult(mContext, bundleVid, "VideoDetails", 10);
					}else{
						QMCommon.launchDetailsActivityForResult(mContext, bundle, "LoginDetails", LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
					}
				}
			
		}
		mSplashAdImageView.startAnimation(fadeoutAnimation);
		mSplashAdImageView.setVisibility(View.GONE);
		// Sent after any activity launch above, so the caller is told of the end only once the
		// next screen has been requested.
		mFinishHandler.sendEmptyMessage(HANDLER_SPLASH_ADS_FINISHED);
	}

	private LoadNewAdTask mTask;



	private class LoadNewAdTask implements Runnable{
		private final static String SPLASH_PREF = "splash_pref";
		private final static String SPLASH_PREF_KEY_AD_ID = "key_ad_splash_id";

		private ArrayList<BannerAd> mSplashAdsArrayList;
		private Iterator<BannerAd> mIterator;

		/**
		 * The iterator is advanced past the last saved id so rotation resumes after it. Example:
		 * with ads A,B,C and saved B, the first run shows C. With saved C, or an id not in the
		 * list, the iterator is exhausted and is reset, so A is shown.
		 */
		public LoadNewAdTask(ArrayList<BannerAd> splashAdsArrayList){
			super();
			SharedPreferences settings = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE);
			String lastAdId = settings.getString(SPLASH_PREF_KEY_AD_ID, "");
			Log.d(LOG_TAG,"last saved AdId is: "+lastAdId);
			mSplashAdsArrayList = splashAdsArrayList;
			if(mSplashAdsArrayList!=null){
				mIterator = mSplashAdsArrayList.iterator();
				if(lastAdId!=null&&!TextUtils.isEmpty(lastAdId.trim())){
					//see if we can find in array:
					while(mIterator.hasNext()){
						if(mIterator.next().getString("bannerAdId").equals(lastAdId)){
							Log.d(LOG_TAG,"has found "+lastAdId);
							break;
						}
					}
					if(!mIterator.hasNext()){
						mIterator = mSplashAdsArrayList.iterator();
					}
				}
			}
		}

		/*
		 * Grab the next ad on the list and display it, then schedule the next rotation.
		 */
		@Override
		public void run() {
			// An empty list ends rotation on the first run.
			if(mSplashAdsArrayList.size()<=0){
				stopRotate();
			}else if(mIterator.hasNext()){
				BannerAd bannerAd = mIterator.next();
				AQuery aQuery = new AQuery(mContext);
				final String imageUrl = bannerAd.getImageUrl();
				Log.d(LOG_TAG,"display new ad: "+bannerAd.getString("bannerAdId"));
				// The id is saved before the image and count check, so an ad that stops rotation
				// is still recorded as last shown.
				storeBannerAdId(bannerAd.getString("bannerAdId"));
				
				mNbSplashTemp += 1;					
				if(imageUrl != null && !TextUtils.isEmpty(imageUrl.trim()) && mNbSplashTemp <=mNbSplash) {
					aQuery.id(mSplashAdImageView).image(imageUrl, true, true, Globals.SCREEN_WIDTH, R.drawable.splash);
					// invoke next handler with rotation interval from banner ad
					String rotationTime = bannerAd.getString("rotateInterval");
					// rotateInterval is read as seconds, so "30" gives 30000 ms. A value that is
					// not numeric makes Long.parseLong throw.
					if(rotationTime == null || rotationTime.length() ==0 || rotationTime.equals("0")){		
						mHandler.postDelayed(this, mDelayMillis);

					}else{
						mHandler.postDelayed(this, Long.parseLong(rotationTime)*1000);
					}
				}else{
					// No image or splash limit reached. Stop rotation.
					stopRotate();
				}
			}else{
				// reached the end of the list, start over
				mIterator = mSplashAdsArrayList.iterator();
				// After the last ad, the iterator restarts and the task reposts with no delay, so
				// the first ad appears at once. mNbSplashTemp is not reset here, so the cap still
				// counts ads across passes.
				mHandler.postDelayed(this, 0);
			}			
		}
		/*
		 * Store AdId in preferences so that we can query array for next ad
		 */
		private void storeBannerAdId(String bannerAdId){
			SharedPreferences settings = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			Log.d(LOG_TAG,"saving: "+bannerAdId);
			editor.putString(SPLASH_PREF_KEY_AD_ID, bannerAdId);
			// commit writes synchronously, so the id is stored before the next run reads it.
			editor.commit();
		}
	}
}
