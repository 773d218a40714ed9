package com.google.android.gms.protocol;

/**
 * A message whose fields no class reads: each field read is kept in extensions and written back
 * unchanged, and two such messages are equal when their kept fields are.
 */
public abstract class OpaqueMessage<M extends OpaqueMessage<M>> extends ExtendableMessage<M> {

    /**
     * Keeps every field until tag 0 or a tag that parseUnknownField declines.
     */
    @Override
    public MessageBase readFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            // Reading does not clear extensions, so reading into a used message appends to the
            // fields it already kept.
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
        // Exact class match, so an Attribute never equals an Entry with the same kept fields.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        OpaqueMessage<?> other = (OpaqueMessage<?>) o;
        // Extensions count as equal when both are null or empty.
        if (this.extensions == null || this.extensions.isEmpty()) {
            return other.extensions == null || other.extensions.isEmpty();
        }
        return this.extensions.equals(other.extensions);
    }

    @Override
    public int hashCode() {
        // The class name is folded in to agree with the class check in equals. Null and empty
        // extensions both add 0.
        int result = (getClass().getName().hashCode() + 527) * 31;
        return ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode()) + result;
    }
}
