/*
 * Forwards a click to the hosting activity's back handling, so the button acts like the system
 * back key.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final PlaceFragment fragment;

    BackClickListener(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
