/*
 * Cycles the banner ads of one type through an ImageView, using a Handler tied to the thread that
 * constructs this object. startRotate loads the ads and posts the task. The task shows the next
 * ad, points the view's click at that ad's link and posts itself again after the ad's interval.
 * stopRotate removes the pending task and is needed to end the loop.
 */
package com.dralatix.utility;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.model.BannerAd;

import java.util.ArrayList;

/** Shows the banner ads of a type one after another in an ImageView; a tap opens the ad's link. */
public class RotatingBannerAds {

	private static String LOG_TAG = RotatingBannerAds.class.getSimpleName();

	/**
	 * The default pause between ads when an ad gives no interval.
	 */
	private static long mDelayMillis = 5000;

	private Context mContext;
	private ImageView mBannerImageView;
	private String mBannerType;
	private Handler mHandler = new Handler();
	private ArrayList<BannerAd> mBannerAds;
	private int mIndex = 0;

	public RotatingBannerAds(Context context, ImageView bannerImageView, String bannerType) {
		mContext = context;
		mBannerImageView = bannerImageView;
		mBannerType = bannerType;
	}

	public void startRotate() {
		Log.d(LOG_TAG, "startRotate()");
		mBannerAds = BannerAd.getBannerAds(BannerAd.getBannerAdsListByBannerType(mBannerType));
		// Removing the task first keeps a second startRotate from running two loops at once.
		mHandler.removeCallbacks(mTask);
		mHandler.post(mTask);
	}

	public void stopRotate() {
		Log.d(LOG_TAG, "stopRotate()");
		mHandler.removeCallbacks(mTask);
	}

	private Runnable mTask = new Runnable() {
		@Override
		public void run() {
			// With no ads the task does not post itself again, so rotation stops until the next
			// startRotate.
			if (mBannerAds.isEmpty()) {
				return;
			}
			// mIndex keeps counting across restarts and wraps by the current list size: with 3 ads
			// it shows 0, 1, 2, 0 and so on.
			final BannerAd bannerAd = mBannerAds.get(mIndex % mBannerAds.size());
			mIndex++;
			String imageUrl = bannerAd.getImageUrl();
			if (imageUrl != null) {
				new AQuery(mContext).id(mBannerImageView).image(imageUrl, true, true, 0, R.drawable.image_banner_placeholder);
			}
			mBannerImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String link = bannerAd.getString(BannerAd.Url);
					if (!TextUtils.isEmpty(link)) {
						ActivityUtility.openInDeviceBrowser(mContext, link);
					}
				}
			});
			String rotationTime = bannerAd.getString(BannerAd.RotateInterval);
			if (TextUtils.isEmpty(rotationTime) || rotationTime.equals("0")) {
				mHandler.postDelayed(this, mDelayMillis);
			} else {
				// RotateInterval is in seconds, e.g. "10" waits 10000 ms, and it must be a whole
				// number.
				mHandler.postDelayed(this, Long.parseLong(rotationTime) * 1000);
			}
		}
	};
}
