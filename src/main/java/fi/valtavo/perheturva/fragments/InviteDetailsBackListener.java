/*
 * Back-arrow handler that passes a back key press to the host activity's onKeyDown, so the
 * activity's own back handling decides the result.
 */
package fi.valtavo.perheturva.fragments;

import android.view.KeyEvent;
import android.view.View;

class InviteDetailsBackListener implements View.OnClickListener {
    final InviteDetailsFragment detailsFragment;

    InviteDetailsBackListener(InviteDetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override
    public void onClick(View v) {
        detailsFragment.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
