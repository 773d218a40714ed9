// Stand-in for Google Play services' ResultCallback (common.api): takes a PendingResult's result.
package com.google.android.gms.common.api;

/**
 * Called on the main thread with the result.
 */
public interface ResultCallback<R> {

    void onResult(R result);
}
