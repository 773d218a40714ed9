/*
 * Click handler that opens SettingsActivity's cannot-delete dialog and triggers nothing else.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class SettingsInviteClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsInviteClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showCannotDeleteDialog();

    }

}
