/*
 * Opens the create-family screen from the removed-user view. It moves the hosting
 * CreateOrJoinCircleActivity forward to a CreateFamilyFragment whose arguments set "allow_back" to
 * true.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;
import android.view.View;

import fi.valtavo.perheturva.activities.CreateOrJoinCircleActivity;

class NewFamilyClickListener implements View.OnClickListener {

    final UserRemovedFragment fragment;

    NewFamilyClickListener(UserRemovedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CreateFamilyFragment createFamily = new CreateFamilyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("allow_back", true);
        createFamily.setArguments(bundle);
        ((CreateOrJoinCircleActivity) fragment.getActivity()).navigateForward(createFamily);
    }
}
