/*
 * Tabbed attendee details screen. It loads the attendee named by the RECORD_ID extra and picks a
 * layout from the tab count configured under the AttendeeDetails detail component. When no such
 * component exists, it finishes, starts the plain details activity instead and shows a debug
 * message. The tab, adapter, bar button and tab-change methods have empty bodies.
 */
package com.dralatix.conference.attendee.details;

import android.content.Context;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMDetailComponent;
import com.dralatix.quickstart.model.Attendee;

import java.util.Hashtable;

public class AttendeeTabDetailsActivity extends ParentTabDetailsActivity implements TabHost.OnTabChangeListener{  
	protected int numberOfTabs = 0;
	protected QMDetailComponent detailComp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The attendee is loaded before super is called, and the parent's onCreate then loads it
		// again from the same extra.
		Bundle bundle = this.getIntent().getExtras();
		long attendee_id = bundle.getLong(QMBundleKeys.RECORD_ID);
		mAttendee = new Attendee(attendee_id);
		super.onCreate(savedInstanceState);

		Hashtable<String, QMDetailComponent> hash = Globals.detailComponents;

		if(hash.containsKey("AttendeeDetails")){
			detailComp = hash.get("AttendeeDetails");
			numberOfTabs = qComponent.tabs.size();
			
	      // Only a count of four has a layout here; any other count sets no layout in this method.
	      switch (numberOfTabs){
	        case 4:
	          this.setContentView(R.layout.attendee_list_view_four_tabs);
	          break;
	      }
		}else{
			// finish only marks the activity to close, so setTabs and setListAdpaters below still
			// run after this branch.
			this.finish();
			launchDetailsActivity(getIntent().getExtras(), "AttendeeDetails");
			Globals.showDebugMessage(this, "No tabs set in application.xml.  Loading default AttendeeDetailsView", Toast.LENGTH_SHORT);
		}
		setTabs();
        setListAdpaters(numberOfTabs);
	}
	
	private void setListAdpaters(int numOfTabs){
	}
	
	@Override
	protected void setTabs(){
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title){
	}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}

	@Override
	public void onTabChanged(String tabId) {
	}
}
