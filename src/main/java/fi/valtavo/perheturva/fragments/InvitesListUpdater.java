/*
 * Applies a loaded invite list to an AcceptInvitesFragment. It stores the invites on the fragment
 * and in its adapter, with a null list becoming empty. It then writes the count into the subtitle,
 * redraws the list and stops the pull-to-refresh spinner.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.models.InvitesResponse;

import java.util.ArrayList;

import rx.functions.Action1;

class InvitesListUpdater implements Action1<InvitesResponse> {

    final AcceptInvitesFragment fragment;

    InvitesListUpdater(AcceptInvitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(InvitesResponse invitesResponse) {
        updateInvites(invitesResponse);
    }

    public void updateInvites(InvitesResponse response) {
        if (response.getInvites() != null) {
            fragment.invites = response.getInvites();
            fragment.invitesAdapter.setInvites(response.getInvites());
        } else {
            fragment.invites = new ArrayList<>();
            fragment.invitesAdapter.setInvites(new ArrayList<>());
        }
        // The count fills the invites_list_invites_subtitle format string: three invites pass 3,
        // and a null list passes 0.
        fragment.subtitle.setText(String.format(fragment.getText(R.string.invites_list_invites_subtitle).toString(), fragment.invites.size()));
        fragment.invitesAdapter.notifyDataSetChanged();
        fragment.refreshLayout.setRefreshing(false);
    }
}
