/*
 * Keeps the action bar navigation in step with the main view pager. Every selected page sets the
 * navigation item with the same index. Pages 0 and 1 also report the map view or the list view to
 * analytics.
 */
package fi.valtavo.perheturva.activities;

import android.support.v4.view.ViewPager;

import fi.valtavo.perheturva.analytics.Analytics;

class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            Analytics.trackScreen(activity, "familyMapView");
        } else if (position == 1) {
            Analytics.trackScreen(activity, "familyListView");
        }
        // This runs for every position, including those with no analytics name, so the navigation
        // follows any page.
        activity.getSupportActionBar().setSelectedNavigationItem(position);
    }
}
