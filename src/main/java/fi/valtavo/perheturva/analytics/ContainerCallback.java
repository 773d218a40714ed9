/*
 * Stores the loaded Tag Manager container in the static ContainerHolder so other code can reach
 * it, asks it to refresh, and logs an error if its status reports failure.
 */
package fi.valtavo.perheturva.analytics;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;

final class ContainerCallback implements ResultCallback<com.google.android.gms.tagmanager.ContainerHolder> {

    @Override
    public void onResult(com.google.android.gms.tagmanager.ContainerHolder containerHolder) {
        ContainerHolder.setContainer(containerHolder);
        containerHolder.refresh();
        if (!containerHolder.getStatus().isSuccess()) {
            Log.e(Analytics.TAG, "failure loading container");
            return;
        }
        ContainerHolder.setContainer(containerHolder);
    }
}
