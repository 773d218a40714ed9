/*
 * Holds ten repeated int32 fields in the public arrays a to j and converts them to and from a
 * protobuf-style wire format, leaving extensions and unknown fields to ExtendableMessage.
 * mergeFrom reads tags until it gets tag 0 or a tag the superclass rejects. It accepts each field
 * both as separate tagged varints and as one packed length-delimited block, and appends the values
 * to what the arrays already hold. writeTo emits each element as its own tagged varint, fields 1
 * to 10 in order, then the superclass output; computeSerializedSize counts bytes for that same
 * layout. equals and hashCode work on array contents and treat null and empty extensions alike.
 */
package com.google.android.gms.protocol;

public final class PackedIntsMessage extends ExtendableMessage<PackedIntsMessage> {
    /**
     * Shared empty instance returned by getEmptyArray(); created lazily under the lock on
     * Internals.LOCK with a double null check, so every caller gets the same zero-length array.
     */
    private static volatile PackedIntsMessage[] emptyArray;
    /**
     * Field number 1: filled from tag 8 (one varint per tag) or tag 10 (a packed block) and
     * written under field number 1. Fields b to i follow the same pattern as field numbers 2 to 9.
     */
    public int[] a;
    /**
     * Declared second but carries field number 10: read from tags 80 and 82 and written last,
     * after i.
     */
    public int[] j;
    public int[] b;
    public int[] c;
    public int[] d;
    public int[] e;
    public int[] f;
    public int[] g;
    public int[] h;
    public int[] i;

    public PackedIntsMessage() {
        // Starts every array at the shared empty array rather than null, so writeTo and
        // computeSerializedSize skip all of them until values are added.
        setDefaults();
    }

