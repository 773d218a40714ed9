package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Hides the positive button before cancelling the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // -1 is DialogInterface.BUTTON_POSITIVE and 8 is View.GONE, so a later tap cannot send
            // again.
            activity.confirmDialog.getButton(-1).setEnabled(false);
            activity.confirmDialog.getButton(-1).setVisibility(8);
            dialog.cancel();
        } catch (Exception e) {
            Log.e("MainActivity", (new StringBuilder("failed to dismiss: ")).append(e.getMessage()).toString());
        }
    }
}
