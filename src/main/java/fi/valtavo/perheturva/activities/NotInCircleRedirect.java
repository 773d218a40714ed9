/*
 * Sends a user who is no longer in a circle back to login. It starts LoginActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and then finishes the main activity held by the refresher.
 */
package fi.valtavo.perheturva.activities;

import android.content.Intent;
import android.util.Log;

class NotInCircleRedirect implements Runnable {

    final PeriodicRefresher refresher;

    NotInCircleRedirect(PeriodicRefresher refresher) {
        this.refresher = refresher;
    }

    public void run() {
        Log.d("MainActivity", "User not in circle");
        Intent intent = new Intent(refresher.activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        refresher.activity.startActivity(intent);
        // Finishing after startActivity removes the main screen, so Back does not return to it.
        refresher.activity.finish();
    }

}
