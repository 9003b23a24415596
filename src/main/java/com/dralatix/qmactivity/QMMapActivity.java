/*
 * Base for map screens that mirrors the fragment base's component handling on top of MapActivity.
 * onCreate picks the configuration component from extras or saved state, either by detail key or
 * by index into Globals.components. Lifecycle callbacks then send analytics and rebuild the header
 * from it. Here setupActivity covers only home, title and header, setTitle() always clears the
 * title, there is no cursor repository, and the map reports that no route is shown.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.maps.MapActivity;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;

public abstract class QMMapActivity extends MapActivity {

	private static final String TAG = QMActivity.class.getSimpleName();
	/**
	 * Remains null when neither a detail key nor a component_index above -1 is found; analytics
	 * then skip.
	 */
	protected QMComponent qComponent = null;
	/**
	 * Set only on the index path, so -1 marks a detail-key component or none.
	 */
	private int qComponentIndex = -1;
	protected Button rightMiddleBarButton;
	protected Button centerMiddleBarButton;
	protected Button leftMiddleBarButton;
	protected ProgressBar loadingProgressBar;
    
	 protected abstract void bindContents();
	 protected abstract void styleViews();
	 public abstract void setLeftMiddleBarButton(Context context, String viewName);
	 public abstract void setCenterMiddleBarButton(Context context, String viewName);
	 public abstract void setRightMiddleBarButton(Context context, String viewName);
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        // Must run before the index lookups below, which read Globals.components.
        if (QMCommon.checkForNullQMComponentValue(this)) {
        	QMCommon.initializeComponentsAndSessions(this);
        }
        
        
    	Bundle bundle = getIntent().getExtras();
    	
    	// Saved state fully replaces the extras; onSaveInstanceState copies the extras into it, so
    	// the same keys survive recreation.
    	if (savedInstanceState != null) {
    		bundle = savedInstanceState;
    	}
         
    	if (bundle != null) {
            // A detail key takes precedence, and component_index is then ignored.
            if(bundle.containsKey(QMBundleKeys.DETAIL_KEY)){
            	String qComponentDetailKey = bundle.getString(QMBundleKeys.DETAIL_KEY);
                this.qComponent = getDetailComponent(qComponentDetailKey);
            }else if(bundle.containsKey("component_index") && bundle.getInt("component_index") > -1){
                // For example, index 1 with list_item_index 3 picks
                // Globals.components.get(1).listItems.get(3); without list_item_index the
                // component itself is used.
                qComponentIndex = bundle.getInt("component_index");

                if(bundle.containsKey("list_item_index")){
                    int qComponentListItemIndex = bundle.getInt("list_item_index");
                    this.qComponent = Globals.components.get(qComponentIndex).listItems.get(qComponentListItemIndex);
                }else{
                    this.qComponent = Globals.components.get(qComponentIndex);
                }
            }
    	}else{
            // Only reached with neither extras nor saved state.
            Globals.showDebugMessage(this,"Component not found");
        }
    }
    
    
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Sends start analytics on every start when a component is set.
    	reportAnalytics();
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    	// Only the header is rebuilt on restart; title and home are left as they were.
    	setButtonHeader();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the search key is handled here and consumed; back and all other keys fall through
		// to the default handling.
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
     * Unlike the fragment base, this sets neither background nor search action; subclasses call
     * setBackground themselves if needed.
     */
    protected void setupActivity() {
    	setHome();
        setTitle();
        setButtonHeader();
    }
    
    /**
     * Empty label for the start analytics event unless a subclass overrides it.
     */
    protected String getDetailId() {
    	return "";
    }
    
	/**
	 * The fields hold whatever QMCommon returns for the current component.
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
    
    protected final void setTitle(String _title){
    	QMCommon.setActivityTitle(this, qComponent, _title);	
    }
    
    /**
     * The analytics entry is chosen by component type from Globals.analytics.
     */
    private void reportAnalytics() {
    	if (qComponent != null) {
	    	String detailId = getDetailId();
	        QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), detailId);
    	}
    }
    
    /**
     * Package-private; called from onStop with the fixed label "Disappear".
     */
    void reportAnalyticsDisappear() {
    	if (qComponent != null) {
    		QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), "Disappear");
    	}
    }
    
    /**
     * Unlike the other bases, this ignores any "activity_title" extra and always passes an empty
     * title.
     */
    protected final void setTitle(){
    	setTitle("");
    }
    
    protected void setHome(){
        QMCommon.setHome(this, qComponent);
    }
    
    protected void setBackground() {
        try {
        	QMCommon.setBackground(this, qComponent);
        } catch(Exception e) {
            // Errors are swallowed and logged with the component's background value, or null when
            // there is no component.
            Log.d(TAG, "Failed to load " + (qComponent != null ? qComponent.background : null) + " from resource");
        }
    }
    
    /**
     * Explicit-resource variant; failures only print a stack trace.
     */
    protected void setBackground(int resource) {
        try {
            QMCommon.setBackground(this, resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * An instance method here, not static, so callers need the activity.
     */
    protected final QMDetailComponent getDetailComponent(String type) {
    	return QMCommon.getDetailComponent(type);
    }
    
    /**
     * Silently does nothing when no detail component matches the type.
     */
    public void launchDetailsActivity(Bundle bundle, String _maintype) {
    	QMDetailComponent detailComponent = getDetailComponent(_maintype);
    	if (detailComponent != null) {
    		QMCommon.launchDetailsActivity(this, detailComponent, bundle, _maintype);
    	}
    }
    
    /**
     * Starts through the supplied context and forwards requestCode for the result.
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
    
    @Override
    protected void onStop() {
    	super.onStop();
    	reportAnalyticsDisappear();
    }
    
    @Override
    protected boolean isRouteDisplayed() {
    	// Tells MapActivity that no route is displayed.
    	return false;
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Intent extras are merged into the saved state so onCreate can resolve the same component
		// after recreation.
		super.onSaveInstanceState(outState);
		if (getIntent().getExtras() != null) {
			outState.putAll(getIntent().getExtras());
		}
	}
}
