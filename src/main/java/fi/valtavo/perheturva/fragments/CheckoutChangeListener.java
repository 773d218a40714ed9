/*
 * Sends the place's arrival and departure switch states to the server whenever the departure
 * switch is toggled. The new checked value is ignored because the fragment rereads both switches.
 */
package fi.valtavo.perheturva.fragments;

import android.widget.CompoundButton;

class CheckoutChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final PlaceFragment fragment;

    CheckoutChangeListener(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        fragment.updateNotificationSettings();
    }
}
