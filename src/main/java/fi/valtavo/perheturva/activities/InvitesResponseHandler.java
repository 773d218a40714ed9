package fi.valtavo.perheturva.activities;

import fi.valtavo.perheturva.api.models.InvitesResponse;
import fi.valtavo.perheturva.fragments.UserRemovedFragment;

import rx.functions.Action1;

/**
 * Rx callback for the invites request. Exactly one screen is opened per response: the invites
 * list, the removed-user screen or circle creation.
 */
class InvitesResponseHandler implements Action1<InvitesResponse> {

    final CreateOrJoinCircleActivity activity;

    InvitesResponseHandler(CreateOrJoinCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(InvitesResponse invitesResponse) {
        // If user have any pending invites, we offer them, otherwise show the removed or create circle view

        if (invitesResponse.getInvites() != null && !invitesResponse.getInvites().isEmpty()) {
            // There are pending invites, so allow user to join.
            activity.invites= invitesResponse.getInvites();
            // The list is stored on the activity before the fragment is shown, so the activity
            // keeps the same list it displays.
            activity.showInvitesFragment(activity.invites);
        } else {
            // This user was a member before and has been removed

            if(invitesResponse.isPrevious_user()) {
                // A previous user with no invites sees the removed screen rather than an empty
                // create flow.
                final UserRemovedFragment userRemovedFragment = new UserRemovedFragment();
                activity.navigateForward(userRemovedFragment);
            }
            else {
                // User has no invites, so shows create circle
                activity.showCreateCircleFragment();
            }
        }
    }
}
