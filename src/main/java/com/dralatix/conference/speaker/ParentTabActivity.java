package com.dralatix.conference.speaker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.search.SpeakerSearchActivity;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.utility.ActivityUtility;

/**
 * Base for tabbed speaker screens. It builds one tab per configured QMTab, and each tab hosts a
 * SpeakersTabFragment.
 */
public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	private TabWidget mTabWidget;

	/**
	 * Invoked by the system when this screen is displayed. This is called for
	 * the initial instance only.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setTabs() {

		// determine number of tabs "N"
		int numTabs = qComponent.tabs.size();

		// track the current index
		int currentIndex = 0;

		// add the tabs
		for (int i = 0; i < numTabs; i++) {
			// Tag and tab order both follow the list index, e.g. the third tab gets tag "tag2" and
			// tab_order 2.
			QMTab aTab = qComponent.tabs.get(i);

			// Tab Tag is sequential from 0 to (N-1)
			TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + i);
			
			// getIdentifier returns 0 when no drawable has that name. If building the indicator
			// throws NotFoundException, it is rebuilt with icon id 0.
			int iconId = getResources().getIdentifier(aTab.icon, "drawable",
					getPackageName());
			try {
				aSpec.setIndicator(buildIndicator(aTab.title, iconId));
			} catch (Resources.NotFoundException e) {
				aSpec.setIndicator(buildIndicator(aTab.title, 0));
			}

			// Each tab shows a speaker list for its own tab order
			Intent intent = new Intent(this, SpeakersTabFragment.class);
			Bundle b = new Bundle();
			// The child reads tab_order as an index into qComponent.tabs, so it must equal the
			// loop index i.
			b.putInt("component_index", this.getComponentIndex());
			b.putInt("tab_order", i);
			intent.putExtras(b);
			aSpec.setContent(intent);	

			
			// Add the tab to the TabHost object
			mTabHost.addTab(aSpec);
			
			// If the argument of the current tab matches the current date,
			// current tab index is set to the current tab.
			if (DateTimeExtensions.getCurrentDateString().equals(aTab.argument)) {
				// A later match overwrites an earlier one. With no match, tab 0 stays current.
				currentIndex = i;
			}else{
				mTabHost.setSelected(false);
			}

		}

		// set the current tab to the last tab whose argument matches today's
		// date
		mTabHost.setCurrentTab(currentIndex);
		// The listener is set after setCurrentTab, so the initial selection does not reach
		// onTabChanged.
		mTabHost.setOnTabChangedListener(this);
	}

	public void onTabChanged(String tabId) {
	}

	@Override
    protected void setupActivity() {
		super.setupActivity();
		// get handles for the tab host and the tab widget
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
    }

	public void launchSearchView() {
		Intent intent = new Intent(this, SpeakerSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	public void setRightMiddleBarButton(final Context c, String text) {

		// Opens an email composer whose body is the prepared notes. The text argument is not used.
		final String myBody = MyNote.prepareNotes(c, null);

		ActivityUtility.showEmailComposer(c,"", "Speaker notes", myBody);

	}

	public void setCenterMiddleBarButton(final Context c, String text) {
	}
	
	public void setLeftMiddleBarButton(final Context c, String text) {
	}

}
