package com.google.android.gms.protocol;

/**
 * An element of Report's attributes, extra and other. No class reads its fields: each field read
 * is kept in extensions and written back unchanged.
 */
public final class Attribute extends OpaqueMessage<Attribute> {
    /**
     * Volatile so a thread that sees the field non-null outside the lock also sees the finished
     * array.
     */
    private static volatile Attribute[] emptyArray;

    /**
     * Shared zero-length array, made once under Internals.LOCK.
     */
    public static Attribute[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (Internals.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new Attribute[0];
                }
            }
        }
        return emptyArray;
    }
}
