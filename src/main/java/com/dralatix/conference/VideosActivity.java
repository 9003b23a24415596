/*
 * Shows all videos as a list sorted by title and opens the chosen one outside the app. onCreate
 * inflates the layout, finds the list, then binds a cursor-backed adapter and the click listener.
 * On a click, the row id loads the video record, and its AndroidUrl decides between a generic view
 * intent and the device browser.
 */
package com.dralatix.conference;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.VideoRowCursorAdapter;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Video;
import com.dralatix.utility.ActivityUtility;

public class VideosActivity extends QMActivity {
    
    private ListView listView;
    private VideoRowCursorAdapter cursorAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_view);
        
        // Order matters here: setupActivity needs the layout set above to find the list, and
        // bindContents needs the list that setupActivity found.
        setupActivity();
        styleViews();
        bindContents();

    }
    
    @Override
    protected void setupActivity(){
        super.setupActivity();
        listView = (ListView) findViewById(R.id.listView);
    }
    
    @Override
    protected void bindContents() {
        Cursor cursor = Video.getVideosListByTitle();
        
        cursorAdapter = new VideoRowCursorAdapter(this, cursor, R.layout.video_row, listView);
        
        listView.setAdapter(cursorAdapter);
        listView.setOnItemClickListener(onListClick);
        
        // Debug aid that shows how many rows the query returned, for example "12 records".
        Globals.showDebugMessage(this, cursor.getCount() + " records", Toast.LENGTH_SHORT);
    }

    @Override
    protected void styleViews() {}

    @Override
    public void setRightMiddleBarButton(Context c, String title) {/*none*/}

    @Override
    public void setCenterMiddleBarButton(Context c, String title) {/*none*/}

    @Override
    public void setLeftMiddleBarButton(Context c, String title) {/*none*/}
    
    private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener(){
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            Video video = new Video(id);
            String url = video.getString("AndroidUrl");
            
            // The check is case-sensitive. A URL containing youtube goes to a plain ACTION_VIEW
            // intent so the system can pick any app that handles it, and every other URL goes
            // through the browser helper.
            if (url.contains("youtube"))
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            else
                ActivityUtility.openInDeviceBrowser(VideosActivity.this, url);
            
            video.invalidate();
        }
    };

}
