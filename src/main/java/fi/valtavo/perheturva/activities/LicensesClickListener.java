/*
 * Click handler on the settings screen that starts LicensesActivity, using the settings activity
 * both as the intent's context and as the launcher.
 */
package fi.valtavo.perheturva.activities;

import android.content.Intent;
import android.view.View;

class LicensesClickListener implements android.view.View.OnClickListener {

    final SettingsActivity activity;

    LicensesClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, LicensesActivity.class);
        activity.startActivity(intent);
    }

}
