/*
 * Abstract home screen that builds one icon button per configured component and lays them out as
 * pages of a grid inside a HorizontalPager. In onCreate it sets the layout, initialises globals
 * and analytics, and detects a tablet from the WebView user agent. That flag must be set before
 * layoutButtons, because the grid size depends on it. The same method then sets the background,
 * registers for C2DM push messages, sets up the banner ad and starts a background message updater.
 * Subclasses supply the click listener through buttonResponder. Banners rotate only between
 * onStart and onStop, and the updater is stopped in onDestroy.
 */
package com.dralatix.conference.start;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.HorizontalPager;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BackgroundMessageUpdater;
import com.dralatix.utility.RotatingBannerAds;
import com.dralatix.utility.SplashBannerAds;

import java.util.ArrayList;

public abstract class ParentActivity extends QMActivity {
	/**
	 * Static, so its value is shared by every instance for the life of the process.
	 */
	protected static boolean firstStart = true;
	protected RotatingBannerAds mBanners;
	protected SplashBannerAds mSplashBanners;
	protected boolean isTablet = false;
	protected RelativeLayout mMainContentView;
	protected ImageView mMainHeaderView;
	protected ImageButton splashScreenButton = null;
	protected HorizontalPager hScrollPager;
	protected ImageView mBannerAdImageView;
	protected BackgroundMessageUpdater mMessageUpdater;
	protected AQuery aQuery = null;
	/**
	 * Fraction of the window height given to the icon grid; calculateMainIconTopMarginInPixels
	 * spreads what is left over between rows.
	 */
	private final static float HORIZONTAL_PAGER_HEIGHT_RATIO = .57f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Globals.setContext(this);
		aQuery = new AQuery(this);
		ActivityUtility.isFirstTimeLaunch(this);
		QuickAnalytics.startSession(this,"");

		Globals.getWindowHeight(ParentActivity.this);
		Globals.getWindowWidth(ParentActivity.this);
		hScrollPager = (HorizontalPager) findViewById(R.id.horizontalPager);

		mMainHeaderView = (ImageView) findViewById(R.id.mainHeaderView);
		mMainContentView = (RelativeLayout) findViewById(R.id.mainContentLayout);
		// Must run after setContentView, because it looks up a WebView in the inflated layout.
		isTablet = isDeviceATablet();

		layoutButtons();
		
		View mainLayout = findViewById(R.id.mainRelativeLayout);
		// The background drawable is resolved by name at run time; getIdentifier returns 0 when no
		// drawable has that name.
		int mainBg = getResources().getIdentifier(
				Globals.MAIN_VERTICAL_BACKGROUND, "drawable", getPackageName());
		mainLayout.setBackgroundResource(mainBg);

