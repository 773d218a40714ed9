// Stand-in for Google Play services' PendingResult (common.api): a result handed to a callback.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Holds a result that is already there; the callback gets it on the main thread.
 */
public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Posts the result to the callback on the main thread; the result is ready, so the time limit
     * never runs out.
     */
    public void setResultCallback(final ResultCallback<? super R> callback, long time,
            TimeUnit unit) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
