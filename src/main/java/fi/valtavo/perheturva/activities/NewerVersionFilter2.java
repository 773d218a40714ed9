package fi.valtavo.perheturva.activities;

import android.content.pm.PackageInfo;

import rx.functions.Func1;

/**
 * Keeps only server version codes strictly above the installed one.
 */
class NewerVersionFilter2 implements Func1 {

    final MainActivity activity;
    final PackageInfo packageInfo;

    NewerVersionFilter2(MainActivity activity, PackageInfo packageInfo) {
        this.activity = activity;
        this.packageInfo = packageInfo;
    }

    public Boolean isNewer(Integer i) {
        // Equal codes give false, so version 12 against installed 12 shows no dialog.
        return Boolean.valueOf(i.intValue() > packageInfo.versionCode);
    }

    @Override
    public Object call(Object obj) {
        return isNewer((Integer) obj);
    }
}
