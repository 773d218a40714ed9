/*
 * Error handler for CreateFamilyFragment's invite fetch: it logs the failure's message and turns
 * off the refresh spinner, leaving the create-family form in place.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;

import rx.functions.Action1;

class FetchInvitesErrorAction implements Action1<Throwable> {
    final CreateFamilyFragment fragment;

    FetchInvitesErrorAction(CreateFamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Log.d("CreateFamilyFragment", "Failed to fetch invites: " + throwable.getMessage());
        fragment.refreshLayout.setRefreshing(false);
    }
}
