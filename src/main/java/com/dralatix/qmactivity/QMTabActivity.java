/*
 * Base for tabbed screens that resolves a configuration component the same way as the other bases
 * and also records how many tabs it declares. onCreate picks the component from extras or saved
 * state and counts its tabs. setupActivity then sets home, title and header and caches the tab
 * host and widget. The overridden getTabHost and getTabWidget return those cached values, so they
 * are null until setupActivity runs, and buildIndicator inflates tab views against the cached
 * widget. Analytics are sent on start and stop, and subclasses build the tabs in setTabs.
 */
package com.dralatix.qmactivity;

import android.app.TabActivity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;

public abstract class QMTabActivity extends TabActivity {
	//Global Strings
	public static final String TAB_ORDER = "tab_order";

	private static final String TAG = QMActivity.class.getSimpleName();
	protected Button rightMiddleBarButton;
	protected Button centerMiddleBarButton;
	protected Button leftMiddleBarButton;
	protected ProgressBar loadingProgressBar;
	/**
	 * Null until onCreate resolves it, and may stay null; numberOfTabs then falls back to 0.
	 */
	protected QMComponent qComponent = null;
	
	/**
	 * Counted only when a bundle exists; otherwise it keeps 0.
	 */
	private int numberOfTabs = 0;

	/**
	 * Five list view ids, presumably one per tab's list; nothing here bounds numberOfTabs to this
	 * length.
	 */
	protected int[] listViewIds = {
		R.id.listViewTabsList1,	R.id.listViewTabsList2, R.id.listViewTabsList3,
        R.id.listViewTabsList4,	R.id.listViewTabsList5
    };
    private TabHost qTabHost;
    private TabWidget qTabWidget;
    /**
     * Set only on the index path; -1 otherwise.
     */
    private int qComponentIndex = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    	// Must precede the index lookups, which read Globals.components.
    	if (QMCommon.checkForNullQMComponentValue(this)) {
    		QMCommon.initializeComponentsAndSessions(this);
    	}
        

        Bundle bundle = getIntent().getExtras();
    	
    	if (savedInstanceState != null) {
    		// Saved state replaces the extras; it carries the same keys because of the superclass
    		// save plus the extras copy in the sibling bases; here no extras are copied.
    		bundle = savedInstanceState;
    	}

