/*
 * Closes a dialog by cancelling it. It serves as the rename dialog's negative button and changes
 * nothing in the fragment.
 */
package fi.valtavo.perheturva.fragments;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final PlaceFragment fragment;

    DialogCancelListener(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
