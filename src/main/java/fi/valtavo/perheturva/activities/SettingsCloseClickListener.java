/*
 * Dialog button handler that closes its dialog through cancel(), so any cancel listener on the
 * dialog also runs.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

class SettingsCloseClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsCloseClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.cancel();

    }
}
