/*
 * Dismiss button handler for a settings dialog; it only cancels the dialog, which also runs any
 * cancel listener set on it.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

class SettingsDismissClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsDismissClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.cancel();

    }
}
