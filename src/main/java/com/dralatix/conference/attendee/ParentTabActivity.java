/*
 * Builds one tab for each entry in the component's tab list, and each tab shows an
 * AttendeeTabFragment started with that tab's argument. setupActivity must run before setTabs,
 * because it fetches the tab host that setTabs fills.
 */
package com.dralatix.conference.attendee;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.configuration.QMTab;

public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {
	
	private TabHost mTabHost;
	private TabWidget mTabWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setTabs(){
		
		int numberOfTabs = qComponent.tabs.size();
		for(int i = 0; i < numberOfTabs; i++){
			QMTab aTab = qComponent.tabs.get(i);

			TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + i);
			
			// getIdentifier returns 0, not an exception, when no drawable has that name.
			int drawableId = getResources().getIdentifier(aTab.icon, "drawable", getPackageName());
			
			// If building the indicator with the looked-up id throws NotFoundException, the
			// indicator is built again with id 0.
			try{
				aSpec.setIndicator(buildIndicator(aTab.title, drawableId));
	        } catch (Resources.NotFoundException e){
	        	aSpec.setIndicator(buildIndicator(aTab.title, 0));
	        }
           
            Intent intent = new Intent(this, AttendeeTabFragment.class);
            Bundle b = new Bundle();
            // The tab's argument reaches AttendeeTabFragment as componentArgument, where it
            // becomes the sort order for that tab's query.
            b.putString("componentArgument", aTab.argument);
            intent.putExtras(b);
            
            aSpec.setContent(intent);
			
			mTabHost.addTab(aSpec);
			// Setting the same listener again on each pass has the same effect as setting it once.
			mTabHost.setOnTabChangedListener(this);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
	}
	
	@Override
	protected void setupActivity(){
		super.setupActivity();
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String string) {		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String string) {		
	}

	@Override
	public void setRightMiddleBarButton(Context c, String string) {		
	}
}
