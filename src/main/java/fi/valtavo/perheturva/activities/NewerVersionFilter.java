/*
 * Filter step of the update check. It lets a server version code through only if it is greater
 * than this app's installed versionCode.
 */
package fi.valtavo.perheturva.activities;

import android.content.pm.PackageInfo;

import rx.functions.Func1;

class NewerVersionFilter implements Func1<Integer, Boolean> {

    final LoginActivity activity;
    final PackageInfo info;


    NewerVersionFilter(LoginActivity activity, PackageInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public Boolean call(Integer serverVersion) {

        // Example: server 14 and installed 12 give true; equal values give false.
        return serverVersion > info.versionCode;
    }
}
