/*
 * Runs as a JUnit test but serves as a launcher. It starts the backend replacement, resets app
 * state, launches the app and lets the main looper run 15 seconds of looper time. It then prints
 * the home screen's pages of buttons by component title and draws the window into a PNG. Native
 * graphics mode makes the drawn bitmap hold real pixels.
 */
package com.dralatix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dralatix.common.HorizontalPager;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.server.ConferenceServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): starts the backend replacement, launches the app as Android does, prints
 * the home screen and saves its screenshot to target/home.png.
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is up before the launch, so the app's first requests find it.
		ConferenceServer.start();
		AppTestCase.freshInstallOfTheApp();
		ApplicationStart home = AppTestCase.launchApp();
		// Gives the start-up work and screens time to settle before the pager is read.
		AppTestCase.idle(15000);

		HorizontalPager pager = (HorizontalPager) home.findViewById(com.dralatix.FIS2012.R.id.horizontalPager);
		System.out.println("== " + Globals.APP_LONG_NAME + " ==");
		System.out.println(Globals.EVENT_DATE + ", " + Globals.EVENT_LOCATION);
		// Each pager child is taken as a page of rows, and each row as a group of buttons; the
		// casts below rely on this.
		for (int page = 0; page < pager.getChildCount(); page++) {
			System.out.println("-- page " + (page + 1) + " of " + pager.getChildCount());
			ViewGroup rows = (ViewGroup) pager.getChildAt(page);
			for (int r = 0; r < rows.getChildCount(); r++) {
				ViewGroup row = (ViewGroup) rows.getChildAt(r);
				StringBuilder line = new StringBuilder();
				for (int b = 0; b < row.getChildCount(); b++) {
					View button = row.getChildAt(b);
					// Only image buttons with a tag are component buttons. The tag indexes
					// Globals.components, so tag 3 prints the fourth component's title.
					if (button instanceof ImageButton && button.getTag() != null) {
						QMComponent component = Globals.components.get((Integer) button.getTag());
						line.append(String.format("  [%s]", component.title));
					}
				}
				System.out.println(line);
			}
		}

		View root = home.getWindow().getDecorView();
		// Sized from the laid-out decor view; a zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File screenshot = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(screenshot);
		// PNG is lossless, so the quality argument of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + screenshot.getAbsolutePath());
	}
}
