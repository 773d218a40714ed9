/*
 * Shows a dialog in LoginActivity when the update check emits a newer server version. Errors from
 * the check are ignored, so the app stays usable. The dialog's only button is handled by
 * UpdateClientClickListener, which receives this observer.
 */
package fi.valtavo.perheturva.activities;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import fi.valtavo.perheturva.R;

import rx.Observer;

class UpdateAvailableObserver implements Observer<Integer> {

    final LoginActivity activity;

    UpdateAvailableObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // skip and continue to be usable
    }

    @Override
    public void onNext(Integer newestVersionOnServer) {
        showUpdateDialog(newestVersionOnServer);
    }

    public void showUpdateDialog(Integer newestVersionOnServer) {
        PackageInfo packageInfo = null;
        try {
            // The installed package info feeds only the log line; the dialog text uses just the
            // server version.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            // Both halves of the log message show the installed versionName; only the version
            // codes differ.
            Log.d("LoginActivity", String.format("New version of the client available. Our version: %s Server version: %s ",
                    String.format("%s, %s", packageInfo.versionName, packageInfo.versionCode), String.format("%s, %s", packageInfo.versionName, newestVersionOnServer)));

            // Not cancellable, so back or an outside tap does not close it and the update button
            // is the only way out.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.new_version_available_title)
                    .setMessage(String.format(activity.getResources().getString(R.string.new_version_available), newestVersionOnServer))
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_client, new UpdateClientClickListener(this))
                    .create()
                    .show();

        } catch (PackageManager.NameNotFoundException e) {
            // cannot find our own package
            e.printStackTrace();
        }

    }
}
