/*
 * Hosts the survey tabs: setTabs builds one tab per configured tab entry, each showing
 * SurveysTabFragment with that entry's argument as componentArgument, and it opens on the tab
 * whose argument is today's date string. setupActivity caches the TabHost and TabWidget, and
 * setTabs relies on mTabHost, so setupActivity must run first.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.configuration.QMTab;

public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener{
    
    private TabHost mTabHost;
    private TabWidget mTabWidget;
    
    private Button mSearchButton; 
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
	@Override
	protected void setupActivity() {
	    
        super.setupActivity();
        
        mTabHost = super.getTabHost();
        mTabWidget = super.getTabWidget();
        
    }
    
	@Override
	protected void setTabs() {
		
		int indexOfCurrentTabByDate = 0;

		
        int size = qComponent.tabs.size();
        for(int i = 0; i < size; i++) {
            QMTab aTab = qComponent.tabs.get(i);
            // Tags are tag0, tag1 and so on, by position.
            TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag"+i);
            
        	// getIdentifier resolves the icon name from the tab config to a drawable id in this
        	// package, or 0 when none matches.
        	int drawable = getResources().getIdentifier(aTab.icon, "drawable", getPackageName());
			
			try {
	        	aSpec.setIndicator(this.buildIndicator(aTab.title, drawable));
			} catch(Resources.NotFoundException e) {
	        	aSpec.setIndicator(this.buildIndicator(aTab.title, 0));
			}
        	
        	Intent intent = new Intent(this,SurveysTabFragment.class);
            
            Bundle extras = new Bundle();
            extras.putString("componentArgument", aTab.argument);
            intent.putExtras(extras);
                    
            aSpec.setContent(intent);
            mTabHost.addTab(aSpec);
            // When several arguments equal today's date, the last one wins; with none, tab 0 is
            // opened.
            if(DateTimeExtensions.getCurrentDateString().equals(aTab.argument)) {
            	indexOfCurrentTabByDate = i;
            } else {
            	mTabHost.setSelected(false);
            }
            
		}
        mTabHost.setCurrentTab(indexOfCurrentTabByDate);
        mTabHost.setOnTabChangedListener(this);
        
	}
	
	@Override
	public void setRightMiddleBarButton(Context context, String rightText) {
	}
	@Override
	public void setCenterMiddleBarButton(Context context, String rightText) {
	}
	@Override
	public void setLeftMiddleBarButton(Context context, String rightText) {
	}
	
    // Click methods
    
    @Override
    public void launchSearchView() {
        Intent searchIntent;
        searchIntent = new Intent(this, EventSearchActivity.class);
        // The search screen opens without a transition animation.
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(searchIntent);
    }


	@Override
	public void onTabChanged(String tabId) {
		
	}
	
}
