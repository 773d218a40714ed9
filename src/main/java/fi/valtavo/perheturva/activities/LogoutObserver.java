/*
 * Ends the local session once the server answers 200; SettingsDeleteClickListener subscribes it to
 * the delete account request. On success it unregisters push, deletes the stored circle, clears
 * the circle id and token, and opens LoginActivity. Any error or other status only shows a network
 * toast and keeps the user signed in.
 */
package fi.valtavo.perheturva.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.push.PushRegistrar;
import fi.valtavo.perheturva.sync.CircleRepository;

import retrofit.client.Response;

import rx.Observer;

class LogoutObserver implements Observer<Response> {

    final SettingsActivity activity;

    public LogoutObserver(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_LONG).show();
        Log.d(SettingsActivity.className, "onError: " + e.getMessage());

    }

    @Override
    public void onNext(Response response) {
        handleLogoutResponse(response);
    }

    public void handleLogoutResponse(Response response) {

        if (response == null || response.getStatus() != 200) {
            Toast.makeText(activity, R.string.error_network, Toast.LENGTH_LONG).show();
        } else {
            new PushRegistrar(activity).unregister();
            new CircleRepository(activity).deleteCircle();

            Prefs.clearCircleId(activity);
            // Unlike leaving a family, this also clears the token, so the next screen needs a
            // fresh login.
            Prefs.clearToken(activity);

            Intent loginIntent = new Intent(activity, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(loginIntent);
        }
    }

}
