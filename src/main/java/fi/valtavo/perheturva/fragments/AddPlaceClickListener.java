/*
 * Clicking the add-place button asks the attached host activity to reload, and does nothing once
 * the fragment is detached.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class AddPlaceClickListener implements View.OnClickListener {
    final MapFragment fragment;

    AddPlaceClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The listener is set in onAttach and cleared in onDetach, so a click arriving after
        // detach finds it null.
        if (fragment.listener != null) {
            fragment.listener.reload();
        }
    }
}
