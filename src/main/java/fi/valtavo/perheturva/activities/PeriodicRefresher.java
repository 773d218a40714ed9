/*
 * Periodic sync task for the main activity. Each run syncs all data and, when the user is not in a
 * circle, posts a redirect to login on the UI thread. It then reposts itself on the activity's
 * refresh handler.
 */
package fi.valtavo.perheturva.activities;

import android.util.Log;

import fi.valtavo.perheturva.status.CircleStatus;
import fi.valtavo.perheturva.status.CircleStatusResolver;

class PeriodicRefresher implements Runnable {

    final MainActivity activity;

    PeriodicRefresher(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Without a data fetcher the task returns without reposting, so the refresh cycle stops
        // until something posts it again.
        if (activity.dataFetcher == null) {
            Log.d("MainActivity", "Data sources null. Cannot refresh data.");
        } else {
            activity.dataFetcher.syncAll();
            if (CircleStatusResolver.getCircleStatus(activity) != CircleStatus.USER_IN_CIRCLE) {
                activity.runOnUiThread(new NotInCircleRedirect(this));
            }
            // Reschedules itself every two minutes
            activity.refreshHandler.postDelayed(this, 120000L);
        }
    }

}
