/*
 * Receives the answer to creating a place. A non-null response resyncs places through DataManager
 * and returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops activities above an
 * existing MainActivity in the task. Errors are only logged, so the form stays open with no
 * message.
 */
package fi.valtavo.perheturva.fragments;

import android.content.Intent;
import android.util.Log;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.activities.MainActivity;
import fi.valtavo.perheturva.api.models.PlaceResponse;

import rx.Observer;

public class PlaceSaveObserver implements Observer<PlaceResponse> {

    final PlaceFragment fragment;

    public PlaceSaveObserver(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(PlaceFragment.LOG_TAG, "onError: " + throwable.getMessage());
    }

    @Override
    public void onNext(PlaceResponse response) {
        handlePlaceSaved(response);
    }

    public void handlePlaceSaved(PlaceResponse placeResponse) {
        // No status is checked; any non-null body counts as a saved place.
        if (placeResponse != null) {
            DataManager.getInstance(fragment.getActivity()).syncPlaces();
            Intent i = new Intent(fragment.getActivity(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.getActivity().startActivity(i);
        }
    }
}
