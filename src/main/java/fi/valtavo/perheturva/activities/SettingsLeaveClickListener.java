/*
 * Click handler that opens SettingsActivity's leave family dialog without checking admin status.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class SettingsLeaveClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsLeaveClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showLeaveFamilyDialog();

    }

}
