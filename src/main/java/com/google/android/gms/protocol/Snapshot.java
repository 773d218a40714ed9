/*
 * Holds three repeated message fields: two Entry arrays and one Sample array, under field numbers
 * 1, 2 and 3. mergeFrom appends each run of same-numbered records to the matching array and keeps
 * elements from earlier runs. writeTo emits one record per non-null element in field order, and
 * computeSerializedSize sums those same records, so both must skip the same elements. Equality and
 * hashing compare the three arrays in order and ignore extensions that are null or empty.
 */
package com.google.android.gms.protocol;

public final class Snapshot extends ExtendableMessage<Snapshot> {
    public Entry[] categories;
    public Entry[] items;
    public Sample[] samples;

    public Snapshot() {
        setDefaults();
    }

    /**
     * The arrays start as the shared zero-length instances from getEmptyArray. A fresh Snapshot
     * therefore writes no field records and passes its length-0 checks.
     */
    public Snapshot setDefaults() {
        this.categories = Entry.getEmptyArray();
        this.items = Entry.getEmptyArray();
        this.samples = Sample.getEmptyArray();
        this.extensions = null;
        this.memoizedSize = -1;
        return this;
    }

    public Snapshot mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            int i;
            Entry[] entryArr;
            switch (tag) {
                case 0:
                    // tag 0 marks the end of the input
                    break;
                // Tags 10, 18 and 26 are fields 1, 2 and 3 with the length-delimited wire type.
                // Here i is how many elements this pass reads, and tag is reused as the write
                // index from the old length. With 1 existing category and i = 2, the array grows
                // to 3: slot 0 is copied and slots 1 and 2 are parsed.
                case 10:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 10);
                    tag = this.categories == null ? 0 : this.categories.length;
                    entryArr = new Entry[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.categories, 0, entryArr, 0, tag);
                    }
                    // A tag is consumed between elements but not after the last one, so the outer
                    // loop's readTag sees the tag that follows the run.
                    while (tag < entryArr.length - 1) {
                        entryArr[tag] = new Entry();
                        input.readMessage(entryArr[tag]);
                        input.readTag();
                        tag++;
                    }
                    entryArr[tag] = new Entry();
                    input.readMessage(entryArr[tag]);
                    this.categories = entryArr;
                    continue;
                // categories and items hold the same Entry type and are told apart only by field
                // number. Swapping the numbers here or in writeTo would move entries from one
                // array to the other.
                case 18:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 18);
                    tag = this.items == null ? 0 : this.items.length;
                    entryArr = new Entry[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.items, 0, entryArr, 0, tag);
                    }
                    while (tag < entryArr.length - 1) {
                        entryArr[tag] = new Entry();
                        input.readMessage(entryArr[tag]);
                        input.readTag();
                        tag++;
                    }
                    entryArr[tag] = new Entry();
                    input.readMessage(entryArr[tag]);
                    this.items = entryArr;
                    continue;
                case 26:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 26);
                    tag = this.samples == null ? 0 : this.samples.length;
                    Sample[] sampleArr = new Sample[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.samples, 0, sampleArr, 0, tag);
                    }
                    while (tag < sampleArr.length - 1) {
                        sampleArr[tag] = new Sample();
                        input.readMessage(sampleArr[tag]);
                        input.readTag();
                        tag++;
                    }
                    sampleArr[tag] = new Sample();
                    input.readMessage(sampleArr[tag]);
                    this.samples = sampleArr;
                    continue;
                // If parseUnknownField returns false, the loop ends and the object merged so far
                // is returned.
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
        // Null elements are skipped, so after a write and re-parse each array holds only its
        // non-null elements.
        int i;
        if (this.categories != null && this.categories.length > 0) {
            for (i = 0; i < this.categories.length; i++) {
                Entry element = this.categories[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.items != null && this.items.length > 0) {
            for (i = 0; i < this.items.length; i++) {
                Entry element2 = this.items[i];
                if (element2 != null) {
                    output.writeMessage(2, element2);
                }
            }
        }
        if (this.samples != null && this.samples.length > 0) {
            for (i = 0; i < this.samples.length; i++) {
                Sample element3 = this.samples[i];
                if (element3 != null) {
                    output.writeMessage(3, element3);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each element adds computeMessageSize for its field number. The numbers used here must
        // match the ones in writeTo, or the reported size will differ from the bytes written.
        int size = super.computeSerializedSize();
        if (this.categories != null && this.categories.length > 0) {
            for (int i = 0; i < this.categories.length; i++) {
                Entry element = this.categories[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(1, element);
                }
            }
        }
        if (this.items != null && this.items.length > 0) {
            for (int i2 = 0; i2 < this.items.length; i2++) {
                Entry element2 = this.items[i2];
                if (element2 != null) {
                    size += CodedOutput.computeMessageSize(2, element2);
                }
            }
        }
        if (this.samples != null && this.samples.length > 0) {
            for (int i3 = 0; i3 < this.samples.length; i3++) {
                Sample element3 = this.samples[i3];
                if (element3 != null) {
                    size += CodedOutput.computeMessageSize(3, element3);
                }
            }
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
        if (!(o instanceof Snapshot)) {
            return false;
        }
        Snapshot other = (Snapshot) o;
        // The arrays are compared in declaration order through Internals.arrayEquals. Extensions
        // decide the result only when this side's map is non-empty.
        if (!Internals.arrayEquals(this.categories, other.categories) || !Internals.arrayEquals(this.items, other.items) || !Internals.arrayEquals(this.samples, other.samples)) {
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
        // Seeded with the class name's hash plus 527, then each array hash is folded in with
        // multiplier 31. Null or empty extensions add 0, which keeps the hash consistent with
        // equals.
        int result = ((((getClass().getName().hashCode() + 527) * 31 + Internals.arrayHashCode(this.categories)) * 31 + Internals.arrayHashCode(this.items)) * 31 + Internals.arrayHashCode(this.samples)) * 31;
        return ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode()) + result;
    }
}
