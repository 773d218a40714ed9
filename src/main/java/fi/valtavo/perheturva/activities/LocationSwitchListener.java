/*
 * Saves the location sharing switch to Prefs, reports the new state to Analytics and sets the
 * matching on/off label.
 */
package fi.valtavo.perheturva.activities;

import android.widget.CompoundButton;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;

class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    LocationSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // The preference is written before the analytics event, and each toggle sends exactly one
        // event.
        Prefs.setShareLocation(activity.locationSharingSwitch.isChecked(), activity);
        Analytics.trackLocationShare(activity,activity.locationSharingSwitch.isChecked());

        // Update the label
        if (b) {
            activity.locationSharingText.setText(activity.getText(R.string.settings_own_settings_location_on));
        } else {
            activity.locationSharingText.setText(activity.getText(R.string.settings_own_settings_location_off));
        }
    }
}
