/*
 * Click handler for the settings screen's back control; it runs the activity's normal Back
 * handling through onBackPressed.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class SettingsBackClickListener implements android.view.View.OnClickListener {

    final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }

}
