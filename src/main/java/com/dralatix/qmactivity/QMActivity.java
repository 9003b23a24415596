/*
 * Base activity that resolves its QMComponent from the launch extras or from saved state, either
 * by detail key or by component and list-item index. It then builds the header, title, background
 * and bar buttons through QMCommon. Subclasses call setupActivity once their content view is set,
 * and they implement bindContents, styleViews and the three bar-button hooks. Analytics are sent
 * on each start and stop. Cursors registered through manageCursor are kept in a repository that is
 * cleared in onDestroy.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;

import java.util.Hashtable;

public abstract class QMActivity extends Activity {

    private static final String TAG = QMActivity.class.getSimpleName();

    protected ProgressBar loadingProgressBar;
    protected Button homeBarButton;
    protected Button rightMiddleBarButton;
    protected Button centerMiddleBarButton;
    protected Button leftMiddleBarButton;

    /**
     * Created at the end of onCreate and cleared in onDestroy, so manageCursor is only usable
     * between those two points.
     */
    private Hashtable<String, Cursor> qCursorsRepo;
    protected QMComponent qComponent = null;

    /**
     * Stays -1 when the component was resolved by detail key or was not resolved at all.
     */
    private int qComponentIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes the global components and sessions first when they are missing, since the
        // lookups below read Globals.components.
        if (QMCommon.checkForNullQMComponentValue(this)) {
            QMCommon.initializeComponentsAndSessions(this);
        }

        Bundle bundleToUse = getIntent().getExtras();
        // Saved state takes precedence over the intent extras. onSaveInstanceState copies those
        // extras into it, so the same keys are still present after the activity is recreated.
        if (savedInstanceState != null) {
            bundleToUse = savedInstanceState;
        }

        if (bundleToUse != null) {
            // A detail key wins over component_index when both are present.
            if (bundleToUse.containsKey(QMBundleKeys.DETAIL_KEY)) {
                String detailKey = bundleToUse.getString(QMBundleKeys.DETAIL_KEY);
                qComponent = getDetailComponent(detailKey);
            } else if (bundleToUse.containsKey("component_index") && bundleToUse.getInt("component_index") > -1) {
                qComponentIndex = bundleToUse.getInt("component_index");
                if (bundleToUse.containsKey("list_item_index")) {
                    int qComponentListItemIndex = bundleToUse.getInt("list_item_index");
                    // For example, component_index 2 with list_item_index 0 selects item 0 of
                    // component 2's listItems, which is what GenericListActivity sends.
                    qComponent = Globals.components.get(qComponentIndex).listItems.get(qComponentListItemIndex);
                } else {
                    qComponent = Globals.components.get(qComponentIndex);
                }
            }
        } else {
            // The message appears only when there is no bundle at all. A bundle with neither key
            // leaves qComponent null without any notice.
            Globals.showDebugMessage(this, "Component not found");
        }

        qCursorsRepo = new Hashtable<String, Cursor>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        reportAnalytics();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the bar buttons when the activity returns to the foreground.
        setButtonHeader();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press falls through to the default handling. The search key is consumed
        // here and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // back key is handled by the default implementation
        } else { // hardware search button opens the search view
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                Globals.showDebugMessage(this, "Search clicked");
                launchSearchView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This needs a content view already set, because the helpers and the header lookup use
     * findViewById.
     */
    protected void setupActivity() {
        setHome();
        setTitle();
        setBackground();
        setButtonHeader();
        
        // removes header if extra/bundle set to false
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // The default is true, so the header is hidden only when the extra is explicitly
            // false. This throws if the layout lacks headerBarLayout.
            if(!extras.getBoolean("activityShowHeaderBoolean", true)){
                findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
            }
        }
        
    }

    protected void setButtonHeader() {
        // The views returned by QMCommon are stored in the fields that subclasses use.
        rightMiddleBarButton = QMCommon.setRightMiddleBarButton(this, qComponent);
        centerMiddleBarButton = QMCommon.setCenterMiddleBarButton(this, qComponent);
        leftMiddleBarButton = QMCommon.setLeftMiddleBarButton(this, qComponent);
        loadingProgressBar = QMCommon.setLoadingProgressBar(this, qComponent);
    }

    public abstract void setRightMiddleBarButton(Context context, String buttonText);

    public abstract void setCenterMiddleBarButton(Context context, String buttonText);

    public abstract void setLeftMiddleBarButton(Context context, String buttonText);

    protected void launchSearchView() {
        QMCommon.launchSearchView(this);
    }

    void reportAnalytics() {
        if (qComponent != null) {
            // Subclasses override getDetailId to add a record id; the base value is empty.
            String detailId = getDetailId();
            QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), detailId);
        }
    }

    void reportAnalyticsDisappear() {
        if (qComponent != null) {
            QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), "Disappear");
        }
    }

    protected String getDetailId() {
        return "";
    }

    protected final void setTitle(String _title) {
        QMCommon.setActivityTitle(this, qComponent, _title);
    }

    /**
     * Uses the activity_title extra when present and an empty title otherwise. QMCommon decides
     * how the empty title combines with the component.
     */
    protected final void setTitle() {
        Bundle bundleToUse = getIntent().getExtras();
        if (bundleToUse != null && bundleToUse.containsKey("activity_title")) {
            setTitle(bundleToUse.getString("activity_title"));
        } else {
            setTitle("");
        }
    }

    protected void setHome() {
        homeBarButton = QMCommon.setHome(this, qComponent);
    }

    @SuppressWarnings("unused")
    private final void setSearchAction() {
        QMCommon.setupSearchButtonAction(this);
    }

    protected void setBackground() {
        // Any failure is logged, and the activity keeps its default background.
        try {
            QMCommon.setBackground(this, qComponent);
        } catch (Exception e) {
            Log.d(TAG, "Error: " + e.getMessage() + "Failed to load background from resource.");
        }
    }

    protected void setBackground(int resource) {
        try {
            QMCommon.setBackground(this, resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void bindContents();

    protected abstract void styleViews();

    public static final QMDetailComponent getDetailComponent(String detailKey) {
        return QMCommon.getDetailComponent(detailKey);
    }

    /**
     * True exactly when a detail component exists for the key.
     */
    public static final boolean hasDetailsComponent(String detailKey) {
        boolean hasDetailsComponent = false;
        QMDetailComponent detailComponent = QMCommon.getDetailComponent(detailKey);
        if (detailComponent != null) {
            hasDetailsComponent = true;
        }
        return hasDetailsComponent;
    }

    public void launchDetailsActivity(final Bundle bundle, final String detailKey) {
        QMDetailComponent detailComponent = getDetailComponent(detailKey);
        // When no detail component matches the key, nothing is launched.
        if (detailComponent != null) {
            QMCommon.launchDetailsActivity(this, detailComponent, bundle, detailKey);
        }
    }

    public void launchDetailsActivityForResult(Context context, final Bundle bundle, final String detailKey, final int requestCodeFromCaller) {
        QMDetailComponent detailComponent = getDetailComponent(detailKey);
        if (detailComponent != null) {
            QMCommon.launchDetailsActivityForResult(context, detailComponent, bundle, detailKey, requestCodeFromCaller);
        }
    }

    /**
     * Used for callers to know what the component index of the call is
     *
     * @return The index of the component in the components array list
     */
    public int getComponentIndex() {
        return qComponentIndex;
    }

    protected void manageCursor(Cursor cursor, String queryKey) {
        QMCommon.manageCursor(qCursorsRepo, cursor, queryKey);
    }

    @Override
    protected void onStop() {
        super.onStop();
        reportAnalyticsDisappear();
    }

    @Override
    protected void onDestroy() {
        // Registered cursors are cleared before the framework tears the activity down.
        QMCommon.clearCursorRepo(qCursorsRepo);
        super.onDestroy();
    }

    /**
     * Allows the implementation to save its instance to Android's bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying the launch extras lets onCreate resolve the same component from saved state.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
    }
}
