/*
 * Handles the server's reply to a member removal on the main thread. On a 200 status it syncs the
 * circle and closes the hosting activity. Other statuses and errors show a toast and leave the
 * screen open.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.R;

import retrofit.client.Response;

import rx.Observer;

class DeletePersonObserver implements Observer<Response> {

    final PersonSettingsFragment fragment;

    public DeletePersonObserver(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResponse(Response response) {
        // Only an exact 200 is success, so any other code, including other 2xx codes, is treated
        // as a failure.
        if (response.getStatus() == 200) {
            // deleted from server
            DataManager.getInstance(fragment.getActivity()).syncCircle(); // sync data with backend
            fragment.getActivity().finish(); // finish settings activity after delete
        } else {
            // error
            Toast.makeText(fragment.getActivity(), R.string.error_delete_person, Toast.LENGTH_LONG).show();
            fragment.adminSwitch.setChecked(fragment.person.isAdmin());
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // error
        Toast.makeText(fragment.getActivity(), R.string.error_delete_person, Toast.LENGTH_LONG).show();
        // Only the exception message is logged, under the settings fragment's tag.
        Log.d(PersonSettingsFragment.TAG, "onError: " + e.getMessage());
    }

    @Override
    public void onNext(Response response) {
        handleResponse(response);
    }
}
