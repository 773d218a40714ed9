/*
 * Positive-button handler for the invalid-number alert; AlertDialog closes itself after the click,
 * so the body stays empty.
 */
package fi.valtavo.perheturva.fragments;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final LoginClickListener clickListener;

    DialogDismissListener(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
