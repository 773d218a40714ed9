/*
 * Handles the account rename response. A 200 response saves the name to Prefs, asks DataManager to
 * sync the circle and confirms with a toast. An error or any other status shows a toast and
 * restores the label, which EditDialogConfirmClickListener had already changed, from the name
 * stored in Prefs.
 */
package fi.valtavo.perheturva.activities;

import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;

import retrofit.client.Response;

import rx.Observer;

/**
 * Result of a user rename. On success it stores the trimmed name kept in pendingUserName.
 */
class UserNameUpdateObserver implements Observer<Response> {

    final SettingsActivity activity;

    public UserNameUpdateObserver(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, R.string.error_update_user, Toast.LENGTH_LONG).show();
        // Prefs still holds the previous name here, because it is written only on success.
        activity.userNameText.setText(Prefs.getName(activity));
        Log.d(SettingsActivity.className, "onError: "+e.getMessage());

    }

    @Override
    public void onNext(Response response) {

        handleUserUpdateResponse(response);
    }

    public void handleUserUpdateResponse(Response response) {

        // Any status other than 200, including other 2xx codes, counts as failure.
        if (response.getStatus() != 200) {
            Toast.makeText(activity, R.string.error_update_user, Toast.LENGTH_LONG).show();
            activity.userNameText.setText(Prefs.getName(activity));
        } else {

            // Everything is ok, got response.
            // update local prefs and send sync for circle.

            Prefs.setName(activity.pendingUserName, activity);
            // The circle sync is requested only after the local name has been saved.
            DataManager.getInstance(activity).syncCircle();


            Toast.makeText(activity, R.string.settings_user_updated, Toast.LENGTH_LONG).show();

        }
    }

}
