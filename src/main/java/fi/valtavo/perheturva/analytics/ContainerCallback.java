package fi.valtavo.perheturva.analytics;

import android.util.Log;

import com.google.android.gms.common.api.y;
import com.google.android.gms.e.g;

/**
 * Receives the loaded container holder and stores it in ContainerHolder.
 */
final class ContainerCallback implements y<g> {

    @Override
    public void a(g containerHolder) {
        // Stored before the success check, so getContainer returns this holder even when loading
        // failed.
        ContainerHolder.setContainer(containerHolder);
        containerHolder.c();
        // On failure the error is logged and nothing further is done.
        if (!containerHolder.b().e()) {
            Log.e(Analytics.TAG, "failure loading container");
            return;
        }
        ContainerHolder.setContainer(containerHolder);
    }
}
