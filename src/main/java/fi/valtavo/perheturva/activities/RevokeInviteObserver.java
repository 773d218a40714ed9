/*
 * Receives the result of revoking an invite for the main activity. A non-null response shows the
 * revoked toast and syncs the circle when a data fetcher exists. A null response or an error shows
 * the revocation-failed toast. Unlike InviteObserver, it resets no flag on the activity.
 */
package fi.valtavo.perheturva.activities;

import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.R;

import retrofit.client.Response;

import rx.Observer;

public class RevokeInviteObserver implements Observer<Response> {

    final MainActivity activity;

    public RevokeInviteObserver(MainActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Response response) {
        if (response != null) {
            Toast.makeText(activity, R.string.invite_revoked, Toast.LENGTH_LONG).show();
            if (activity.dataFetcher != null) {
                activity.dataFetcher.syncCircle();
            }
        } else {
            Toast.makeText(activity, R.string.invite_revocation_failed,
                    Toast.LENGTH_LONG).show();
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
        Toast.makeText(activity, R.string.invite_revocation_failed,
                Toast.LENGTH_LONG).show();
        // Only the error message is logged, not the stack trace.
        Log.d("MainActivity", "onError: " + e.getMessage());
    }

    public void onNext(Response response) {
        onResponse(response);
    }
}
