/*
 * Back-button handler for the person settings screen. It forwards the click to the hosting
 * activity's onBackPressed.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class PersonSettingsBackClickListener implements View.OnClickListener {

    final PersonSettingsFragment fragment;

    PersonSettingsBackClickListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