    public static PackedIntsMessage[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (Internals.LOCK) {
                // The second check, made while holding the lock, stops two threads that both saw
                // null in the first check from each creating its own array, so callers cannot end
                // up with different instances.
                if (emptyArray == null) {
                    emptyArray = new PackedIntsMessage[0];
                }
            }
        }
        return emptyArray;
    }

    /**
     * Loops reading one tag at a time and dispatching on it; each known case appends to one array
     * and breaks back to the loop. Tag 0, and any tag the superclass does not take, ends parsing
     * by returning this. Because values are appended, calling it on a message that already holds
     * data merges rather than replaces.
     */
    public PackedIntsMessage mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            int count;
            int index;
            int limit;
            int position;
            int[] array;
            int[] packedArray;
            // Tags 8..80 carry one varint each, tags 10..82 the packed form of the same fields.
            switch (tag) {
                // A tag of 0 ends the loop, and the message is returned with whatever was appended
                // so far.
                case 0:
                    return this;
                case 8:
                    // count is the number of tag-8 values to read in this run, starting with the
                    // one whose tag was just read. Example: if a already has 2 values and count is
                    // 3, the new array has 5 slots, the old 2 are copied in, and indices 2 to 4
                    // are filled from input.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 8);
                    // A null array counts as length 0, so a field a caller has set to null still
                    // merges.
                    index = this.a == null ? 0 : this.a.length;
                    array = new int[(count + index)];
                    // Skipping the copy when index is 0 also keeps a null source array away from
                    // System.arraycopy, which would throw on it.
                    if (index != 0) {
                        System.arraycopy(this.a, 0, array, 0, index);
                    }
                    // Every element except the last is followed by a tag read that is discarded,
                    // because getRepeatedFieldArrayLength has already verified those tags equal the
                    // current one. A tag read after the last value would swallow the next field's.
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    // This last read is unconditional, so the case relies on count being at least
                    // 1.
                    array[index] = input.readInt32();
                    // Replaces the field with the enlarged array; the old array object is left as
                    // it was.
                    this.a = array;
                    break;
                case 10:
                    // Tag 10 carries field 1 packed: a varint byte length, then the values back to
                    // back. pushLimit confines reads to that length, and the value it returns is
                    // kept so popLimit can restore the outer limit afterwards.
                    limit = input.pushLimit(input.readRawVarint32());
                    // The start position is saved so the block can be read twice: once to count
                    // the values and once to store them.
                    position = input.getPosition();
                    count = 0;
                    // Values are varints of differing width, so the only way to count them is to
                    // read until the limit. Example: a 3-byte block holding one 1-byte and one
                    // 2-byte value gives count 2.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    // Rewinding to the saved start lets the second pass read the same values into
                    // an array sized exactly to count plus the existing length.
                    input.rewindToPosition(position);
                    index = this.a == null ? 0 : this.a.length;
                    // With an empty block count is 0, and the new array is just a copy of the
                    // existing values.
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.a, 0, packedArray, 0, index);
                    }
                    // No tags sit between packed values, so every value is read inside the loop
                    // and none needs separate handling.
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.a = packedArray;
                    // Restores the outer limit so the loop can go on to read the tags that follow
                    // the block.
                    input.popLimit(limit);
                    break;
                case 16:
                    // Tag 16: field 2 as one varint per tag, appended to b in the same way tag 8
                    // appends to a.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 16);
                    index = this.b == null ? 0 : this.b.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.b, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.b = array;
                    break;
                case 18:
                    // Tag 18: field 2 as a packed block, counted, rewound and appended to b as in
                    // tag 10.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.b == null ? 0 : this.b.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.b, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.b = packedArray;
                    input.popLimit(limit);
                    break;
                case 24:
                    // Tag 24: field 3 as separate varints, appended to c.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 24);
                    index = this.c == null ? 0 : this.c.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.c, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.c = array;
                    break;
                case 26:
                    // Tag 26: field 3 packed, appended to c after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.c == null ? 0 : this.c.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.c, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.c = packedArray;
                    input.popLimit(limit);
                    break;
                case 32:
                    // Tag 32: field 4 as separate varints, appended to d.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 32);
                    index = this.d == null ? 0 : this.d.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.d, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.d = array;
                    break;
                case 34:
                    // Tag 34: field 4 packed, appended to d after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.d == null ? 0 : this.d.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.d, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.d = packedArray;
                    input.popLimit(limit);
                    break;
                case 40:
                    // Tag 40: field 5 as separate varints, appended to e.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 40);
                    index = this.e == null ? 0 : this.e.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.e, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.e = array;
                    break;
                case 42:
                    // Tag 42: field 5 packed, appended to e after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.e == null ? 0 : this.e.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.e, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.e = packedArray;
                    input.popLimit(limit);
                    break;
                case 48:
                    // Tag 48: field 6 as separate varints, appended to f.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 48);
                    index = this.f == null ? 0 : this.f.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.f, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.f = array;
                    break;
                case 50:
                    // Tag 50: field 6 packed, appended to f after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.f == null ? 0 : this.f.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.f, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.f = packedArray;
                    input.popLimit(limit);
                    break;
                case 56:
                    // Tag 56: field 7 as separate varints, appended to g.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 56);
                    index = this.g == null ? 0 : this.g.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.g, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.g = array;
                    break;
                case 58:
                    // Tag 58: field 7 packed, appended to g after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.g == null ? 0 : this.g.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.g, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.g = packedArray;
                    input.popLimit(limit);
                    break;
                case 64:
                    // Tag 64: field 8 as separate varints, appended to h.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 64);
                    index = this.h == null ? 0 : this.h.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.h, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.h = array;
                    break;
                case 66:
                    // Tag 66: field 8 packed, appended to h after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.h == null ? 0 : this.h.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.h, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.h = packedArray;
                    input.popLimit(limit);
                    break;
                case 72:
                    // Tag 72: field 9 as separate varints, appended to i.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 72);
                    index = this.i == null ? 0 : this.i.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.i, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.i = array;
                    break;
                case 74:
                    // Tag 74: field 9 packed, appended to i after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.i == null ? 0 : this.i.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.i, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.i = packedArray;
                    input.popLimit(limit);
                    break;
                case 80:
                    // Tag 80: field 10 as separate varints, appended to j, which is declared
                    // second among the arrays but has the highest field number.
                    count = WireFormat.getRepeatedFieldArrayLength(input, 80);
                    index = this.j == null ? 0 : this.j.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.j, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.readInt32();
                        input.readTag();
                        index++;
                    }
                    array[index] = input.readInt32();
                    this.j = array;
                    break;
                case 82:
                    // Tag 82: field 10 packed, appended to j after the counting pass.
                    limit = input.pushLimit(input.readRawVarint32());
                    position = input.getPosition();
                    count = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        count++;
                    }
                    input.rewindToPosition(position);
                    index = this.j == null ? 0 : this.j.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.j, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.readInt32();
                        index++;
                    }
                    this.j = packedArray;
                    input.popLimit(limit);
                    break;
                default:
                    // Any other tag goes to the superclass. If it takes the tag the loop
                    // continues; otherwise parsing stops and returns this, leaving the remaining
                    // bytes unread.
                    if (super.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutput output) throws ProtocolException {
        // i serves only the loop for j, while the other nine fields share i2. Each element is
        // written with its own field-number tag and never as a packed block, so values read from
        // tag 10 are written back as separate field-1 entries.
        int i = 0;
        int i2;
        // A null or empty array writes nothing, so that field is absent from the output.
        if (this.a != null && this.a.length > 0) {
            for (i2 = 0; i2 < this.a.length; i2++) {
                output.writeInt32(1, this.a[i2]);
            }
        }
        if (this.b != null && this.b.length > 0) {
            for (i2 = 0; i2 < this.b.length; i2++) {
                output.writeInt32(2, this.b[i2]);
            }
        }
        if (this.c != null && this.c.length > 0) {
            for (i2 = 0; i2 < this.c.length; i2++) {
                output.writeInt32(3, this.c[i2]);
            }
        }
        if (this.d != null && this.d.length > 0) {
            for (i2 = 0; i2 < this.d.length; i2++) {
                output.writeInt32(4, this.d[i2]);
            }
        }
        if (this.e != null && this.e.length > 0) {
            for (i2 = 0; i2 < this.e.length; i2++) {
                output.writeInt32(5, this.e[i2]);
            }
        }
        if (this.f != null && this.f.length > 0) {
            for (i2 = 0; i2 < this.f.length; i2++) {
                output.writeInt32(6, this.f[i2]);
            }
        }
        if (this.g != null && this.g.length > 0) {
            for (i2 = 0; i2 < this.g.length; i2++) {
                output.writeInt32(7, this.g[i2]);
            }
        }
        if (this.h != null && this.h.length > 0) {
            for (i2 = 0; i2 < this.h.length; i2++) {
                output.writeInt32(8, this.h[i2]);
            }
        }
        if (this.i != null && this.i.length > 0) {
            for (i2 = 0; i2 < this.i.length; i2++) {
                output.writeInt32(9, this.i[i2]);
            }
        }
        // Field j is written last under field number 10 even though it is declared second, which
        // keeps the output in ascending field order.
        if (this.j != null && this.j.length > 0) {
            while (i < this.j.length) {
                output.writeInt32(10, this.j[i]);
                i++;
            }
        }
        // The superclass output is appended after all ten fields.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int i = 0;
        // Starts from the superclass size so its bytes are counted too; i is used only by the loop
        // for j.
        int size = super.computeSerializedSize();
        if (this.a != null && this.a.length > 0) {
            int dataSize = 0;
            for (int value : this.a) {
                // Sums the varint width of each value, without its tag.
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            // Adds one tag byte per element. The largest tag here, field 10 with varint type, is
            // 10 times 8 = 80, which is below 128, so every tag fits in one varint byte. Example:
            // two values 1 and 2 bytes wide add 3 + 2 = 5.
            size = (size + dataSize) + (this.a.length * 1);
        }
        if (this.b != null && this.b.length > 0) {
            int dataSize = 0;
            for (int value : this.b) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.b.length * 1);
        }
        if (this.c != null && this.c.length > 0) {
            int dataSize = 0;
            for (int value : this.c) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.c.length * 1);
        }
        if (this.d != null && this.d.length > 0) {
            int dataSize = 0;
            for (int value : this.d) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.d.length * 1);
        }
        if (this.e != null && this.e.length > 0) {
            int dataSize = 0;
            for (int value : this.e) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.e.length * 1);
        }
        if (this.f != null && this.f.length > 0) {
            int dataSize = 0;
            for (int value : this.f) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.f.length * 1);
        }
        if (this.g != null && this.g.length > 0) {
            int dataSize = 0;
            for (int value : this.g) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.g.length * 1);
        }
        if (this.h != null && this.h.length > 0) {
            int dataSize = 0;
            for (int value : this.h) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.h.length * 1);
        }
        if (this.i != null && this.i.length > 0) {
            int dataSize = 0;
            for (int value : this.i) {
                dataSize += CodedOutput.computeInt32SizeNoTag(value);
            }
            size = (size + dataSize) + (this.i.length * 1);
        }
        // Field j is handled last with an early return when it is null or empty, which gives the
        // same result as the guarded blocks above.
        if (this.j == null || this.j.length <= 0) {
            return size;
        }
        int dataSize = 0;
        while (i < this.j.length) {
            dataSize += CodedOutput.computeInt32SizeNoTag(this.j[i]);
            i++;
        }
        // Same sum as for the other fields: the widths of the values plus one tag byte each.
        return (size + dataSize) + (this.j.length * 1);
    }

    @Override
    public MessageBase readFrom(CodedInput input) {
        // Delegates to mergeFrom, so reading into a message that already holds values appends to
        // its arrays.
        return mergeFrom(input);
    }

    /**
     * Resets every array to the shared empty array WireFormat.EMPTY_INTS rather than null, and
     * drops stored unknown fields. A memoizedSize of -1 marks the cached size as not yet computed.
     */
    public PackedIntsMessage setDefaults() {
        this.a = WireFormat.EMPTY_INTS;
        this.b = WireFormat.EMPTY_INTS;
        this.c = WireFormat.EMPTY_INTS;
        this.d = WireFormat.EMPTY_INTS;
        this.e = WireFormat.EMPTY_INTS;
        this.f = WireFormat.EMPTY_INTS;
        this.g = WireFormat.EMPTY_INTS;
        this.h = WireFormat.EMPTY_INTS;
        this.i = WireFormat.EMPTY_INTS;
        this.j = WireFormat.EMPTY_INTS;
        this.extensions = null;
        this.memoizedSize = -1;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        boolean extrasEqual;
        // The same reference is equal at once, and anything that is not a PackedIntsMessage, null
        // included, is not equal.
        if (obj == this) {
            result = true;
        } else if (!(obj instanceof PackedIntsMessage)) {
            result = false;
        } else {
            PackedIntsMessage other = (PackedIntsMessage) obj;
            // Arrays are compared by content through Internals.arrayEquals, field by field.
            if (Internals.arrayEquals(this.a, other.a) && Internals.arrayEquals(this.b, other.b) && Internals.arrayEquals(this.c, other.c) && Internals.arrayEquals(this.d, other.d) && Internals.arrayEquals(this.e, other.e) && Internals.arrayEquals(this.f, other.f) && Internals.arrayEquals(this.g, other.g) && Internals.arrayEquals(this.h, other.h) && Internals.arrayEquals(this.i, other.i) && Internals.arrayEquals(this.j, other.j)) {
                // Null and empty extensions count as the same, so a message that never stored an
                // extension equals one whose extension holder is empty.
                if (this.extensions == null || this.extensions.isEmpty()) {
                    extrasEqual = other.extensions == null || other.extensions.isEmpty();
                } else {
                    // When this message has extensions, the outcome is left to their own equals.
                    extrasEqual = this.extensions.equals(other.extensions);
                }
                // Returns directly from here; result is used only for the identity, type and
                // array-mismatch outcomes.
                return extrasEqual;
            }
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Starts from the class name hash plus 527. For each of the ten arrays it multiplies by 31
        // and adds that array's hash, then multiplies once more by 31 before the extensions term
        // is added.
        int hashCode = (((((((((((((((((((((getClass().getName().hashCode() + 527) * 31) + Internals.arrayHashCode(this.a)) * 31) + Internals.arrayHashCode(this.b)) * 31) + Internals.arrayHashCode(this.c)) * 31) + Internals.arrayHashCode(this.d)) * 31) + Internals.arrayHashCode(this.e)) * 31) + Internals.arrayHashCode(this.f)) * 31) + Internals.arrayHashCode(this.g)) * 31) + Internals.arrayHashCode(this.h)) * 31) + Internals.arrayHashCode(this.i)) * 31) + Internals.arrayHashCode(this.j)) * 31;
        // Null and empty extensions both add 0, matching equals, which treats the two cases as
        // equal.
        return ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode()) + hashCode;
    }
}
