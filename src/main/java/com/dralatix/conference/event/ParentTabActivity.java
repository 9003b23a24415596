/*
 * Builds one tab per event date, up to five, each hosting EventTabFragment with that date and the
 * component background, and opens on the tab whose date is today. setTabs uses the tab host that
 * only setupActivity stores, so setupActivity must run first. The centre middle-bar button
 * collects the user's notes and opens an email composer with them. Search starts
 * EventSearchActivity without a transition animation.
 */
package com.dralatix.conference.event;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.utility.ActivityUtility;

public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {
	
	private TabHost mTabHost;
	private TabWidget mTabWidget;
	private Button mSearchButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setTabs() {
		int currentTab = 0;
		Cursor cursor = Event.getAllDates();
		cursor.moveToFirst();
		int numTab = cursor.getCount();
		// At most five tabs are built, so a sixth date or any later one gets no tab.
		if(numTab > 5){
			numTab = 5;
		}
		for (int i = 0; i < numTab; i++){
			
			String date = "";
			Event event = null;
			
			if(!cursor.isAfterLast()){
				event = new Event(cursor,i);
				date = event.getString("eventDate");
			}
			
			String icon = "";
			// The icon name is built from the weekday, e.g. a Monday start gives icon_tab_mon. An
			// empty date leaves the name empty.
			if(!date.equals("")){
				icon = "icon_tab_"+DateTimeExtensions.formatTime( event.getLong("startTime"),"EEE").toLowerCase();
			}
			TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + i);
			int background = this.getResources().getIdentifier(qComponent.background, "drawable", this.getPackageName());
			int drawable = this.getResources().getIdentifier(  icon, "drawable", this.getPackageName());

			// If building the indicator with the weekday drawable raises
			// Resources.NotFoundException, the same date label is retried with 0 as the drawable.
			try {
				aSpec.setIndicator(buildIndicator( DateTimeExtensions.formatTime( event.getLong("startTime"),"MMM d" ), drawable));
			} catch (Resources.NotFoundException  e){
				aSpec.setIndicator(buildIndicator( DateTimeExtensions.formatTime( event.getLong("startTime"),"MMM d" ), 0));
			}
			Intent intent = new Intent(this, EventTabFragment.class);
			Bundle b = new Bundle();
			// The fragment receives the raw event date as its argument, which is empty when no
			// event was read.
			b.putString("componentArgument", date); 
			b.putInt("componentBackground", background);
			intent.putExtras(b);

			aSpec.setContent(intent);
			mTabHost.addTab(aSpec);
			// Only a tab whose date equals today's date string becomes the start tab. With three
			// dates and today second, currentTab ends as 1; with no match it stays 0.
			if (DateTimeExtensions.getCurrentDateString().equals(date)){
				currentTab = i;
			} else {
				mTabHost.setSelected(false);
			}
		}
		mTabHost.setCurrentTab(currentTab);
		mTabHost.setOnTabChangedListener(this);
	}

	@Override
	public void launchSearchView() {
		Intent intent = new Intent(this, EventSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	@Override
	public void onTabChanged(String arg0) {
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
	}

	@Override
	public void setRightMiddleBarButton(Context context, String type) {
         System.out.println("");
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String type) {
		String myBody = MyNote.prepareNotes(context,null);
		ActivityUtility.showEmailComposer(context,"","Event notes",myBody);
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String type) {
	}
}
