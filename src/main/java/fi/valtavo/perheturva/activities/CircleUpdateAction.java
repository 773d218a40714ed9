/*
 * Applies a freshly loaded Circle to SettingsActivity. It rebuilds the member list, records the
 * current user and whether they are admin, then picks listeners for the leave, delete and rename
 * buttons. If the user is the only admin of a circle with other members, both leave and delete go
 * to the cannot-delete dialog instead of their normal dialogs.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.Circle;

import rx.functions.Action1;

class CircleUpdateAction implements Action1<Circle> {

    final SettingsActivity activity;

    CircleUpdateAction(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }


    @Override
    public void call(Circle circle) {
        // Cleared first, so rows from an earlier update are not kept next to the new ones.
        activity.familyMemberList.removeAllViews();

        // Update family members.
        activity.showFamilyMembers(circle);

        // If the circle has no entry for this user, the previous currentPerson is kept, so it must
        // already be set before the first call.
        if (circle.getMyself(activity) != null) {
            activity.currentPerson = circle.getMyself(activity);
        }

        activity.isAdmin = activity.currentPerson.isAdmin();

        // If it is not admin, hide the admin status layout
        if (!activity.isAdmin) {
            activity.adminStatusLayout.setVisibility(View.GONE);
        }

        // Example: an admin in a circle of three members with adminCount 1 takes this branch. An
        // admin with a second admin, or an admin alone in the circle, takes the normal path.
        if (activity.isAdmin && circle != null && circle.getMembers().size() > 1 && circle.adminCount() == 1) {
            activity.leaveFamilyButton.setOnClickListener(new SoleAdminLeaveClickListener(this));
            activity.deleteAccountButton.setOnClickListener(new SoleAdminDeleteClickListener(this));
            activity.cannotDeleteSettingsLayout.setVisibility(View.VISIBLE);
        }
        else {
            activity.leaveFamilyButton.setOnClickListener(new MemberLeaveClickListener(this));
            activity.deleteAccountButton.setOnClickListener(new MemberDeleteClickListener(this));
            activity.cannotDeleteSettingsLayout.setVisibility(View.GONE);
        }

        // if user is not admin, it can't do any changes to group name
        if (activity.isAdmin) {
            activity.editFamilyNameButton.setVisibility(View.VISIBLE);
            activity.editFamilyNameButton.setOnClickListener(new AdminFamilyNameEditClickListener(this));
        }
        else {
            activity.editFamilyNameButton.setVisibility(View.GONE);
            // Non-admins lose the whole admin_settings section, not just the rename button.
            activity.findViewById(R.id.admin_settings).setVisibility(View.GONE);
        }
    }
}
