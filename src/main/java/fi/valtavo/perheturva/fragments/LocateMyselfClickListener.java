/*
 * Clicking the locate-myself button pans the map to the user's stored location and keeps the
 * current zoom.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class LocateMyselfClickListener implements View.OnClickListener {
    final MapFragment fragment;

    LocateMyselfClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.centerOnMe();
    }
}
