/*
 * Handles the server's reply to an admin-status change on the main thread. A 200 status starts a
 * circle sync through DataManager. Any other status, or an error, shows a toast and resets the
 * switch to the person's stored admin flag. The Person object is not changed here, so the reset
 * uses the value that was loaded when the fragment was created.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.R;

import retrofit.client.Response;

import rx.Observer;

class AdminUpdateObserver implements Observer<Response> {

    final PersonSettingsFragment fragment;

    public AdminUpdateObserver(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResponse(Response response) {
        // Only an exact 200 counts as success, so other 2xx codes such as 204 take the error path.
        if (response.getStatus() == 200) {
            // updated on server
            DataManager.getInstance(fragment.getActivity()).syncCircle();
        } else {
            // error
            Toast.makeText(fragment.getActivity(), R.string.error_update_person_admin, Toast.LENGTH_LONG).show();
            // The switch is set back with its change listener off, so the old value is not sent
            // to the server again.
            fragment.adminSwitch.setOnCheckedChangeListener(null);
            fragment.adminSwitch.setChecked(fragment.person.isAdmin());
            fragment.adminSwitch.setOnCheckedChangeListener(new AdminCheckedChangeListener(fragment));
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // error
        Toast.makeText(fragment.getActivity(), R.string.error_update_person_admin, Toast.LENGTH_LONG).show();
        // Uses the same detach, reset and reattach order as handleResponse, so the reset does not
        // fire another server request.
        fragment.adminSwitch.setOnCheckedChangeListener(null);
        fragment.adminSwitch.setChecked(fragment.person.isAdmin()); // revert back
        fragment.adminSwitch.setOnCheckedChangeListener(new AdminCheckedChangeListener(fragment));

        Log.d(PersonSettingsFragment.TAG, "onError: " + e.getMessage());
    }

    @Override
    public void onNext(Response response) {
        handleResponse(response);
    }
}
