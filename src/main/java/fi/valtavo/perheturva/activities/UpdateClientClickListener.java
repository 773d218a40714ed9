/*
 * Handles the update button of the new-version dialogs by opening the app's store page, built from
 * the running package name; either observer only supplies the activity.
 */
package fi.valtavo.perheturva.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Update button of the new-version dialogs: opens the app's page in the store.
 */
class UpdateClientClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    /**
     * Both constructors just copy the observer's activity, so either dialog gets the same
     * behaviour.
     */
    UpdateClientClickListener(UpdateAvailableObserver observer) {
        this.activity = observer.activity;
    }

    UpdateClientClickListener(VersionCheckObserver observer) {
        this.activity = observer.activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