		// C2DM
		Intent registrationIntent = new Intent(
				"com.google.android.c2dm.intent.REGISTER");
		// Registers with C2DM through the Google services package, passing a PendingIntent that
		// identifies this app and the sender account.
		registrationIntent.setPackage("com.google.android.gsf");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0,
				new Intent(), 0));
		registrationIntent.putExtra("sender", "push-sender@mail.example");
		startService(registrationIntent);

		// Banners
		mBannerAdImageView = (ImageView) findViewById(R.id.mainBannerAd);
		// The banner view is optional in the layout.
		if (mBannerAdImageView != null) {
			if (Globals.ALLOW_BANNER_AD) {
				// mBanners stays null unless banner ads are allowed, which is why onStart and
				// onStop check it.
				mBanners = new RotatingBannerAds(this, mBannerAdImageView, "");
				mBannerAdImageView.setVisibility(View.VISIBLE);
			} else {
				mBannerAdImageView.setVisibility(View.VISIBLE);
			}
		}

		// Message Updater
		mMessageUpdater = new BackgroundMessageUpdater(getApplicationContext());
		mMessageUpdater.startMessageUpdate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void setupHorizontalPagerLayouts(ImageButton sampleButton) {
		int numOfColumns = Globals.HOME_NUMBER_OF_COLUMNS;
		int numOfRows = Globals.HOME_NUMBER_OF_ROWS;
		// adjust numOfRows and numOfColumns based on tablet flag
		if (isTablet) {
			int tabletNumOfColumns = Globals.HOME_TABLET_NUMBER_OF_COLUMNS;
			numOfRows = Globals.HOME_TABLET_NUMBER_OF_ROWS;
		}

		// adjust the height of the Horizontal Pager to add a top margin for
		// buttons
		int mainIconTopMarginInPixels = calculateMainIconTopMarginInPixels(
				sampleButton.getBackground().getMinimumHeight(), numOfRows);

		int iconHeightPixelsFirstRow = sampleButton.getBackground()
				.getMinimumHeight();
		int iconHeightPixelsForOtherRows = iconHeightPixelsFirstRow
				+ mainIconTopMarginInPixels;
		// Only the first row has no top margin. Example: icon height 100, 3 rows and window height
		// 1000 give available 570, excess 270, margin 270/4 = 67, so the pager height is 100 +
		// 2*167 = 434.
		int totalHeighOfAllIconsPerPage = iconHeightPixelsFirstRow
				+ (numOfRows - 1) * iconHeightPixelsForOtherRows;
		hScrollPager.getLayoutParams().height = totalHeighOfAllIconsPerPage;

	}

	/**
	 * Places buttons in row-major order, numOfColumns*numOfRows per page, each page a vertical
	 * LinearLayout of horizontal rows added to the pager. It needs at least one button, because
	 * get(0) supplies the drawable used for sizing.
	 */
	protected void addMainIconImageButtonsToHorizontalPager(
			ArrayList<ImageButton> mainScreenImageButtons) {

		int numOfColumns = Globals.HOME_NUMBER_OF_COLUMNS;
		int numOfRows = Globals.HOME_NUMBER_OF_ROWS;
		// adjust numOfRows and numOfColumns based on tablet flag
		if (isTablet) {
			numOfColumns = Globals.HOME_TABLET_NUMBER_OF_COLUMNS;
			numOfRows = Globals.HOME_TABLET_NUMBER_OF_ROWS;
		}

		int totalNumberOfIconsPerPage = numOfColumns * numOfRows;
		int currentColumnNumber = 1;
		int currentRowNumber = 1;

		// Set up the main Horizontal Pager Layout Parameters
		LinearLayout.LayoutParams verticalPageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// set up a horizontal layout for each row
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Create LinearLayout Layout Parameters for ImageButtons based on
		// resolution.
		LinearLayout.LayoutParams iconImageButtonLayoutParams = getMainIconLayoutParamsForDevice(
				mainScreenImageButtons.get(0), numOfRows, numOfColumns);
		LinearLayout.LayoutParams lastIconRowForPageImageButtonLayoutParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) iconImageButtonLayoutParams);
		// Giving the last column a right margin equal to the left gap makes each full row
		// symmetric across the screen.
		lastIconRowForPageImageButtonLayoutParams.rightMargin = lastIconRowForPageImageButtonLayoutParams.leftMargin;

		LinearLayout pageLayout = null;
		LinearLayout[] iconRowLayouts = null;

		for (int i = 0; i < mainScreenImageButtons.size(); i++) {
			// For example, with 3 columns and 3 rows, indexes 0, 9 and 18 each open a new page.
			boolean startOfNewPage = (i % totalNumberOfIconsPerPage == 0);
			if (startOfNewPage) {
				// create a new page layout.
				pageLayout = new LinearLayout(this);
				pageLayout.setOrientation(LinearLayout.VERTICAL);
				pageLayout.setLayoutParams(verticalPageLayoutParams);
				// create the subsequent rows, if more than one.
				iconRowLayouts = new LinearLayout[numOfRows];
			}

			// Rows are created lazily, so a partly filled page only adds rows that received a
			// button.
			LinearLayout iconRow = iconRowLayouts[currentRowNumber - 1];
			if (iconRow == null) {
				// set up a horizontal layout for each row
				iconRow = new LinearLayout(this);
				iconRow.setOrientation(LinearLayout.HORIZONTAL);
				iconRow.setLayoutParams(rowLayoutParams);
				iconRowLayouts[currentRowNumber - 1] = iconRow;
			}


			LinearLayout.LayoutParams layoutParamsForIcon = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) iconImageButtonLayoutParams);

			// Columns before the last increment the column counter. The last column resets it to 1
			// and moves to the next row, wrapping to row 1 after the last row, which lines up with
			// the end of a page.
			if (currentColumnNumber < numOfColumns) {
				// add the image button to the current row
				currentColumnNumber++;
				// First-row icons get no top margin, matching the height computed in
				// setupHorizontalPagerLayouts.
				if (currentRowNumber == 1) {
					layoutParamsForIcon.topMargin = 0;
				}
			} else {

				layoutParamsForIcon = new LinearLayout.LayoutParams(
						(ViewGroup.MarginLayoutParams) lastIconRowForPageImageButtonLayoutParams);
				if (currentRowNumber == 1) {
					layoutParamsForIcon.topMargin = 0;
				}
				if (currentRowNumber < numOfRows) {
					currentRowNumber++;
				} else {
					currentRowNumber = 1;
				}
				currentColumnNumber = 1;
			}

			// add the appropriate image button to this row with the matching
			// images
			ImageButton mainIconButton = mainScreenImageButtons.get(i);
			mainIconButton.setLayoutParams(layoutParamsForIcon);
			iconRow.addView(mainIconButton);

			boolean endOfPage = ((i + 1) % totalNumberOfIconsPerPage == 0);
			// A page is closed when it is full or when the last button has been placed.
			if (endOfPage || (i + 1) == mainScreenImageButtons.size()) {

				// check if all icon placements for one page are complete
				if (currentColumnNumber <= numOfColumns
						&& currentRowNumber == 1
						&& currentColumnNumber != 1) {
					for (; currentColumnNumber <= numOfColumns; currentColumnNumber++) {
						ImageButton dummyButton = new ImageButton(this);
						dummyButton.setVisibility(View.INVISIBLE);
						// The dummy copies the first button's background so it takes the same size
						// as a real icon.
						dummyButton.setBackgroundDrawable(mainScreenImageButtons
								.get(0).getBackground());

						LinearLayout.LayoutParams layoutParamsForDummyIcon = new LinearLayout.LayoutParams(
								(ViewGroup.MarginLayoutParams) iconImageButtonLayoutParams);
						if (currentColumnNumber == numOfColumns) {
							layoutParamsForDummyIcon = new LinearLayout.LayoutParams(
									(ViewGroup.MarginLayoutParams) lastIconRowForPageImageButtonLayoutParams);
							if (currentRowNumber == 1) {
								layoutParamsForIcon.topMargin = 0;
							} else {
								layoutParamsForIcon.topMargin = iconImageButtonLayoutParams.topMargin;
							}
						}
						dummyButton
								.setLayoutParams(layoutParamsForDummyIcon);
						iconRowLayouts[currentRowNumber - 1].addView(dummyButton);
					}
				}
				// add all the rows for this page to the page layout
				for (int j = 0; j < iconRowLayouts.length; j++) {
					if (iconRowLayouts[j] != null) {
						pageLayout.addView(iconRowLayouts[j]);
					}

				}
				/* add the entire page to the Horizontal Pager Scroller */
				hScrollPager.addView(pageLayout);
			}
		}

	}

	/**
	 * Returns the LayoutParams object with the correct icon width / height and
	 * margin buffers between icons
	 * 
	 * @param aButton
	 * @param numberOfRows
	 * @param numberOfColumns
	 * @return layoutParams
	 */
	protected LinearLayout.LayoutParams getMainIconLayoutParamsForDevice(
			ImageButton aButton, int numberOfRows, int numberOfColumns) {

		// Computes the horizontal gap as (screen width − icon width × columns) / (columns + 1).
		// For example, width 480, icon 120 and 3 columns give 120/4 = 30, and
		// 30+120+30+120+30+120+30 = 480.
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		int iconWidthInPixels = aButton.getBackground().getMinimumWidth();
		int iconHeightInPixels = aButton.getBackground().getMinimumHeight();

		int screenWidthInPixels = Globals.getWindowWidth(ParentActivity.this);

		int totalPixelWidthOfIcons = iconWidthInPixels * numberOfColumns;

		int excessWidthPixelsOutsideOfAllIcons = screenWidthInPixels
				- totalPixelWidthOfIcons;
		int availablePixelsPerIconForPadding = (int) (excessWidthPixelsOutsideOfAllIcons / (numberOfColumns + 1));

		int availablePixelsPerIconForHeightPadding = calculateMainIconTopMarginInPixels(
				iconHeightInPixels, numberOfRows);

		// When the icons are wider than the screen the gap is negative, so both margins are set to
		// 0.
		if (availablePixelsPerIconForPadding >= 1) {
			iconLayoutParams.leftMargin = availablePixelsPerIconForPadding;
		} else {
			iconLayoutParams.leftMargin = 0;
			iconLayoutParams.rightMargin = 0;
		}
		// A zero or negative vertical gap leaves topMargin at its default.
		if (availablePixelsPerIconForHeightPadding >= 1) {
			iconLayoutParams.topMargin = availablePixelsPerIconForHeightPadding;
		}
		return iconLayoutParams;
	}

	/**
	 * Returns the layout initial top margin for the horizontal pager given the
	 * number of rows and the height of the separate rows main icons.
	 * 
	 * @return topMarginExcessHeight
	 */
	protected int calculateMainIconTopMarginInPixels(int iconImageHeight,
			int numberOfRows) {
		// Integer division truncates, and the result is negative when the icons need more than the
		// allotted 57% of the window height.
		int screenHeightInPixels = Globals.getWindowHeight(ParentActivity.this);
		int totalPixelHeightOfIcons = iconImageHeight * numberOfRows;
		int screenHeightAvailableForIcons = (int) (screenHeightInPixels * (double) HORIZONTAL_PAGER_HEIGHT_RATIO);
		int excessHeightPixelsOutisdeOfAllIcons = screenHeightAvailableForIcons
				- totalPixelHeightOfIcons;
		return (int) (excessHeightPixelsOutisdeOfAllIcons / (numberOfRows + 1));

	}

	/**
	 * Called once per button in layoutButtons. Each button's tag is its index in
	 * Globals.components.
	 */
	protected abstract View.OnClickListener buttonResponder();

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {
	}

	/**
	 * Determine if this is the first time this application starts
	 * 
	 * @return true if this is the first time this application starts
	 */
	protected boolean isFirstApplicationStart() {
		// The stored flag defaults to true and is set to false on the first call, so only the
		// first call after install or a data wipe returns true.
		boolean firstApplicationStart = true;
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
				MODE_PRIVATE);
		boolean promptFeedbackFlag = prefs.getBoolean(
				"firstOnActivityResult", true);
		if (promptFeedbackFlag) {
			// first start: clear the flag for later starts
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firstOnActivityResult", false);
			editor.commit();
		} else {
			firstApplicationStart = false;
		}
		return firstApplicationStart;
	}

	private void layoutButtons() {
		ArrayList<QMComponent> comps = Globals.components;
		int compsSize = comps.size();

		ImageView pageButton = (ImageView) this.findViewById(R.id.swipeButton);
		// The swipe indicator is shown only when there are more than nine components.
		if (compsSize <= 9) {
			pageButton.setVisibility(View.GONE);
		} else {
			pageButton.setVisibility(View.VISIBLE);
		}

		ArrayList<ImageButton> mainIconImageButtons = new ArrayList<ImageButton>();
		for (int i = 0; i < compsSize; i++) {
			QMComponent comp = comps.get(i);
			ImageButton aButton = new ImageButton(this);
			aButton.setVisibility(View.VISIBLE);
			aButton.setTag(i);

			int imageRsId = getResources().getIdentifier(
					comp.mainIconSelector, "drawable", getPackageName());
			// The mainIconSelector drawable is preferred and comp.icon is the fallback; if neither
			// name resolves, id 0 is passed.
			if (imageRsId != 0) {
				aButton.setBackgroundResource(imageRsId);
			} else {
				imageRsId = getResources().getIdentifier(comp.icon, "drawable",
						getPackageName());
				aButton.setBackgroundResource(imageRsId);
			}
			aButton.setOnClickListener(buttonResponder());
			mainIconImageButtons.add(aButton);
		}
		addMainIconImageButtonsToHorizontalPager(mainIconImageButtons);
		if (!mainIconImageButtons.isEmpty()) {
			setupHorizontalPagerLayouts(mainIconImageButtons.get(0));
		}
		// Keeps the page-dot image in step with the visible page.
		hScrollPager.setOnScreenSwitchListener(onScreenSwitchListener);
	}

	protected final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		/** Called when screen is switched */
		public void onScreenSwitched(int screen) {
			// Screen 3 reuses the first-screen dots image, and screens above 3 leave the image
			// unchanged.
			switch (screen) {
			case 0:
				ImageView pageButton = (ImageView) findViewById(R.id.swipeButton);
				pageButton.setImageResource(R.drawable.flip_dots_screen1);
				break;
			case 1:
				ImageView pageButton2 = (ImageView) findViewById(R.id.swipeButton);
				pageButton2.setImageResource(R.drawable.flip_dots_screen2);
				break;
			case 2:
				ImageView pageButton3 = (ImageView) findViewById(R.id.swipeButton);
				pageButton3.setImageResource(R.drawable.flip_dots_screen3);
				break;
			case 3:
				ImageView pageButton4 = (ImageView) findViewById(R.id.swipeButton);
				pageButton4.setImageResource(R.drawable.flip_dots_screen1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decides tablet versus phone from the default WebView user agent: the device counts as a
	 * tablet when the agent lacks "mobile" in any letter case.
	 */
	private boolean isDeviceATablet() {
		boolean isTablet = true;

		String userAgentId = "mobile";
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);

		WebView qWV = (WebView) mainLayout
				.findViewById(R.id.tabletTestWebview);
		qWV.setVisibility(View.VISIBLE);
		String userAgentString = qWV.getSettings().getUserAgentString();
		qWV.setVisibility(View.GONE);
		// The probe WebView is removed after use, so this only works once per inflated layout.
		mainLayout.removeView(qWV);

		isTablet = !userAgentString.toLowerCase().contains(userAgentId);

		return isTablet;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mBanners != null) {
			// Banner rotation runs only while the activity is visible.
			mBanners.startRotate();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBanners != null) {
			mBanners.stopRotate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the updater started in onCreate.
		mMessageUpdater.stopMessageUpdate();
	}
}
