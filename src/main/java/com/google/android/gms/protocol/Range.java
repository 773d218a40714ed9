/*
 * Holds a message of two ints, start and end, that reads itself from a CodedInput tag stream,
 * writes itself to a CodedOutput and reports the encoded size that writeTo will produce. Parsing
 * merges into the current object: start and end are overwritten as their records appear, and any
 * other tag goes to the base class. Equality and hashing cover both ints plus any extensions that
 * are not empty.
 */
package com.google.android.gms.protocol;

public final class Range extends ExtendableMessage<Range> {
    private static volatile Range[] emptyArray;
    public int end;
    public int start;

    /**
     * Creates one shared zero-length array on first use, with double-checked locking. Once the
     * volatile field is set, the first check skips the lock. The second check under Internals.LOCK
     * keeps two racing threads from each storing a different array, so every caller after the
     * first gets the same instance.
     */
    public static Range[] getEmptyArray() {
        Range[] rangeArr;
        if (emptyArray != null) {
            return emptyArray;
        }
        synchronized (Internals.LOCK) {
            if (emptyArray != null) {
                rangeArr = emptyArray;
                return rangeArr;
            }
            emptyArray = new Range[0];
            rangeArr = emptyArray;
            return rangeArr;
        }
    }

    public Range() {
        setDefaults();
    }

    public Range setDefaults() {
        this.start = 0;
        this.end = 0;
        this.extensions = null;
        this.memoizedSize = -1;
        return this;
    }

    public Range mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    // tag 0 marks the end of the input
                    break;
                // Each tag is (field number << 3) | wire type, so tag 8 is field 1 as a varint and
                // tag 16 below is field 2.
                case 8:
                    this.start = input.readInt32();
                    continue;
                case 16:
                    this.end = input.readInt32();
                    continue;
                default:
                    if (super.parseUnknownField(input, tag)) {
                        continue;
                    }
                    break;
            }
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutput output) throws ProtocolException {
        // Both fields are written even when they are zero, so a default Range still emits two
        // records. computeSerializedSize counts the same two records unconditionally and must stay
        // in step with this.
        output.writeInt32(1, this.start);
        output.writeInt32(2, this.end);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        return (super.computeSerializedSize() + CodedOutput.computeInt32Size(1, this.start)) + CodedOutput.computeInt32Size(2, this.end);
    }

    @Override
    public MessageBase readFrom(CodedInput input) {
        return mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Range)) {
            return false;
        }
        Range other = (Range) o;
        // Extensions that are null or empty count as absent on both sides, so a Range with an
        // empty extensions map equals one whose map is null.
        if (this.start == other.start && this.end == other.end) {
            if (this.extensions == null || this.extensions.isEmpty()) {
                if (other.extensions == null || other.extensions.isEmpty()) {
                    return true;
                }
                return false;
            }
            return this.extensions.equals(other.extensions);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = (((getClass().getName().hashCode() + 527) * 31 + this.start) * 31 + this.end) * 31;
        return ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode()) + result;
    }
}
