package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

/**
 * Positive-button handler that sends one invite with the captured title and message.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final String title;
    final String message;

    ConfirmClickListener(MainActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Ignore the click while an invite is already being sent
        if (activity.isRefreshing) {
            dialog.dismiss();
        } else {
            activity.isRefreshing = true;
            MainActivity.sendInvite(activity, title, message);
            activity.confirmDialog.dismiss();
        }
    }

}
