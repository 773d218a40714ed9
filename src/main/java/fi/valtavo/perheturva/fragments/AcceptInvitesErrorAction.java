/*
 * Error handler that logs a failed invite fetch and turns off the refresh spinner of the
 * AcceptInvitesFragment it was given, so the spinner does not keep running after the failure.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;

import rx.functions.Action1;

class AcceptInvitesErrorAction implements Action1<Throwable> {
    final AcceptInvitesFragment fragment;

    AcceptInvitesErrorAction(AcceptInvitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Log.d("AcceptInvitesFragment", "Failed to fetch invites: " + throwable.getMessage());
        fragment.refreshLayout.setRefreshing(false);
    }
}
