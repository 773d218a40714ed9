/*
 * Handles a failed invites request in CreateOrJoinCircleActivity by choosing the next screen. A
 * 403 HTTP response shows UserRemovedFragment; every other failure, including non-Retrofit errors
 * and errors with no response, falls back to the create circle view.
 */
package fi.valtavo.perheturva.activities;

import android.util.Log;

import fi.valtavo.perheturva.fragments.UserRemovedFragment;

import retrofit.RetrofitError;

import rx.functions.Action1;

class InvitesErrorHandler implements Action1<Throwable> {

    final CreateOrJoinCircleActivity activity;

    InvitesErrorHandler(CreateOrJoinCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Log.d(CreateOrJoinCircleActivity.TAG, "on error: "+throwable.getMessage());
        // If there is some error, we will show creation of circle

        if(!(throwable instanceof RetrofitError) ) {
            Log.d(CreateOrJoinCircleActivity.TAG, "Uups, got some weird error back: "+throwable.getMessage());
            activity.showCreateCircleFragment();
            return;
        }

        RetrofitError error = (RetrofitError)throwable;

        // A null response means no HTTP status arrived, as with a network failure, so the fallback
        // view is shown.
        if(error.getResponse() != null){
            switch (error.getResponse().getStatus()) {
                case 403: // user was removed, show removed
                    UserRemovedFragment userRemovedFragment = new UserRemovedFragment();
                    activity.navigateForward(userRemovedFragment);
                    break;
                default:
                    activity.showCreateCircleFragment();
                    break;
            }
        } else {
            activity.showCreateCircleFragment();
        }


    }
}
