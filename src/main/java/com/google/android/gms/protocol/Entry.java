package com.google.android.gms.protocol;

/**
 * An element of Report's categories and of Snapshot's categories and items. No class reads its
 * fields: each field read is kept in extensions and written back unchanged.
 */
public final class Entry extends ExtendableMessage<Entry> {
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

    /**
     * Keeps every field until tag 0 or a tag that parseUnknownField declines.
     */
    @Override
    public MessageBase readFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !super.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Entry)) {
            return false;
        }
        Entry other = (Entry) o;
        // Extensions count as equal when both are null or empty.
        if (this.extensions == null || this.extensions.isEmpty()) {
            return other.extensions == null || other.extensions.isEmpty();
        }
        return this.extensions.equals(other.extensions);
    }

    @Override
    public int hashCode() {
        int result = (getClass().getName().hashCode() + 527) * 31;
        return ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode()) + result;
    }
}
