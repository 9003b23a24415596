/*
 * Base for fragment-hosting screens driven by one configuration component. onCreate picks that
 * component from the launch extras or the saved state. It uses either a detail key, looked up
 * through QMCommon, or an index into Globals.components, optionally narrowed to one of its
 * listItems. Every later step reads the chosen qComponent. setupActivity, which nothing in this
 * class calls, sets up home, title, background, search and the header bar through QMCommon, while
 * onRestart rebuilds only the header. onStart and onStop send analytics keyed by the component
 * type, and cursors handed to manageCursor are kept in a per-activity table that is cleared in
 * onDestroy.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;

import java.util.Hashtable;

public abstract class QMFragmentActivity extends FragmentActivity {
	
	private static final String TAG = QMFragmentActivity.class.getSimpleName();
	/**
	 * Stays null if the bundle carries neither a detail key nor a usable component_index; the
	 * analytics methods skip their work in that case.
	 */
	protected QMComponent qComponent = null;
	/**
	 * Set only on the index path of onCreate, so -1 means the component came from a detail key or
	 * was never found.
	 */
	private int qComponentIndex = -1;
	protected Button rightMiddleBarButton;
	protected Button centerMiddleBarButton;
	protected Button leftMiddleBarButton;
	protected ProgressBar loadingProgressBar;
	// a repository of cursors
	private Hashtable<String, Cursor> qCursorsRepo;
	
	/**
	 * Subclasses must supply these three, but nothing in this class calls them; the header buttons
	 * are built by setButtonHeader through QMCommon instead.
	 */
	public abstract void setLeftMiddleBarButton(Context context, String viewName);
	public abstract void setCenterMiddleBarButton(Context context, String viewName);
	public abstract void setRightMiddleBarButton(Context context, String viewName);
	
	protected abstract void bindContents();
	protected abstract void styleViews();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

    	// Runs first because the index path below reads Globals.components, which is filled by
    	// this initialisation when QMCommon reports the component value as missing.
    	if (QMCommon.checkForNullQMComponentValue(this)) {
    		QMCommon.initializeComponentsAndSessions(this);
    	}
        
    	
    	Bundle bundle = getIntent().getExtras();
    	
    	// Saved state replaces the extras wholesale; this still finds the right keys because
    	// onSaveInstanceState copies the intent extras into it.
    	if (savedInstanceState != null) {
    		bundle = savedInstanceState;
    	}
        
    	if (bundle != null) {
    		//check if component has a detail key
        	if (bundle.containsKey(QMBundleKeys.DETAIL_KEY)) {
        		// The detail key wins: when both it and component_index are present, the index is
        		// ignored and qComponentIndex keeps -1.
        		String detailKey = bundle.getString(QMBundleKeys.DETAIL_KEY);
    			//try to get QMComponent
    			this.qComponent = getDetailComponent(detailKey);
        	} else if (bundle.containsKey("component_index") && bundle.getInt("component_index") > -1) {
        		// For example, component_index 2 with list_item_index 0 selects
        		// Globals.components.get(2).listItems.get(0); without list_item_index it selects
        		// Globals.components.get(2).
        		qComponentIndex = bundle.getInt("component_index");
        		if(bundle.containsKey("list_item_index")){
            		int qComponentListItemIndex = bundle.getInt("list_item_index");
            		this.qComponent = Globals.components.get(qComponentIndex).listItems.get(qComponentListItemIndex);
            	}else{
            		this.qComponent = Globals.components.get(qComponentIndex);
            	}
        	}
    	}else{
        	// Reached only with no extras and no saved state, leaving qComponent null.
        	Globals.showDebugMessage(this, "Component not found");
    	}

        // create cursor repo
        qCursorsRepo = new Hashtable<String, Cursor>();
    }
    
    
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Fires on every start, including a return from the background, with getDetailId as the
    	// label.
    	reportAnalytics();
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
        // Rebuilds the header buttons and progress bar each time the activity comes back from
        // being stopped.
        setButtonHeader();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Both the back branch and the final branch use default handling; only the search key is
		// consumed, returning true so the system does not handle it as well.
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
    
    /**
     * The order is home, title, background, search, then header; a subclass must call this itself.
     */
    protected void setupActivity() {
    	setHome();
        setTitle();
        setBackground();
        setSearchAction();
        setButtonHeader();
    }
    
	/**
	 * Empty by default; subclasses override it to label the start analytics event for the item
	 * they show.
	 */
	protected String getDetailId() {
		return "";
	}
	
	/**
	 * The four fields are overwritten with whatever QMCommon returns for the current qComponent.
	 */
	protected void setButtonHeader(){
    	rightMiddleBarButton = QMCommon.setRightMiddleBarButton(this, qComponent);
        centerMiddleBarButton = QMCommon.setCenterMiddleBarButton(this, qComponent);
        leftMiddleBarButton = QMCommon.setLeftMiddleBarButton(this, qComponent);
		loadingProgressBar = QMCommon.setLoadingProgressBar(this, qComponent);
    }

    
    /**
     * Launches the Search Activity View
     */
    protected void launchSearchView(){
    	QMCommon.launchSearchView(this);
    }
    
    
    /**
     * The analytics entry is looked up in Globals.analytics by the component's type and sent with
     * the detail id.
     */
    private void reportAnalytics() {
    	if (qComponent != null) {
	    	String detailId = getDetailId();
	        QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), detailId);
    	}
    }
    
    /**
     * Package-private counterpart for onStop, sending "Disappear" in place of the detail id.
     */
    void reportAnalyticsDisappear() {
    	if (qComponent != null) {
    		QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), "Disappear");
    	}
    }
    
    protected final void setTitle(String _title){
    	QMCommon.setActivityTitle(this, qComponent, _title);
    }
    
    /**
     * Reads only the intent extras, not saved state: the "activity_title" value if present,
     * otherwise an empty title.
     */
    protected final void setTitle() {
    	Bundle bundle = getIntent().getExtras();
    	if(bundle != null && bundle.containsKey("activity_title")){
	    	String title = bundle.getString("activity_title");
	    	setTitle(title);
	    }else{
	    	setTitle("");
	    }
    }
    
	private final void setHome(){
		QMCommon.setHome(this, qComponent);
	}

	private final void setSearchAction(){
		QMCommon.setupSearchButtonAction(this);
	}
	
        
    /**
     * Failures are logged at debug level and swallowed, so a missing background does not stop the
     * rest of setupActivity.
     */
    protected void setBackground(){
    	try {
    		QMCommon.setBackground(this, qComponent);
    	}
		catch (Exception e) {
			Log.d(TAG, "Error: " + e.getMessage() + "Failed to load background from resource.");
		}
    }
    
    /**
     * Same as the component-based overload but with an explicit resource id; errors only print a
     * stack trace.
     */
    protected void setBackground(int resource){
        try{
        	QMCommon.setBackground(this, resource);
        }
        catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static final QMDetailComponent getDetailComponent(String type) {
    	return QMCommon.getDetailComponent(type);
    }
    
    /**
     * True when QMCommon returns a non-null detail component for the type.
     */
    public static final boolean hasDetailsComponent(String type) {
    	QMDetailComponent comp = QMCommon.getDetailComponent(type);
    	return comp != null;
    }
 
    /**
     * Does nothing when no detail component exists for the type.
     */
    public void launchDetailsActivity(Bundle bundle, String _maintype) {
    	QMDetailComponent detailComponent = getDetailComponent(_maintype);
    	if (detailComponent != null) {
    		QMCommon.launchDetailsActivity(this, detailComponent, bundle, _maintype);
    	}
    }
    
    /**
     * The launch goes through the given context, not this activity, and requestCode is forwarded
     * for the result callback.
     */
    public void launchDetailsActivityForResult(Context context, Bundle bundle, String _maintype, final int requestCode) {
    	QMDetailComponent detailComponent = getDetailComponent(_maintype);
    	if (detailComponent != null) {
    		QMCommon.launchDetailsActivityForResult(context, detailComponent, bundle, _maintype, requestCode);
    	}
    }
    
    public int getComponentIndex(){
    	return qComponentIndex;
    }
    
    protected void manageCursor(Cursor cursor, String cursorKey){
    	// The repository is created at the end of onCreate, so calling this earlier passes null to
    	// QMCommon.
    	QMCommon.manageCursor(qCursorsRepo, cursor, cursorKey);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	reportAnalyticsDisappear();
    }
    
    @Override
	protected void onDestroy() {
    	// Cursors are released before the framework's own teardown.
    	QMCommon.clearCursorRepo(qCursorsRepo);
    	super.onDestroy();
	}
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getIntent().getExtras() != null) {
			// Copying the intent extras here lets onCreate find the same detail or index keys
			// after recreation; same-named keys written by super are overwritten.
			outState.putAll(getIntent().getExtras());
		}
	}
}
