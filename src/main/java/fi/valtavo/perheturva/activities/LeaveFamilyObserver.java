/*
 * Handles the server's answer to a leave-family request. Only a 200 response clears local
 * membership: push is unregistered, the stored circle and circle id are deleted, and
 * CreateOrJoinCircleActivity opens with the "left_family" extra. Errors and other statuses only
 * show a network toast and leave local state as it was.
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

class LeaveFamilyObserver implements Observer<Response> {

    final SettingsActivity activity;

    public LeaveFamilyObserver(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_LONG).show();
        Log.d(SettingsActivity.className, "onError: "+e.getMessage());
    }

    @Override
    public void onNext(Response response) {

        handleLeaveResponse(response);        

    }

    public void handleLeaveResponse(Response response) {

        if (response == null || response.getStatus() != 200) {
            Toast.makeText(activity, R.string.error_network, Toast.LENGTH_LONG).show();
        } else {

            // Local cleanup runs only after the server confirms, so a failed request leaves the
            // user in the circle both locally and on the server.
            new PushRegistrar(activity).unregister();
            new CircleRepository(activity).deleteCircle();
            Prefs.clearCircleId(activity);

            Intent createJoinIntent = new Intent(activity, CreateOrJoinCircleActivity.class);
            createJoinIntent.putExtra("left_family", true);
            // CLEAR_TOP removes any activities above an existing CreateOrJoinCircleActivity in the
            // task.
            createJoinIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(createJoinIntent);

        }
    }
}
