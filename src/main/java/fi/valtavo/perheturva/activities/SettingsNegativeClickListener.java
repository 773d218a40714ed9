/*
 * Negative button handler for a settings dialog; cancel() closes it and runs any cancel listener
 * the dialog has.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

class SettingsNegativeClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;


    SettingsNegativeClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.cancel();

    }
}
