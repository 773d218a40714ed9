/*
 * Confirm handler of the delete account dialog. It records the removal in Analytics, then sends
 * the delete request with the stored token on the io scheduler. The answer arrives on the main
 * thread at LogoutObserver, which clears local data only on a 200.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class SettingsDeleteClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;


    SettingsDeleteClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Tracked before the request, so the event is sent even if the deletion then fails.
        Analytics.trackRemoveAccount(activity);
        // Delete user, then log out on success
        ApiClient.create(activity).deleteAccount(Prefs.getToken(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogoutObserver(activity));

    }
}
