/*
 * Checks the home screen. The horizontal pager must show three pages holding one visible button
 * per configured component, the page dots must follow the current page, and a button tap must
 * start its component with its index. Further tests cover the timed splash ad and the banner ad,
 * the About menu item that opens a web view, and the Settings menu item, which first starts the
 * login for a result and opens settings only after the login result is delivered back.
 */
package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.HorizontalPager;
import com.dralatix.conference.SettingsActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.generic.GenericListActivityTest;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.server.ConferenceServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

public class ApplicationStartTest extends AppTestCase {

	/**
	 * Collects buttons by walking three levels of the layout: pager pages, then rows, then
	 * buttons, in reading order. Only VISIBLE children are kept, so hidden slots are not counted.
	 * Each visible child is cast to ImageButton, so any other view type there throws
	 * ClassCastException.
	 */
	private static List<ImageButton> homeButtons(ApplicationStart home) {
		List<ImageButton> buttons = new ArrayList<ImageButton>();
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.horizontalPager);
		for (int page = 0; page < pager.getChildCount(); page++) {
			ViewGroup rows = (ViewGroup) pager.getChildAt(page);
			for (int r = 0; r < rows.getChildCount(); r++) {
				ViewGroup row = (ViewGroup) rows.getChildAt(r);
				for (int b = 0; b < row.getChildCount(); b++) {
					if (row.getChildAt(b).getVisibility() == View.VISIBLE) {
						buttons.add((ImageButton) row.getChildAt(b));
					}
				}
			}
		}
		return buttons;
	}

	@Test
	public void theHomeScreenShowsOneButtonPerComponentOnThreePagesWithTheirDotsAndATapStartsIt() throws Exception {
		ApplicationStart home = launchApp();

		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.horizontalPager);
		assertEquals(3, pager.getChildCount());
		List<ImageButton> buttons = homeButtons(home);
		// One visible button per entry in Globals.components: the button count must equal the
		// component count.
		assertEquals(Globals.components.size(), buttons.size());
		ImageView dots = (ImageView) home.findViewById(R.id.swipeButton);
		assertEquals(View.VISIBLE, dots.getVisibility());
		// Jumps to page index 2, the third page, without animation, so the dots image switches to
		// the third-screen drawable at once.
		pager.setCurrentScreen(2, false);
		assertEquals(R.drawable.flip_dots_screen3, shadowOf(dots.getDrawable()).getCreatedFromResId());

		// Index 3 is the fourth visible button in reading order. Its tag holds the index of its
		// component in Globals.components.
		ImageButton speakers = buttons.get(3);
		QMComponent component = Globals.components.get((Integer) speakers.getTag());
		assertEquals("Speakers", component.title);
		speakers.performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals("com.dralatix.conference.speaker.SpeakersActivity", started.getComponent().getClassName());
		// The started intent must carry the same component index, 3, that the button's tag pointed
		// to.
		assertEquals(3, started.getIntExtra("component_index", -1));
	}

	@Test
	public void theSplashShowsItsAdThenHidesAndTheBannerShowsAnAd() throws Exception {
		ConferenceServer.start();
		ApplicationStart home = launchApp();
		View splash = home.findViewById(R.id.splashscreenButton);
		assertEquals(View.VISIBLE, splash.getVisibility());

		// Each idle advances the clock by 5100 ms. After the first, the splash ad id is saved in
		// preferences and the splash stays up until its image is set. The second idle must hide
		// it.
		idle(5100);
		assertEquals("BA1", home.getSharedPreferences("splash_pref", 0).getString("key_ad_splash_id", ""));
		assertEquals(View.VISIBLE, splash.getVisibility());
		waitFor(() -> ((ImageButton) splash).getDrawable() != null);
		idle(5100);
		assertEquals(View.GONE, splash.getVisibility());

		View banner = home.findViewById(R.id.mainBannerAd);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Only the prefix is checked, so any sponsor page on the server satisfies the banner tap.
		assertTrue(browser.getDataString().startsWith(ConferenceServer.BASE_URL + "/sponsors/"));
	}

	@Test
	public void aboutShowsTheInfoLiteralInTheWebView() throws Exception {
		ApplicationStart home = launchApp();
		shadowOf(home).clickMenuItem(R.id.main_about);

		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(QMWebActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("WebView", about.getStringExtra("detail_key"));
		QMWebActivity web = follow(about);
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) web.findViewById(R.id.qmWebViewWebView))
				.getLastLoadDataWithBaseURL();
		assertNotNull(loaded);
		assertTrue(loaded.data.contains("FIS 2012"));
	}

	@Test
	public void theMenuOffersSettingsWhichAsksForTheLoginFirstThenOpensSettings() throws Exception {
		ConferenceServer.start();
		ApplicationStart home = launchApp();
		// A RoboMenu is filled by calling onCreateOptionsMenu and onPrepareOptionsMenu directly,
		// and the last item must be Settings.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		home.onPrepareOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.main_update));
		MenuItem settings = menu.getItem(menu.size() - 1);
		assertEquals("Settings", settings.getTitle());

		home.onOptionsItemSelected(settings);
		// Settings starts the login for a result instead of opening at once.
		Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.dralatix.conference.login.LoginActivity", login.getComponent().getClassName());

		LoginActivity screen = GenericListActivityTest.logIn(login, "jane.doe@example.com", "fis2012");
		// The login screen's own result code and intent are delivered back to the home screen, and
		// only then must the home screen start the settings screen.
		shadowOf(home).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Intent settingsScreen = shadowOf(home).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settingsScreen.getComponent().getClassName());
	}
}
