/*
 * Sends the place's arrival and departure switch states to the server whenever the arrival switch
 * is toggled. The new checked value is ignored because the fragment rereads both switches.
 */
package fi.valtavo.perheturva.fragments;

import android.widget.CompoundButton;

class CheckinChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final PlaceFragment fragment;

    CheckinChangeListener(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        fragment.updateNotificationSettings();
    }
}
