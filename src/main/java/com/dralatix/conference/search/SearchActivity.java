/*
 * Abstract base for the search screens: it inflates a layout with a scope button, a text box and a
 * result list, then live-filters the subclass's current CursorAdapter as the text changes.
 * Subclasses supply the adapters, the scope popup and the row click listener. All three hooks are
 * called from this onCreate before the subclass's own onCreate body runs, so they see default
 * field values.
 */
package com.dralatix.conference.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickaction.QuickAction;

public abstract class SearchActivity extends QMActivity {

    protected Button mSearchScopeButton;
	protected EditText mSearchEditText;
	protected ListView mSearchListView;

	/**
	 * Scope index chosen by the subclass; each subclass defines its own numbering.
	 */
	protected int mCurrentState;
    protected CursorAdapter mCurrentAdapter;

    private boolean justCreated;
    private AdapterView.OnItemClickListener clickListener;

    public QuickAction currentQuickActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);

        setupActivity();

        justCreated = true;

        mSearchEditText = (EditText) findViewById(R.id.searchEditText);
        mSearchScopeButton = (Button) findViewById(R.id.scopeButton);
        mSearchListView = (ListView) findViewById(R.id.searchListView);

        // Called before any subclass state is set, so a subclass listener that depends on
        // mCurrentState sees its default of 0 here.
        clickListener = getListItemClickListener();
        mSearchListView.setOnItemClickListener(clickListener);
        mSearchListView.clearFocus();

        mSearchEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text detaches the adapter so no rows show; otherwise the adapter is
                    // filtered and attached on first use. setupAdapters must set mCurrentAdapter
                    // before the user types.
                    if (s.length() == 0) {
                        mSearchListView.setAdapter(null);
                    } else {
                        mCurrentAdapter.getFilter().filter(s);
                        if (mSearchListView.getAdapter() != mCurrentAdapter) {
                            mSearchListView.setAdapter(mCurrentAdapter);
                        }
                    }
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchScopeButton = (Button) findViewById(R.id.scopeButton);

        setupActionItems();

        setupAdapters();
    }
    
    @Override
    public void onBackPressed() {
        finishSearchView();
    }

    public void finishSearchView() {
        finish();
        // Zero resources switch off the closing animation.
        overridePendingTransition(0, 0);
    }

    public abstract void setupActionItems();

    public abstract void setupAdapters();

    public abstract AdapterView.OnItemClickListener getListItemClickListener();

    /**
     * Left empty so these base-class search and bar-button hooks do nothing on the search screen.
     */
    @Override
    protected void launchSearchView() {
    }

    @Override
    public void setRightMiddleBarButton(Context a, String text) {
    }

    @Override
    public void setCenterMiddleBarButton(Context a, String text) {
    }

    @Override
    public void setLeftMiddleBarButton(Context a, String text) {
    }

}
