/*
 * Back-button handler for the person view screen. It forwards the click to the hosting activity's
 * onBackPressed.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class PersonViewBackClickListener implements View.OnClickListener {

    final PersonViewFragment fragment;

    PersonViewBackClickListener(PersonViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }

}
