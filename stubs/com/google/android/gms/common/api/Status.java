// Stand-in for Google Play services' Status (common.api): whether an operation succeeded.
package com.google.android.gms.common.api;

/**
 * The outcome of an operation.
 */
public final class Status {
    private final boolean success;

    /**
     * The real Status is built from a status code, not a flag.
     */
    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
