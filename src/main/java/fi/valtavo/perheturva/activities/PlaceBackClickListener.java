/*
 * Click handler for the place screen's back control; it runs the activity's normal Back handling
 * through onBackPressed.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class PlaceBackClickListener implements android.view.View.OnClickListener {

    final PlaceActivity activity;

    PlaceBackClickListener(PlaceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }

}
