/*
 * Click handler that opens SettingsActivity's delete account dialog without checking admin status.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class SettingsDeleteAccountClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsDeleteAccountClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showDeleteAccountDialog();

    }

}
