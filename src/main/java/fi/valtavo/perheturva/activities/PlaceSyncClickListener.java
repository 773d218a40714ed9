/*
 * Click handler on the place screen that passes the action click to the place fragment held by the
 * activity.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class PlaceSyncClickListener implements android.view.View.OnClickListener {

    final PlaceActivity activity;

    PlaceSyncClickListener(PlaceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.placeFragment.handleActionClick();
    }

}
