/*
 * Saves the sound switch state to Prefs and sets the matching on/off label in SettingsActivity.
 * Unlike the location and analytics switches, it sends no analytics event.
 */
package fi.valtavo.perheturva.activities;

import android.widget.CompoundButton;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    SoundSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // The stored value comes from the switch itself, while the label follows the callback
        // argument b.
        Prefs.setSoundEnabled(activity.soundSwitch.isChecked(), activity);

        // Update the label
        if (b) {
            activity.soundText.setText(activity.getText(R.string.settings_own_settings_sound_on));
        } else {
            activity.soundText.setText(activity.getText(R.string.settings_own_settings_sound_off));
        }
    }
}
