/*
 * Receives the server's answer to a place deletion. A 200 status reloads places through
 * PlaceRepository, then returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops any
 * activities stacked above an existing MainActivity in the task. Any other status, or a request
 * error, shows a long error toast instead.
 */
package fi.valtavo.perheturva.fragments;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.activities.MainActivity;
import fi.valtavo.perheturva.sync.PlaceRepository;

import retrofit.client.Response;

import rx.Observer;

class DeletePlaceObserver implements Observer<Response> {

    final PlaceFragment fragment;

    public DeletePlaceObserver(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Toast.makeText(fragment.getActivity(), R.string.error_delete_place, Toast.LENGTH_LONG).show();
        // The user sees the same toast as for a non-200 answer, and the error message is logged
        // under the fragment's tag.
        Log.d(PlaceFragment.LOG_TAG, "onError: " + throwable.getMessage());
    }

    @Override
    public void onNext(Response response) {
        handleDeleteResponse(response);
    }

    public void handleDeleteResponse(Response response) {
        // Only exactly 200 counts as success; a 204, for example, falls through to the error
        // toast.
        if (response.getStatus() == 200) {
            PlaceRepository placeRepository = new PlaceRepository(fragment.getActivity());
            placeRepository.refreshPlaces();
            Intent i = new Intent(fragment.getActivity(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.getActivity().startActivity(i);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.error_delete_place, Toast.LENGTH_LONG).show();
        }
    }
}
