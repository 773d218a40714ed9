/*
 * Opens the create-family screen from the invites screen. It pushes a CreateFamilyFragment onto
 * the hosting CreateOrJoinCircleActivity and sets the "allow_back" argument to true.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;
import android.view.View;

import fi.valtavo.perheturva.activities.CreateOrJoinCircleActivity;

class CreateCircleClickListener implements View.OnClickListener {

    final AcceptInvitesFragment fragment;

    CreateCircleClickListener(AcceptInvitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CreateFamilyFragment cff = new CreateFamilyFragment();
        Bundle args = new Bundle();
        args.putBoolean("allow_back", true);
        cff.setArguments(args);

        // The cast requires the invites fragment to be hosted by CreateOrJoinCircleActivity; any
        // other host throws ClassCastException.
        CreateOrJoinCircleActivity activity = (CreateOrJoinCircleActivity)fragment.getActivity();
        activity.navigateForward(cff);
    }

}
