/*
 * Dialog button handler that cancels its dialog, which also runs any cancel listener set on that
 * dialog.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

class SettingsCancelClickListener implements DialogInterface.OnClickListener {


    final SettingsActivity activity;


    SettingsCancelClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.cancel();

    }
}
