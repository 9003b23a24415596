/*
 * Base for list screens on top of QMActivity. After the shared setup it finds the list view and
 * banner image. setListAdapter then attaches a cursor or array adapter, adding a non-selectable
 * message header when the adapter has no rows. setRowContentView remembers the row layout so
 * refresh can rebind with it, while subclasses do the binding in bindListViewContents and set the
 * item click listener. The three header-button callbacks are empty here.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;

public abstract class QMListActivity extends QMActivity {
    public static final int NONE = 0;

    protected ListView mListView;
    protected ImageView mBannerAdImageView;
    protected AdapterView.OnItemClickListener onListClick;

    /**
     * -1 means no row layout has been given yet; refresh then only shows a debug message.
     */
    private int mLayout = -1;

    protected abstract void bindListViewContents(int layout);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void showCursorCount(Cursor cursor, String message) {
        if(cursor.getCount() == 0) {
            // The message is joined without added spaces, so the caller supplies them; a count of
            // 3 with " items" gives "3 items found".
            Globals.showDebugMessage(this, "No " + message + "found in the database");
        } else {
            Globals.showDebugMessage(this, cursor.getCount() + message + " found");
        }
    }
    
    @Override
    protected void setupActivity() {
    	// Parent setup runs first; the lookups below return null unless a layout holding these ids
    	// has already been set as the content view.
    	super.setupActivity();
    	

        mListView = (ListView) findViewById(R.id.listView);
        mBannerAdImageView = (ImageView) findViewById(R.id.mainBannerAd);
    }
    
    @Override
    public void setRightMiddleBarButton(Context c, String viewName){}
    
    @Override
    public void setCenterMiddleBarButton(Context c, String viewName){}
    
    @Override
    public void setLeftMiddleBarButton(Context c, String viewName){}

    protected void setListAdapter(CursorAdapter adapter, String resHeaderId) {
        // The adapter must already hold a cursor; getCount is called on it directly.
        Cursor cursor = adapter.getCursor();
        
        if (cursor.getCount() == 0) {
        	Globals.showDebugMessage(this, "Nothing found in db");
        	// The header goes in before setAdapter, an order that older ListView versions require
        	// for header views.
        	setListHeaderMessage(resHeaderId);
        } else {
        	Globals.showDebugMessage(this, cursor.getCount() + " rows found");
        }
        
        mListView.setAdapter(adapter);   
    }

    protected void setListAdapter(ArrayAdapter adapter, String headerMessage) {
        if (adapter.getCount() == 0) {

        	Globals.showDebugMessage(this, "Nothing found in db");

        	setListHeaderMessage(headerMessage);
        } else {
            Globals.showDebugMessage(this, adapter.getCount() + " rows found");

        }
        
        mListView.setAdapter(adapter);   
    }
    
    private void setListHeaderMessage(String message) {
        // Passed to addHeaderView as not selectable so taps on it are ignored; each empty call
        // adds another header.
        ViewGroup v = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.list_empty_header, null);
        TextView tv = (TextView) v.findViewById(R.id.emptyDescriptionIndicator);
        tv.setText(message);
        mListView.addHeaderView(v, null, false);
    }
    
    public void refresh() {
        if(mLayout == -1) {
            Globals.showDebugMessage(this, "super.bindListViewContents(layout) must be called");

        } else {
            bindListViewContents(mLayout);
        }
    }
    
    public void setRowContentView(int layout) {
    	// Stored before binding so a later refresh reuses the same layout.
    	this.mLayout = layout;
    	bindListViewContents(layout);
    }
    
    public int getRowLayout(){
    	return this.mLayout;
    }
    
    public AdapterView.OnItemClickListener getItemClickListener(){
    	// Null unless a subclass assigns onListClick.
    	return onListClick;
    }
}
