/*
 * Lists the hash tags held in Globals.hashTags and returns the one the user taps to the activity
 * that started this screen. onCreate calls setupActivity, which finds the list view, and then
 * bindListViewContents, which wraps the shared list in TwitterHashTagAdapter and attaches the
 * click listener. The listener puts the chosen tag into a result intent and finishes the activity.
 */
package com.dralatix.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class TwitterHashTagsActivity extends QMListActivity {

    private TwitterHashTagAdapter adapter;

    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setupActivity();
        styleViews();
        bindContents();
        int mListItemViewResId = R.layout.list_subtitle_row;
        bindListViewContents(mListItemViewResId);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mListView = (ListView) findViewById(R.id.listView);

        // Hide the detail header bar
        View headerBar = findViewById(R.id.headerBarLayout);
        // The detail header bar is hidden on this screen.
        headerBar.setVisibility(View.GONE);
    }

    @Override
    protected void bindContents() {

    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindListViewContents(int rowViewId) {
        adapter = new TwitterHashTagAdapter(
                this,
                rowViewId,
                Globals.hashTags);

        // For a null or empty list, a non-selectable header with an explanation is added; the
        // header is added only in this case, so when tags exist the click positions match list
        // indexes directly.
        if(Globals.hashTags == null || Globals.hashTags.isEmpty()){

            ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(
                    R.layout.list_empty_header, null);
            TextView emptyIndicator = (TextView) header.findViewById(R.id.emptyDescriptionIndicator);
            emptyIndicator.setText("No Hash Tags available");
            mListView.addHeaderView(header, null, false);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onListClick);
    }

    @Override
    public void setRightMiddleBarButton(Context context, String hardCodeButtonName) {

    }

    @Override
    public void setCenterMiddleBarButton(Context context, String hardCodeButtonName) {

    }

    @Override
    public void setLeftMiddleBarButton(Context context, String hardCodeButtonName) {

    }

    private android.widget.AdapterView.OnItemClickListener onListClick = new android.widget.AdapterView.OnItemClickListener() {



        @Override
        public void onItemClick(android.widget.AdapterView<?> adapterView,
                                View v, int pos, long id) {
            // Return the chosen hash tag to the caller
            String hashtag = Globals.hashTags.get(pos);
            Intent data = new Intent();
            Bundle extras = new Bundle();
            // Returned under the literal key "hashtag" with RESULT_OK, and finish hands the result
            // back to the caller.
            extras.putString("hashtag", hashtag);
            data.putExtras(extras);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    public class TwitterHashTagAdapter extends ArrayAdapter<String> {
        private int layout;
        private ArrayList<String> al;
        public TwitterHashTagAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            this.layout = resource;
            this.al = objects;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // A new row is inflated on every call; the recycled row passed in is ignored.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(layout, parent, false);
            bindViews(view, position);
            return view;
        }

        protected void bindViews(View view, int postion) {
            String name = this.al.get(postion);
            TextView listSubtitleTitle = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
            TextView listSubtitleSubtitle = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);

            // Only the title line is used, so the subtitle view is hidden.
            listSubtitleSubtitle.setVisibility(View.GONE);

            listSubtitleTitle.setText(name);
        }
    }

}