    	if(bundle != null){
        	if (bundle.containsKey(QMBundleKeys.DETAIL_KEY)) {
        		String qComponentDetailKey = bundle.getString(QMBundleKeys.DETAIL_KEY);
        		// The detail key wins over component_index when both are present.
        		this.qComponent = getDetailComponent(qComponentDetailKey);
        	} else if(bundle.containsKey("component_index") && bundle.getInt("component_index") > -1){
        		qComponentIndex = bundle.getInt("component_index");

        		if(bundle.containsKey("list_item_index")){
            		int qComponentListItemIndex = bundle.getInt("list_item_index");
            		// For example, index 0 with list_item_index 2 picks
            		// Globals.components.get(0).listItems.get(2).
            		this.qComponent = Globals.components.get(qComponentIndex).listItems.get(qComponentListItemIndex);
            	}else{
            		this.qComponent = Globals.components.get(qComponentIndex);
            	}
        	}
        	
        	try{
        		// Any failure, such as a null component or null tab list, is caught and gives 0
        		// tabs instead of crashing onCreate.
        		numberOfTabs = qComponent.tabs.size();
        	}catch(Exception badComponent){
        		numberOfTabs = 0;
        	}
        	
    	}else{
    		Globals.showDebugMessage(this, "Component index not set");
    	}
    }
    
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Start analytics fire only when a component is set.
    	reportAnalytics();
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    	// Only the header is rebuilt when returning from stopped.
    	setButtonHeader();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The search key is consumed here; back and all other keys use the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
		    result = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
		    Globals.showDebugMessage(this, "Search clicked");
		    launchSearchView();
		    result = true;
		} else {
		    result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
    
    protected void setupActivity() {
    	setHome();
        setTitle();
        setButtonHeader();
        
    	// super is required because this class overrides getTabHost to return the still-unset
    	// field.
    	qTabHost = super.getTabHost();
        // Cached so buildIndicator can inflate against it; call setupActivity before building
        // indicators.
        qTabWidget = qTabHost.getTabWidget();
    }

    /**
     * Launches the Search Activity View
     */
    protected void launchSearchView(){
    	QMCommon.launchSearchView(this);
    }
    
    /**
     * Protected here, and does nothing when the type has no detail component.
     */
    protected void launchDetailsActivity(Bundle bundle, String _maintype) {
    	QMDetailComponent detailComponent = getDetailComponent(_maintype);
    	if (detailComponent != null) {
    		QMCommon.launchDetailsActivity(this, detailComponent, bundle, _maintype);
    	}
    }

    protected void setBackground(){
    	try {
    		QMCommon.setBackground(this, qComponent);
        }
        catch (Exception e) {
            // The background value is reported both in the debug log and as an on-screen debug
            // message; null when there is no component.
            String background = (qComponent != null) ? qComponent.background : null;
            Log.d(TAG, "Failed to load " + background + " from resource");
            Globals.showDebugMessage(this, "Failed to load " + background + " from resource");
        }
    }
    
    /**
     * The analytics entry is chosen by component type, with getDetailId as the label.
     */
    private void reportAnalytics() {
    	if (qComponent != null) {
	    	String detailId = getDetailId();
	        QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), detailId);
    	}
    }
    
    /**
     * Called from onStop with the fixed label "Disappear".
     */
    void reportAnalyticsDisappear() {
    	if (qComponent != null) {
    		QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), "Disappear");
    	}
    }
    
	/**
	 * Empty label unless a subclass overrides it.
	 */
	protected String getDetailId() {
		return "";
	}

	protected abstract void setTabs();
	
	public abstract void setRightMiddleBarButton(Context c, String viewName);
	
	public abstract void setCenterMiddleBarButton(Context c, String viewName);
	
	public abstract void setLeftMiddleBarButton(Context c, String viewName);

	protected void setTitle(String _title){
		QMCommon.setActivityTitle(this, qComponent, _title);
	}
	
	protected void setHome(){
        QMCommon.setHome(this, qComponent);
    }
    
    protected final void setTitle(){
    	// Reads only the intent extras: "activity_title" if present, otherwise an empty title.
    	Bundle bundle = getIntent().getExtras();
    	if(bundle != null && bundle.containsKey("activity_title")){
	    	String title = bundle.getString("activity_title");
	    	setTitle(title);
	    }else{
	    	setTitle("");
	    }
    }
    
	/**
	 * The fields are overwritten with whatever QMCommon returns for the current component.
	 */
	protected void setButtonHeader() {
		rightMiddleBarButton = QMCommon.setRightMiddleBarButton(this, qComponent);
		centerMiddleBarButton = QMCommon.setCenterMiddleBarButton(this, qComponent);
		leftMiddleBarButton = QMCommon.setLeftMiddleBarButton(this, qComponent);
		loadingProgressBar = QMCommon.setLoadingProgressBar(this, qComponent);
	}
	
	protected final QMDetailComponent getDetailComponent(String type) {
		return QMCommon.getDetailComponent(type);
	}
    
    protected final View buildIndicator(String textRes, int resourceId){

        // Inflated with qTabWidget as parent for layout parameters but not attached, since the tab
        // host attaches the indicator itself.
        ViewGroup indicator = (ViewGroup)getLayoutInflater().inflate(R.layout.tab_indicator, qTabWidget, false);
        TextView tabLabel = (TextView)indicator.findViewById(R.id.tab_label);
        tabLabel.setText(textRes);
        // A resourceId of 0 means no icon; otherwise the drawable is set as the icon view's
        // background with bounds adjustment off.
        if (resourceId != 0) {
	        ImageView tabIcon = (ImageView)indicator.findViewById(R.id.tab_icon);
	        tabIcon.setAdjustViewBounds(false);
	        Resources res = getResources();
	        tabIcon.setBackgroundDrawable(res.getDrawable(resourceId));
        }
        return indicator;
    }
    
    @Override
    public TabWidget getTabWidget(){
    	// Returns the cached widget, null before setupActivity.
    	return qTabWidget;
    }
    
    @Override
    public TabHost getTabHost(){
    	// Returns the cached host, null before setupActivity.
    	return qTabHost;
    }
    
    public int getNumberOfTabs(){
    	// 0 when the bundle was missing or the component or its tabs could not be read.
    	return numberOfTabs;
    }
    
    public int getComponentIndex(){
    	return qComponentIndex;
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	reportAnalyticsDisappear();
    }
}
