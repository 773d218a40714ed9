/*
 * Back-button handler for the notification screen. It forwards the click to the hosting activity's
 * onBackPressed.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class NotificationBackClickListener implements View.OnClickListener {

    final NotificationFragment fragment;

    NotificationBackClickListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }

}
