/*
 * Result handler for CreateFamilyFragment's invite fetch: when the response holds pending invites
 * it opens AcceptInvitesFragment with them, otherwise it stays on the form; the refresh spinner is
 * stopped in both cases.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;

import fi.valtavo.perheturva.activities.CreateOrJoinCircleActivity;
import fi.valtavo.perheturva.api.models.InvitesResponse;

import java.io.Serializable;

import rx.functions.Action1;

class InvitesResponseAction implements Action1<InvitesResponse> {
    final CreateFamilyFragment fragment;

    InvitesResponseAction(CreateFamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(InvitesResponse response) {
        // pending invites: move on to the screen for accepting them
        if (response.getInvites() != null && !response.getInvites().isEmpty()) {
            AcceptInvitesFragment acceptFragment = new AcceptInvitesFragment();
            Bundle b = new Bundle();
            // The invite list must be Serializable for this cast, and the host must be a
            // CreateOrJoinCircleActivity, or a ClassCastException is thrown.
            b.putSerializable("BundleInvites", (Serializable) response.getInvites());
            acceptFragment.setArguments(b);
            ((CreateOrJoinCircleActivity) fragment.getActivity())
                    .navigateForward(acceptFragment);
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
