package com.dralatix.conference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.configuration.Globals;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the attendee, exhibitor, sponsor and search screens: the home tap, list rows, search and scope. */
public abstract class ExhibitionTestCase extends AppTestCase {

	/** Starts the app and taps the home button of the component that names the given class. */
	public static <T extends Activity> T openFromHome(Class<T> type) throws Exception {
		ApplicationStart home = launchApp();
		// Tag i on the home button matches index i of Globals.components.
		for (int i = 0; i < Globals.components.size(); i++) {
			if (type.getName().equals(Globals.components.get(i).className)) {
				// findViewWithTag compares with equals, so the boxed i matches an Integer tag.
				home.findViewById(R.id.horizontalPager).findViewWithTag(i).performClick();
				return follow(shadowOf(home).getNextStartedActivity());
			}
		}
		// Fails when the configuration has no home button for that class.
		throw new AssertionError(type.getName() + " is no home component");
	}

	/** The view the list shows at a position. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Waits until the image view shows the server's image (a 64 pixel PNG), not the fallback. */
	public static void waitForServerImage(ListView list, int position, int imageId) throws Exception {
		// getChildAt counts attached children, so this works only for rows on screen while the
		// list is at the top.
		waitFor(() -> {
			View row = list.getChildAt(position);
			Drawable image = row == null ? null : ((ImageView) row.findViewById(imageId)).getDrawable();
			// The server's image is 64 pixels wide. Any other drawable, or a bitmap of another
			// width, keeps the wait going.
			return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 64;
		});
	}

	/** Presses the hardware search key. */
	public static void pressSearchKey(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
	}

	/** Opens the scope pop-up of a search screen and taps the item with the given title. */
	public static void chooseScope(Activity search, String title) {
		View scope = search.findViewById(R.id.scopeButton);
		// 10 ms lets a layout pass run. A zero-sized button could not be tapped by a user, so the
		// test fails instead of clicking it.
		idle(10);
		if (scope.getWidth() == 0 || scope.getHeight() == 0) {
			throw new AssertionError("the scope button has no size to tap");
		}
		scope.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < items.getChildCount(); i++) {
			// Items are matched by the text of R.id.title, and the first match is tapped.
			if (title.equals(text(items.getChildAt(i), R.id.title))) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no scope " + title);
	}

	/** Types into a search screen and waits until its list shows the given number of rows. */
	public static ListView typeSearch(Activity search, String text, int rows) throws Exception {
		((EditText) search.findViewById(R.id.searchEditText)).setText(text);
		final ListView list = (ListView) search.findViewById(R.id.searchListView);
		// Waits for exactly that count. Any other settled count times out after 10 s.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}
}
