/*
 * Confirm-button handler for leaving the circle. It records the exit in analytics, then sends the
 * leave request with the stored token. The network call runs on an io thread, and the result is
 * delivered to LeaveFamilyObserver on the main thread.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class LeaveFamilyConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    final SettingsActivity activity;

    LeaveFamilyConfirmClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface di, int which) {
        Analytics.trackExitCircle(activity);
        // A fresh ApiClient is built on each click, and create also replaces the shared static
        // instance.
        ApiClient.create(activity).leaveCircle(Prefs.getToken(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LeaveFamilyObserver(activity));
    }

}
