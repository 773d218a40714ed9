/*
 * Shows an update prompt for each server version it receives. It logs the installed and server
 * versions, then builds a non-cancelable dialog whose only button is handled by
 * UpdateClientClickListener. Stream errors and completion are ignored. If the app's own package
 * info cannot be read, the stack trace is printed and no dialog is shown.
 */
package fi.valtavo.perheturva.activities;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import fi.valtavo.perheturva.R;

import rx.Observer;

class VersionCheckObserver implements Observer<Integer> {

    final MainActivity activity;

    VersionCheckObserver(MainActivity activity) {
        this.activity = activity;
    }

    public void showUpdateDialog(Integer version) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            String ourVersion = String.format("%s, %s",
                    packageInfo.versionName, packageInfo.versionCode);
            // Only a version code comes from the server, so the server string pairs the installed
            // versionName with that code.
            String serverVersion = String.format("%s, %s",
                    packageInfo.versionName, version);

            String message = String.format(
                    "New version of the client available. Our version: %s Server version: %s ",
                    ourVersion, serverVersion);
            Log.d("MainActivity", message);

            // The dialog message fills the new_version_available resource with the server version
            // through String.format, so that string's placeholder must accept an Integer.
            AlertDialog versionDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.new_version_available_title)
                    .setMessage(
                            String.format(activity.getResources().getString(
                                    R.string.new_version_available), version))
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_client,
                            new UpdateClientClickListener(this))
                    .create();
            // Each onNext builds and shows a separate dialog, so two values would stack two
            // prompts.
            versionDialog.show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
    }

    public void onNext(Integer version) {
        showUpdateDialog(version);
    }

}
