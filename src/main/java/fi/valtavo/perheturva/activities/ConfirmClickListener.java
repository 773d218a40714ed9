package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;

/**
 * Positive-button handler that sends one invite to the picked contact's name and number.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final String name;
    final String phoneNumber;

    ConfirmClickListener(MainActivity activity, String name, String phoneNumber) {
        this.activity = activity;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Ignore the click while an invite is already being sent
        if (activity.isSendingInvite) {
            dialog.dismiss();
        } else {
            activity.isSendingInvite = true;
            MainActivity.sendInvite(activity, name, phoneNumber);
            activity.confirmDialog.dismiss();
        }
    }

}
