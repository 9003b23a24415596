/*
 * Base tab activity that builds one tab per entry of qComponent.tabs. An entry whose argument
 * names a class launches that activity; any other argument is a literal key whose URL is opened in
 * QMWebActivity. Subclasses must set a layout with a tab host and call setupActivity before
 * setTabs, since setTabs uses the host cached there; styling and binding are empty hooks.
 */
package com.dralatix.conference.gameon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.User;

public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	private TabWidget mTabWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		// Cached here because setTabs dereferences mTabHost, so setTabs must run after this.
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
	}

	protected void styleViews() {
	}

	protected void bindContents() {
	}

	protected void setTabs() {
		int numberOfTabs = qComponent.tabs.size();

		for(int i = 0;i<numberOfTabs;i++) {
			QMTab aTab = qComponent.tabs.get(i);
			// Tags follow list position: tag0, tag1 and so on.
			TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag"+i);
			// getIdentifier returns 0 when no drawable has the icon's name.
			int iconResource = getResources().getIdentifier(aTab.icon, "drawable", getPackageName());
			// If building the indicator with that resource throws NotFoundException, it is built
			// again with resource 0.
			try {
				aSpec.setIndicator(buildIndicator(aTab.title, iconResource));
			} catch(Resources.NotFoundException e) {
				aSpec.setIndicator(buildIndicator(aTab.title, 0));
			}

			// An argument containing "fragment" in any letter case is loaded as a fully qualified
			// class name; for example one ending in GameOnCheckInTabFragment1 matches.
			if(aTab.argument.toLowerCase().contains("fragment")) {
				Class<?> classToLoad = null;
				try {
					classToLoad = Class.forName(aTab.argument);
					Intent intent = new Intent(ParentTabActivity.this, classToLoad);
					Bundle bundle = new Bundle();
					// The started activity receives this screen's component index under
					// component_index.
					bundle.putInt("component_index", getComponentIndex());
					intent.putExtras(bundle);
					aSpec.setContent(intent);
					mTabHost.addTab(aSpec);
				} catch (ClassNotFoundException e) {
					// A class that can't be found is reported and its tab skipped, while later
					// tabs keep tags numbered by their list position.
					Globals.showDebugMessage(this,"ClassNotFoundException - " +  aTab.argument + "Failed to load class from xml");
				}
			} else {
				String url = Literal.getLiteralByKey(aTab.argument).getString("AndroidStr");
				// Only the leaderboard tab has the user's attendee id appended as a path segment,
				// so a literal URL U becomes U/ followed by the id.
				if(aTab.argument.equals("gameOnLeaderBoard")) {
					url += "/"+User.getUserAttendeeId();
				}
				Intent intent = new Intent(ParentTabActivity.this, QMWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activity_title", aTab.title);
				// Web tabs load from the web with JavaScript and zooming enabled and the header
				// flag set to false.
				bundle.putBoolean("activityShowHeaderBoolean", false);
				bundle.putString(QMBundleKeys.QM_WEBVIEW_URL, url);
				bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, true);
				bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, true);
				bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, true);
				intent.putExtras(bundle);
				aSpec.setContent(intent);
				mTabHost.addTab(aSpec);
			}
		}

		// Set after all tabs are added; this class's onTabChanged does nothing unless a subclass
		// overrides it.
		mTabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String arg0) {
	}

	@Override
	public void setRightMiddleBarButton(Context context, String buttonTitle) {
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String buttonTitle) {
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String buttonTitle) {
	}
}
