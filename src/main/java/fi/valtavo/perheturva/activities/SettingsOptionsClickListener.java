package fi.valtavo.perheturva.activities;

import android.view.View;

/**
 * Click handler that opens the delete-account confirmation dialog.
 */
class SettingsOptionsClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsOptionsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showDeleteAccountDialog();

    }

}
