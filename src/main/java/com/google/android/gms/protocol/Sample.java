/*
 * Holds a record with a name, three long values and a flag, read from and written to the same tag
 * stream as the other messages here. Parsing overwrites fields as their records arrive and hands
 * other tags to the base class. writeTo and computeSerializedSize skip each field while it holds
 * its default value, so the two must share the same defaults and conditions.
 */
package com.google.android.gms.protocol;

public final class Sample extends ExtendableMessage<Sample> {
    private static volatile Sample[] emptyArray;
    public String name;
    public long t1;
    public long t2;
    public boolean together;
    public long value;

    /**
     * Uses the same double-checked creation of one shared zero-length array as the other message
     * types, guarded by Internals.LOCK.
     */
    public static Sample[] getEmptyArray() {
        Sample[] sampleArr;
        if (emptyArray != null) {
            return emptyArray;
        }
        synchronized (Internals.LOCK) {
            if (emptyArray != null) {
                sampleArr = emptyArray;
                return sampleArr;
            }
            emptyArray = new Sample[0];
            sampleArr = emptyArray;
            return sampleArr;
        }
    }

    public Sample() {
        setDefaults();
    }

    public Sample setDefaults() {
        this.name = "";
        this.t1 = 0;
        // t2 defaults to Integer.MAX_VALUE (2147483647) widened to long, not to 0. A t2 of 0 is
        // therefore written, while 2147483647 is treated as absent. writeTo and
        // computeSerializedSize compare against the same constant.
        this.t2 = Integer.MAX_VALUE;
        this.together = false;
        this.value = 0;
        this.extensions = null;
        this.memoizedSize = -1;
        return this;
    }

    public Sample mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    // tag 0 marks the end of the input
                    break;
                case 10:
                    this.name = input.readString();
                    continue;
                // Tags 16, 24, 32 and 40 are fields 2 through 5 with the varint wire type. t1, t2
                // and value are read as 64-bit values and together as a boolean.
                case 16:
                    this.t1 = input.readInt64();
                    continue;
                case 24:
                    this.t2 = input.readInt64();
                    continue;
                case 32:
                    this.together = input.readBool();
                    continue;
                case 40:
                    this.value = input.readInt64();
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
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (this.t1 != 0) {
            output.writeInt64(2, this.t1);
        }
        if (this.t2 != Integer.MAX_VALUE) {
            output.writeInt64(3, this.t2);
        }
        if (this.together) {
            output.writeBool(4, this.together);
        }
        if (this.value != 0) {
            output.writeInt64(5, this.value);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.name.equals("")) {
            size += CodedOutput.computeStringSize(1, this.name);
        }
        if (this.t1 != 0) {
            size += CodedOutput.computeInt64Size(2, this.t1);
        }
        if (this.t2 != Integer.MAX_VALUE) {
            size += CodedOutput.computeInt64Size(3, this.t2);
        }
        if (this.together) {
            size += CodedOutput.computeBoolSize(4, this.together);
        }
        // Returning here is the same as adding the size and falling through, since value is the
        // last field counted.
        if (this.value != 0) {
            return size + CodedOutput.computeInt64Size(5, this.value);
        }
        return size;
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
        if (!(o instanceof Sample)) {
            return false;
        }
        Sample other = (Sample) o;
        // A null name matches only a null name. The longs and the flag are compared directly
        // before extensions are considered.
        if ((this.name == null ? other.name != null : !this.name.equals(other.name)) || this.t1 != other.t1 || this.t2 != other.t2 || this.together != other.together || this.value != other.value) {
            return false;
        }
        if (this.extensions != null && !this.extensions.isEmpty()) {
            return this.extensions.equals(other.extensions);
        }
        if (other.extensions == null || other.extensions.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = (getClass().getName().hashCode() + 527) * 31;
        // Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does.
        // together contributes 1231 or 1237, as Boolean.hashCode does.
        result = ((((this.name == null ? 0 : this.name.hashCode()) + result) * 31 + (int) (this.t1 ^ (this.t1 >>> 32))) * 31 + (int) (this.t2 ^ (this.t2 >>> 32))) * 31;
        return (((this.together ? 1231 : 1237) + result) * 31 + (int) (this.value ^ (this.value >>> 32))) * 31 + ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode());
    }
}
