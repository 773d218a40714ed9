package com.google.android.gms.protocol;

/**
 * An element of Report's categories and of Snapshot's categories and items.
 */
public final class Entry extends OpaqueMessage<Entry> {
    /**
     * Volatile so the array made under the lock is visible to threads that read the field without
     * locking.
     */
    private static volatile Entry[] emptyArray;

    /**
     * Shared zero-length array, made once under Internals.LOCK.
     */
    public static Entry[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (Internals.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new Entry[0];
                }
            }
        }
        return emptyArray;
    }
}
