/*
 * Receives the answer to a place rename. For any non-null response it resyncs places through
 * DataManager and shows the new name in the given TextView. A request error is only logged, and
 * the displayed name stays as it was.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;
import android.widget.TextView;

import fi.valtavo.perheturva.DataManager;

import retrofit.client.Response;

import rx.Observer;

public class NameUpdateObserver implements Observer<Response> {

    final PlaceFragment fragment;
    private TextView nameView;
    private String newName;

    public NameUpdateObserver(PlaceFragment fragment, String newName, TextView view) {
        this.fragment = fragment;
        this.nameView = view;
        this.newName = newName;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(PlaceFragment.LOG_TAG, "Could not update place name: " + throwable.getMessage());
    }

    @Override
    public void onNext(Response response) {
        handleNameSaved(response);
    }

    public void handleNameSaved(Response response) {
        // No status code is checked, so any non-null response counts as saved.
        if (response != null) {
            DataManager.getInstance(fragment.getActivity()).syncPlaces();
            nameView.setText(newName);
        }
    }
}
