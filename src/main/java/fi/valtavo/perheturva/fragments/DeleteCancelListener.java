/*
 * Negative-button handler of the delete confirmation dialog. It only cancels the dialog, so no
 * removal request is sent.
 */
package fi.valtavo.perheturva.fragments;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final PersonSettingsFragment fragment;

    DeleteCancelListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
