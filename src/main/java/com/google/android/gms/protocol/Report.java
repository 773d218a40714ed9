/*
 * Holds a message with seventeen fields, nine repeated and eight single, that parses from a tag
 * stream, writes back out and predicts its own encoded length. mergeFrom reads tags until it gets
 * 0 or an unknown tag the base class does not take. It appends to repeated arrays and overwrites
 * scalars. writeTo emits fields in field-number order and skips null elements and default values.
 * computeSerializedSize applies the same skip rules, so the size it reports matches the bytes
 * writeTo produces. setDefaults fixes the values that count as absent. equals and hashCode treat
 * null and empty extensions alike.
 */
package com.google.android.gms.protocol;

public final class Report extends ExtendableMessage<Report> {
    public Entry[] categories;
    public boolean enabled;
    public Attribute[] extra;
    public Attribute[] attributes;
    public int id;
    public String[] items;
    public String[] labels;
    public String locale;
    public String name;
    public Attribute[] other;
    public Payload payload;
    public String platform;
    public Range[] ranges;
    public float score;
    public String[] tags;
    public PackedIntsMessage[] values;
    public String version;

    /**
     * Parses into a freshly constructed Report rather than merging into an existing one, using the
     * base-class helper.
     */
    public static Report parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new Report(), data);
    }

    public Report() {
        setDefaults();
    }

    /**
     * Every repeated field starts as a shared zero-length array rather than null, so the loops in
     * writeTo, computeSerializedSize and equals see length 0. payload alone starts as null, which
     * writeTo and computeSerializedSize read as absent.
     */
    public Report setDefaults() {
        this.tags = WireFormat.EMPTY_STRINGS;
        this.items = WireFormat.EMPTY_STRINGS;
        this.categories = Entry.getEmptyArray();
        this.ranges = Range.getEmptyArray();
        this.attributes = Attribute.getEmptyArray();
        this.extra = Attribute.getEmptyArray();
        this.other = Attribute.getEmptyArray();
        this.values = PackedIntsMessage.getEmptyArray();
        this.name = "";
        this.locale = "";
        // The default for version is the string "0", not the empty string. writeTo and
        // computeSerializedSize skip version only while it equals "0", so an empty version is
        // written.
        this.version = "0";
        this.platform = "";
        this.payload = null;
        this.score = 0.0f;
        this.enabled = false;
        this.labels = WireFormat.EMPTY_STRINGS;
        this.id = 0;
        this.extensions = null;
        this.memoizedSize = -1;
        return this;
    }

    /**
     * Each case tag is (field number << 3) | wire type. For example, 10 is field 1 with the
     * length-delimited wire type, and 125 is field 15 with wire type 5. These field numbers match
     * the ones writeTo passes. Scalars keep the last value seen, and repeated fields grow with
     * each record.
     */
    public Report mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            int i;
            String[] stringArr;
            switch (tag) {
                case 0:
                    // tag 0 marks the end of the input
                    break;
                case 10:
                    // Appends to items instead of replacing it. Here i is the number of elements
                    // this pass reads, and tag is reused as the write index starting at the old
                    // length. With 2 existing items and i = 3, the new array has length 5: indices
                    // 0–1 are copied and indices 2, 3 and 4 are read. Reusing tag does not disturb
                    // dispatch, because the switch has already used it.
                    i = WireFormat.getRepeatedFieldArrayLength(input, 10);
                    tag = this.items == null ? 0 : this.items.length;
                    stringArr = new String[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.items, 0, stringArr, 0, tag);
                    }
                    // A tag is read between elements but not after the last one. That leaves the
                    // tag after the run for the readTag at the top of the outer loop.
                    while (tag < stringArr.length - 1) {
                        stringArr[tag] = input.readString();
                        input.readTag();
                        tag++;
                    }
                    // The last element is read outside the loop so no tag is consumed after it.
                    // With no prior items and i = 1, the loop body is skipped and only this read
                    // runs.
                    stringArr[tag] = input.readString();
                    this.items = stringArr;
                    continue;
                // Uses the same append pattern for message elements. Each new slot gets a fresh
                // Entry that readMessage fills. Entries from earlier records are carried over by
                // reference through System.arraycopy.
                case 18:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 18);
                    tag = this.categories == null ? 0 : this.categories.length;
                    Entry[] entryArr = new Entry[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.categories, 0, entryArr, 0, tag);
                    }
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
                case 26:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 26);
                    tag = this.ranges == null ? 0 : this.ranges.length;
                    Range[] rangeArr = new Range[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.ranges, 0, rangeArr, 0, tag);
                    }
                    while (tag < rangeArr.length - 1) {
                        rangeArr[tag] = new Range();
                        input.readMessage(rangeArr[tag]);
                        input.readTag();
                        tag++;
                    }
                    rangeArr[tag] = new Range();
                    input.readMessage(rangeArr[tag]);
                    this.ranges = rangeArr;
                    continue;
                // Fields 4, 5 and 6 (tags 34, 42 and 50) all hold Attribute messages. They differ
                // only in which array they append to, so the field numbers here and in writeTo
                // must stay paired.
                case 34:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 34);
                    tag = this.attributes == null ? 0 : this.attributes.length;
                    Attribute[] attributeArr = new Attribute[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.attributes, 0, attributeArr, 0, tag);
                    }
                    while (tag < attributeArr.length - 1) {
                        attributeArr[tag] = new Attribute();
                        input.readMessage(attributeArr[tag]);
                        input.readTag();
                        tag++;
                    }
                    attributeArr[tag] = new Attribute();
                    input.readMessage(attributeArr[tag]);
                    this.attributes = attributeArr;
                    continue;
                case 42:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 42);
                    tag = this.extra == null ? 0 : this.extra.length;
                    Attribute[] attributeArr2 = new Attribute[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.extra, 0, attributeArr2, 0, tag);
                    }
                    while (tag < attributeArr2.length - 1) {
                        attributeArr2[tag] = new Attribute();
                        input.readMessage(attributeArr2[tag]);
                        input.readTag();
                        tag++;
                    }
                    attributeArr2[tag] = new Attribute();
                    input.readMessage(attributeArr2[tag]);
                    this.extra = attributeArr2;
                    continue;
                case 50:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 50);
                    tag = this.other == null ? 0 : this.other.length;
                    Attribute[] attributeArr3 = new Attribute[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.other, 0, attributeArr3, 0, tag);
                    }
                    while (tag < attributeArr3.length - 1) {
                        attributeArr3[tag] = new Attribute();
                        input.readMessage(attributeArr3[tag]);
                        input.readTag();
                        tag++;
                    }
                    attributeArr3[tag] = new Attribute();
                    input.readMessage(attributeArr3[tag]);
                    this.other = attributeArr3;
                    continue;
                case 58:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 58);
                    tag = this.values == null ? 0 : this.values.length;
                    PackedIntsMessage[] packedIntsMessageArr = new PackedIntsMessage[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.values, 0, packedIntsMessageArr, 0, tag);
                    }
                    while (tag < packedIntsMessageArr.length - 1) {
                        packedIntsMessageArr[tag] = new PackedIntsMessage();
                        input.readMessage(packedIntsMessageArr[tag]);
                        input.readTag();
                        tag++;
                    }
                    packedIntsMessageArr[tag] = new PackedIntsMessage();
                    input.readMessage(packedIntsMessageArr[tag]);
                    this.values = packedIntsMessageArr;
                    continue;
                // Tag 74 is field 9, and the next cases are fields 10, 12 and 13. No case handles
                // field 8 or 11, so records with those numbers fall to the default branch.
                case 74:
                    this.name = input.readString();
                    continue;
                case 82:
                    this.locale = input.readString();
                    continue;
                case 98:
                    this.version = input.readString();
                    continue;
                case 106:
                    this.platform = input.readString();
                    continue;
                // When payload already exists, the record is read into that object in place rather
                // than into a new one. A second field-14 record is therefore applied on top of the
                // first.
                case 114:
                    if (this.payload == null) {
                        this.payload = new Payload();
                    }
                    input.readMessage(this.payload);
                    continue;
                // Wire type 5 is a fixed 32-bit value, and it is read here as a float.
                case 125:
                    this.score = input.readFloat();
                    continue;
                case 130:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 130);
                    tag = this.labels == null ? 0 : this.labels.length;
                    stringArr = new String[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.labels, 0, stringArr, 0, tag);
                    }
                    while (tag < stringArr.length - 1) {
                        stringArr[tag] = input.readString();
                        input.readTag();
                        tag++;
                    }
                    stringArr[tag] = input.readString();
                    this.labels = stringArr;
                    continue;
                // Tags 136 and 144 are fields 17 and 18 with the varint wire type. Field numbers
                // above 15 make these tags larger than one byte can hold as a varint.
                case 136:
                    this.id = input.readInt32();
                    continue;
                case 144:
                    this.enabled = input.readBool();
                    continue;
                case 154:
                    i = WireFormat.getRepeatedFieldArrayLength(input, 154);
                    tag = this.tags == null ? 0 : this.tags.length;
                    stringArr = new String[(tag + i)];
                    if (tag != 0) {
                        System.arraycopy(this.tags, 0, stringArr, 0, tag);
                    }
                    while (tag < stringArr.length - 1) {
                        stringArr[tag] = input.readString();
                        input.readTag();
                        tag++;
                    }
                    stringArr[tag] = input.readString();
                    this.tags = stringArr;
                    continue;
                default:
                    // If parseUnknownField returns false, the loop stops and returns the object
                    // merged so far.
                    if (super.parseUnknownField(input, tag)) {
                        continue;
                    }
                    break;
            }
            return this;
        }
    }

    /**
     * Repeated fields emit one record per element and skip null elements. After a write and
     * re-parse, an array with nulls comes back holding only its non-null entries.
     */
    @Override
    public void writeTo(CodedOutput output) throws ProtocolException {
        int i;
        if (this.items != null && this.items.length > 0) {
            for (i = 0; i < this.items.length; i++) {
                String element = this.items[i];
                if (element != null) {
                    output.writeString(1, element);
                }
            }
        }
        if (this.categories != null && this.categories.length > 0) {
            for (i = 0; i < this.categories.length; i++) {
                Entry element2 = this.categories[i];
                if (element2 != null) {
                    output.writeMessage(2, element2);
                }
            }
        }
        if (this.ranges != null && this.ranges.length > 0) {
            for (i = 0; i < this.ranges.length; i++) {
                Range element3 = this.ranges[i];
                if (element3 != null) {
                    output.writeMessage(3, element3);
                }
            }
        }
        if (this.attributes != null && this.attributes.length > 0) {
            for (i = 0; i < this.attributes.length; i++) {
                Attribute attribute = this.attributes[i];
                if (attribute != null) {
                    output.writeMessage(4, attribute);
                }
            }
        }
        if (this.extra != null && this.extra.length > 0) {
            for (i = 0; i < this.extra.length; i++) {
                Attribute attribute = this.extra[i];
                if (attribute != null) {
                    output.writeMessage(5, attribute);
                }
            }
        }
        if (this.other != null && this.other.length > 0) {
            for (i = 0; i < this.other.length; i++) {
                Attribute attribute = this.other[i];
                if (attribute != null) {
                    output.writeMessage(6, attribute);
                }
            }
        }
        // Each PackedIntsMessage is written as its own nested message under field 7.
        if (this.values != null && this.values.length > 0) {
            for (i = 0; i < this.values.length; i++) {
                PackedIntsMessage element4 = this.values[i];
                if (element4 != null) {
                    output.writeMessage(7, element4);
                }
            }
        }
        // name, locale, version and platform are tested with equals, so writeTo expects them to be
        // non-null. A value equal to its default is not written.
        if (!this.name.equals("")) {
            output.writeString(9, this.name);
        }
        if (!this.locale.equals("")) {
            output.writeString(10, this.locale);
        }
        if (!this.version.equals("0")) {
            output.writeString(12, this.version);
        }
        if (!this.platform.equals("")) {
            output.writeString(13, this.platform);
        }
        if (this.payload != null) {
            output.writeMessage(14, this.payload);
        }
        // Comparing raw bits rather than using != means -0.0f is written, because its bits differ
        // from those of 0.0f. Only positive zero is skipped.
        if (Float.floatToIntBits(this.score) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(15, this.score);
        }
        if (this.labels != null && this.labels.length > 0) {
            for (i = 0; i < this.labels.length; i++) {
                String element5 = this.labels[i];
                if (element5 != null) {
                    output.writeString(16, element5);
                }
            }
        }
        if (this.id != 0) {
            output.writeInt32(17, this.id);
        }
        // enabled is written only when it is true, so false and absent decode to the same value.
        if (this.enabled) {
            output.writeBool(18, this.enabled);
        }
        if (this.tags != null && this.tags.length > 0) {
            for (i = 0; i < this.tags.length; i++) {
                String element5 = this.tags[i];
                if (element5 != null) {
                    output.writeString(19, element5);
                }
            }
        }
        super.writeTo(output);
    }

    /**
     * Mirrors writeTo's skip rules field by field. A change to the conditions in one method must
     * be repeated in the other, or the reported size will not match the bytes written.
     */
    @Override
    protected int computeSerializedSize() {
        int i;
        int tag;
        int size = super.computeSerializedSize();
        // For strings, the tag bytes are added separately. tag sums the lengths from
        // computeStringSizeNoTag, and i counts the non-null elements. The tag for field 1 (10)
        // fits in one varint byte. So for items ["ab", null, "c"], i is 2 and 2 tag bytes are
        // added.
        if (this.items != null && this.items.length > 0) {
            tag = 0;
            i = 0;
            for (int i2 = 0; i2 < this.items.length; i2++) {
                String element = this.items[i2];
                if (element != null) {
                    i++;
                    tag += CodedOutput.computeStringSizeNoTag(element);
                }
            }
            // one byte of tag per element
            size = (size + tag) + (i * 1);
        }
        // Message elements use computeMessageSize with their field number, so no separate tag
        // count is kept as it is for strings.
        if (this.categories != null && this.categories.length > 0) {
            for (tag = 0; tag < this.categories.length; tag++) {
                Entry element2 = this.categories[tag];
                if (element2 != null) {
                    size += CodedOutput.computeMessageSize(2, element2);
                }
            }
        }
        if (this.ranges != null && this.ranges.length > 0) {
            for (tag = 0; tag < this.ranges.length; tag++) {
                Range element3 = this.ranges[tag];
                if (element3 != null) {
                    size += CodedOutput.computeMessageSize(3, element3);
                }
            }
        }
        if (this.attributes != null && this.attributes.length > 0) {
            for (tag = 0; tag < this.attributes.length; tag++) {
                Attribute attribute = this.attributes[tag];
                if (attribute != null) {
                    size += CodedOutput.computeMessageSize(4, attribute);
                }
            }
        }
        if (this.extra != null && this.extra.length > 0) {
            for (tag = 0; tag < this.extra.length; tag++) {
                Attribute attribute = this.extra[tag];
                if (attribute != null) {
                    size += CodedOutput.computeMessageSize(5, attribute);
                }
            }
        }
        if (this.other != null && this.other.length > 0) {
            for (tag = 0; tag < this.other.length; tag++) {
                Attribute attribute = this.other[tag];
                if (attribute != null) {
                    size += CodedOutput.computeMessageSize(6, attribute);
                }
            }
        }
        if (this.values != null && this.values.length > 0) {
            for (tag = 0; tag < this.values.length; tag++) {
                PackedIntsMessage element4 = this.values[tag];
                if (element4 != null) {
                    size += CodedOutput.computeMessageSize(7, element4);
                }
            }
        }
        if (!this.name.equals("")) {
            size += CodedOutput.computeStringSize(9, this.name);
        }
        if (!this.locale.equals("")) {
            size += CodedOutput.computeStringSize(10, this.locale);
        }
        if (!this.version.equals("0")) {
            size += CodedOutput.computeStringSize(12, this.version);
        }
        if (!this.platform.equals("")) {
            size += CodedOutput.computeStringSize(13, this.platform);
        }
        if (this.payload != null) {
            size += CodedOutput.computeMessageSize(14, this.payload);
        }
        if (Float.floatToIntBits(this.score) != Float.floatToIntBits(0.0f)) {
            size += CodedOutput.computeFloatSize(15, this.score);
        }
        // The tags for labels (field 16, tag 130) and tags (field 19, tag 154) exceed 127, so each
        // needs two varint bytes. That is why the count is multiplied by 2 here and below.
        if (this.labels != null && this.labels.length > 0) {
            tag = 0;
            i = 0;
            for (int i3 = 0; i3 < this.labels.length; i3++) {
                String element5 = this.labels[i3];
                if (element5 != null) {
                    i++;
                    tag += CodedOutput.computeStringSizeNoTag(element5);
                }
            }
            // two bytes of tag per element
            size = (size + tag) + (i * 2);
        }
        if (this.id != 0) {
            size += CodedOutput.computeInt32Size(17, this.id);
        }
        if (this.enabled) {
            size += CodedOutput.computeBoolSize(18, this.enabled);
        }
        // In this block, i holds the summed string lengths and i4 the element count, the reverse
        // of the roles these names have in the items and labels blocks.
        if (this.tags != null && this.tags.length > 0) {
            i = 0;
            int i4 = 0;
            for (tag = 0; tag < this.tags.length; tag++) {
                String element5 = this.tags[tag];
                if (element5 != null) {
                    i4++;
                    i += CodedOutput.computeStringSizeNoTag(element5);
                }
            }
            size = (size + i) + (i4 * 2);
        }
        return size;
    }

    @Override
    public MessageBase readFrom(CodedInput input) {
        return mergeFrom(input);
    }

    /**
     * Compares every field. Arrays go through Internals.arrayEquals, and strings and payload use
     * null-aware equals. score is compared by floatToIntBits, so NaN equals NaN while 0.0f and
     * -0.0f differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Report)) {
            return false;
        }
        // In the checks below, other.other is the Attribute array named other on the argument,
        // compared with this.other.
        Report other = (Report) o;
        if (!Internals.arrayEquals(this.tags, other.tags) || !Internals.arrayEquals(this.items, other.items) || !Internals.arrayEquals(this.categories, other.categories) || !Internals.arrayEquals(this.ranges, other.ranges) || !Internals.arrayEquals(this.attributes, other.attributes) || !Internals.arrayEquals(this.extra, other.extra) || !Internals.arrayEquals(this.other, other.other) || !Internals.arrayEquals(this.values, other.values) || (this.name == null ? other.name != null : !this.name.equals(other.name)) || (this.locale == null ? other.locale != null : !this.locale.equals(other.locale)) || (this.version == null ? other.version != null : !this.version.equals(other.version)) || (this.platform == null ? other.platform != null : !this.platform.equals(other.platform)) || (this.payload == null ? other.payload != null : !this.payload.equals(other.payload)) || Float.floatToIntBits(this.score) != Float.floatToIntBits(other.score) || this.enabled != other.enabled || !Internals.arrayEquals(this.labels, other.labels) || this.id != other.id) {
            return false;
        }
        // Extensions decide the result only when this side's map is non-empty. Otherwise the two
        // are equal only if the argument's map is also null or empty.
        if (this.extensions != null && !this.extensions.isEmpty()) {
            return this.extensions.equals(other.extensions);
        }
        if (other.extensions == null || other.extensions.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, seeded with the class
     * name's hash plus 527. Null strings and a null payload add 0, and enabled adds 1231 or 1237.
     * Null or empty extensions add 0, so objects that equals treats as equal get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = (((((((((getClass().getName().hashCode() + 527) * 31 + Internals.arrayHashCode(this.tags)) * 31 + Internals.arrayHashCode(this.items)) * 31 + Internals.arrayHashCode(this.categories)) * 31 + Internals.arrayHashCode(this.ranges)) * 31 + Internals.arrayHashCode(this.attributes)) * 31 + Internals.arrayHashCode(this.extra)) * 31 + Internals.arrayHashCode(this.other)) * 31 + Internals.arrayHashCode(this.values)) * 31;
        result = ((this.name == null ? 0 : this.name.hashCode()) + result) * 31;
        result = ((this.locale == null ? 0 : this.locale.hashCode()) + result) * 31;
        result = ((this.version == null ? 0 : this.version.hashCode()) + result) * 31;
        result = ((this.platform == null ? 0 : this.platform.hashCode()) + result) * 31;
        result = (((this.payload == null ? 0 : this.payload.hashCode()) + result) * 31 + Float.floatToIntBits(this.score)) * 31;
        return ((((this.enabled ? 1231 : 1237) + result) * 31 + Internals.arrayHashCode(this.labels)) * 31 + this.id) * 31 + ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode());
    }
}
