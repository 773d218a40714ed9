/*
 * Click handler that opens SettingsActivity's cannot-delete dialog and starts no refresh or
 * request.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class SettingsRefreshClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsRefreshClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {

        activity.showCannotDeleteDialog();

    }
}
