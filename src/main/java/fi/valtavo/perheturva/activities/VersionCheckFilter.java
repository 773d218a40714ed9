/*
 * Filter predicate for the version check stream. It passes a server version only when that version
 * is strictly greater than the installed versionCode, so an equal or older version raises no
 * update prompt.
 */
package fi.valtavo.perheturva.activities;

import android.content.pm.PackageInfo;

import rx.functions.Func1;

class VersionCheckFilter implements Func1<Integer, Boolean> {

    final MainActivity activity;
    final PackageInfo packageInfo;

    VersionCheckFilter(MainActivity activity, PackageInfo packageInfo) {
        this.activity = activity;
        this.packageInfo = packageInfo;
    }

    public Boolean isNewer(Integer serverVersion) {
        // Example: a server value of 42 against an installed code of 41 passes; 41 against 41 does
        // not.
        return serverVersion > packageInfo.versionCode;
    }

    @Override
    public Boolean call(Integer serverVersion) {
        return isNewer(serverVersion);
    }
}
