package com.google.android.gms.protocol;

/**
 * An element of Report's attributes, extra and other. No class reads its fields: each field read
 * is kept in extensions and written back unchanged.
 */
public final class Attribute extends ExtendableMessage<Attribute> {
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
        if (!(o instanceof Attribute)) {
            return false;
        }
        Attribute other = (Attribute) o;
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
