/*
 * Click handler for CreateFamilyFragment's back button, which is wired up only when back is
 * allowed; it replays a back key press on the activity that owns the clicked view.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final CreateFamilyFragment fragment;

    BackButtonClickListener(CreateFamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be an Activity or this cast throws, and the key event handed on
        // is null.
        Activity activity = (Activity) v.getContext();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
