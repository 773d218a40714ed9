/*
 * Decides where a removed user goes after invites are fetched. With a null or empty list it only
 * stops the refresh spinner. Otherwise it puts the list in a Bundle under "BundleInvites" for a
 * new AcceptInvitesFragment and moves the hosting CreateOrJoinCircleActivity forward to it.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;

import fi.valtavo.perheturva.activities.CreateOrJoinCircleActivity;
import fi.valtavo.perheturva.api.models.InvitesResponse;

import java.io.Serializable;

import rx.functions.Action1;

class InvitesLoadedAction implements Action1<InvitesResponse> {

    final UserRemovedFragment fragment;

    InvitesLoadedAction(UserRemovedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(InvitesResponse invitesResponse) {
        if (invitesResponse.getInvites() == null || invitesResponse.getInvites().isEmpty()) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            //send to fragment that navigates to view with invites
            AcceptInvitesFragment acceptInvites = new AcceptInvitesFragment();
            Bundle bundle = new Bundle();
            // The cast needs the invite list to be Serializable; a list type that is not would
            // throw ClassCastException here.
            bundle.putSerializable("BundleInvites", (Serializable) invitesResponse.getInvites());
            acceptInvites.setArguments(bundle);
            ((CreateOrJoinCircleActivity) fragment.getActivity()).navigateForward(acceptInvites);
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
