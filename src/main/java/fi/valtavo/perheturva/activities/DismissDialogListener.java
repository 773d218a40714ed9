/*
 * Negative-button handler for the invite confirmation dialog. It disables and hides that dialog's
 * positive button, then cancels the clicked dialog. Any exception is logged instead of escaping
 * the click callback.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The positive button is disabled and hidden, so a later tap cannot send again.
            activity.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            activity.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            // Cancel runs only after both button changes, so if finding or changing the button
            // throws, the dialog is not cancelled.
            dialog.cancel();
        } catch (Exception e) {
            Log.e("MainActivity", "failed to dismiss: " + e.getMessage());
        }
    }
}
