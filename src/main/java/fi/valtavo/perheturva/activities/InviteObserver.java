/*
 * Receives the result of a send-invite request for the main activity. Both onNext and onError
 * clear the activity's isSendingInvite flag, which ConfirmClickListener checks before sending
 * again, and then show a toast. A non-null response counts as success and also syncs the circle
 * when a data fetcher exists. A null response or an error shows the failure toast.
 */
package fi.valtavo.perheturva.activities;

import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.R;

import retrofit.client.Response;

import rx.Observer;

public class InviteObserver implements Observer<Response> {

    final MainActivity activity;

    public InviteObserver(MainActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Response response) {
        // The flag is cleared before the toast and the sync, so an exception in either of them
        // still leaves new invites possible.
        activity.isSendingInvite = false;
        if (response != null) {
            Toast.makeText(activity, R.string.invite_sent, Toast.LENGTH_LONG).show();
            if (activity.dataFetcher != null) {
                activity.dataFetcher.syncCircle();
            }
        } else {
            Toast.makeText(activity, R.string.invite_failed, Toast.LENGTH_LONG).show();
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
        activity.isSendingInvite = false;
        Toast.makeText(activity, R.string.invite_failed, Toast.LENGTH_LONG).show();
        Log.d("MainActivity", "onError: " + e.getMessage());
    }

    public void onNext(Response response) {
        onResponse(response);
    }
}
