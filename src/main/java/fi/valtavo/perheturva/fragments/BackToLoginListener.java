/*
 * Handles the registration-done screen's back button by calling the host's onKeyDown with the back
 * key code and a null event. The host must be a LoginActivity, or the cast throws
 * ClassCastException.
 */
package fi.valtavo.perheturva.fragments;

import android.view.KeyEvent;
import android.view.View;

import fi.valtavo.perheturva.activities.LoginActivity;

class BackToLoginListener implements View.OnClickListener {

    final RegistrationDoneFragment fragment;

    BackToLoginListener(RegistrationDoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((LoginActivity) fragment.getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
