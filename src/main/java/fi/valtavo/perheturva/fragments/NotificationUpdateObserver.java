/*
 * Receives the answer to a notification settings change. It resyncs places through DataManager
 * only on a non-null 200 response. Errors are only logged, and the switches keep the state the
 * user set.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;

import fi.valtavo.perheturva.DataManager;

import retrofit.client.Response;

import rx.Observer;

public class NotificationUpdateObserver implements Observer<Response> {

    final PlaceFragment fragment;

    public NotificationUpdateObserver(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(PlaceFragment.LOG_TAG, "Could not update notifications: " + throwable.getMessage());
    }

    @Override
    public void onNext(Response response) {
        handleNotificationResponse(response);
    }

    public void handleNotificationResponse(Response response) {
        if (response != null && response.getStatus() == 200) {
            DataManager.getInstance(fragment.getActivity()).syncPlaces();
        }
    }
}
