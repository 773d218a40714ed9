/*
 * Handles a failure of the circle stream by logging it, discarding the data manager and sending
 * the user to the login screen. The current activity is finished after the login activity is
 * started.
 */
package fi.valtavo.perheturva.fragments;

import android.content.Intent;
import android.util.Log;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.activities.LoginActivity;

import rx.functions.Action1;

class CircleErrorAction implements Action1<Throwable> {
    final MapFragment fragment;

    CircleErrorAction(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void handleError(final Throwable throwable){
        Log.d(MapFragment.TAG, "onError: couldn't get a circle: " + throwable.getMessage());
        // The ended stream is dropped, so a family created or joined later is loaded afresh.
        DataManager.dropInstance();
        Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
        // If a LoginActivity is already on the back stack, the activities above it are removed and
        // it is brought forward.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //clear from backstack
        fragment.getActivity().startActivity(loginIntent);
        // Finishing the activity that hosts the map keeps the back button from returning to it.
        fragment.getActivity().finish();
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }
}
