package fi.valtavo.perheturva.activities;

import android.view.View;

/**
 * Click handler that opens the leave-family confirmation dialog.
 */
class SettingsJoinClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsJoinClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showLeaveFamilyDialog();

    }

}
