/*
 * Handles the analytics consent switch in SettingsActivity. It stores the new choice in Prefs,
 * reports it to Analytics and sets the on/off label, and the order of the store and the report
 * depends on the new state.
 */
package fi.valtavo.perheturva.activities;

import android.widget.CompoundButton;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;

class AnalyticsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    AnalyticsSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Track the consent change while analytics is still allowed
        if(activity.analyticsSwitch.isChecked()) {
            // Switching on: the preference is saved first, so the consent event below is sent with
            // analytics already allowed.
            Prefs.setAnalyticsAllowed(activity.analyticsSwitch.isChecked(), activity);
            Analytics.trackAnalyticsConsent(activity, activity.analyticsSwitch.isChecked());
        }
        else {
            // Switching off: the event goes out before the preference is cleared, so the opt-out
            // itself still reaches analytics.
            Analytics.trackAnalyticsConsent(activity, activity.analyticsSwitch.isChecked());
            Prefs.setAnalyticsAllowed(activity.analyticsSwitch.isChecked(), activity);
        }

        // Update the label
        if (b) {
            activity.analyticsOnOffText.setText(activity.getText(R.string.settings_own_settings_analytics_on));
        } else {
            activity.analyticsOnOffText.setText(activity.getText(R.string.settings_own_settings_analytics_off));
        }
    }
}
