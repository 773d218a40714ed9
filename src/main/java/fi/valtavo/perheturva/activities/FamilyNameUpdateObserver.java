/*
 * Receives the result of a circle rename. On a 200 response it asks DataManager to sync the circle
 * and confirms with a toast. On an error or any other status it shows an error and puts back the
 * name of the locally stored latest circle, undoing the label change made before the request.
 */
package fi.valtavo.perheturva.activities;

import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.sync.CircleRepository;

import retrofit.client.Response;

import rx.Observer;

class FamilyNameUpdateObserver implements Observer<Response> {

    final SettingsActivity activity;

    public FamilyNameUpdateObserver(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, R.string.error_update_family_name, Toast.LENGTH_LONG).show();
        // The label already shows the rejected name, so it is restored from the stored circle.
        activity.familyNameText.setText(new CircleRepository(activity).getLatestCircle().getName());
        Log.d(SettingsActivity.className, "onError: "+e.getMessage());
    }

    @Override
    public void onNext(Response response) {

        handleNameUpdateResponse(response);
    }

    public void handleNameUpdateResponse(Response response) {

        if (response == null || response.getStatus() != 200) {
            Toast.makeText(activity, R.string.error_update_family_name, Toast.LENGTH_LONG).show();
            activity.familyNameText.setText(new CircleRepository(activity).getLatestCircle().getName());
        } else {
            // response received, name changed, send sync for updating circle
            DataManager.getInstance(activity).syncCircle();

            Toast.makeText(activity, R.string.settings_family_name_updated, Toast.LENGTH_LONG).show();
        }
    }
}
