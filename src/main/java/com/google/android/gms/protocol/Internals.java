package com.google.android.gms.protocol;

import com.google.protobuf.nano.InternalNano;

/**
 * The lock for lazily made empty arrays and content comparison of arrays, handing on to
 * protobuf-javanano's InternalNano. A null array equals an empty one.
 */
public final class Internals {
    /**
     * The same monitor protobuf-javanano uses for its own lazy initialisation, so both lazy paths
     * share one lock.
     */
    public static final Object LOCK = InternalNano.LAZY_INIT_LOCK;

    private Internals() {
    }

    public static boolean arrayEquals(int[] field1, int[] field2) {
        return InternalNano.equals(field1, field2);
    }

    public static boolean arrayEquals(Object[] field1, Object[] field2) {
        return InternalNano.equals(field1, field2);
    }

    public static int arrayHashCode(int[] field) {
        return InternalNano.hashCode(field);
    }

    public static int arrayHashCode(Object[] field) {
        return InternalNano.hashCode(field);
    }
}
