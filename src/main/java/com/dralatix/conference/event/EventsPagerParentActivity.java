/*
 * Hosts a ViewPager with one EventPagerFragment per configured tab of qComponent. It opens on the
 * page whose tab argument equals today's date string, or page 0 otherwise. Child fragments call
 * goToNextDay and goToPreviousDay to change pages, and the right middle bar button opens event
 * search. setupActivity must run after the content view is set and before bindContents, which
 * needs mViewPager and NUM_ITEMS.
 */
package com.dralatix.conference.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.quickstart.configuration.QMComponent;

public class EventsPagerParentActivity extends QMFragmentActivity {

    /**
     * Static, so shared by all instances; setupActivity overwrites it with the tab count before
     * the adapter is created.
     */
    static protected int NUM_ITEMS = 6;

    protected MyAdapter mPagerAdapter;
    protected ViewPager mViewPager;

    protected int currentPageDateIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        NUM_ITEMS = qComponent.tabs.size();
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        mPagerAdapter = new MyAdapter(getSupportFragmentManager(), qComponent);
        mViewPager.setAdapter(mPagerAdapter);
        boolean currentDateSet = false;
        String currentDateString = DateTimeExtensions.getCurrentDateString();
        // With tab arguments [d1, d2, d3] and today equal to d2, the pager opens on page 1.
        for (int i = 0; i < qComponent.tabs.size(); i++) {
            if (qComponent.tabs.get(i).argument.equals((currentDateString))) {
                mViewPager.setCurrentItem(i);
                currentDateSet = true;
                break;
            }
        }
        if(!currentDateSet) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * The page count comes from NUM_ITEMS; each page is built from the tab at its position.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private QMComponent qComponent;

        public MyAdapter(FragmentManager fm, QMComponent qComponent) {
            super(fm);
            this.qComponent = qComponent;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return EventPagerFragment.newInstance(qComponent, position);
        }
    }

    @Override
    protected void launchSearchView() {
        // Search opens only when the component's extra value is empty.
        if (TextUtils.isEmpty(qComponent.extra)) {
            Intent i = new Intent(this, EventSearchActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        }
    }

    /**
     * The fragment passes its own index plus one, and that page is shown.
     */
    protected void goToNextDay(int pageIndex) {
        if (pageIndex == (qComponent.tabs.size() - 1)) {
            pageIndex = qComponent.tabs.size() - 1;
        } 
        mViewPager.setCurrentItem(pageIndex);
    }

    protected void goToPreviousDay(int pageIndex) {
        // Negative indices are raised to 0, e.g. -1 from the first page stays on page 0.
        if (pageIndex < 0) {
            pageIndex = 0;
        } 
        mViewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void setRightMiddleBarButton(Context c, String title) {
        launchSearchView();

    }

    @Override
    public void setCenterMiddleBarButton(Context c, String title) {
    }

    @Override
    public void setLeftMiddleBarButton(Context c, String title) {
    }
}
