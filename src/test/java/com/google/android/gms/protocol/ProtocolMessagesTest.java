/*
 * Checks the message library against hand-built wire bytes: REPORT must parse and write back
 * unchanged, default fields stay off the wire, repeated and packed fields append when merged,
 * equality follows content, and cut-short input throws ProtocolException. Every comparison goes
 * through write and bytes.
 */
package com.google.android.gms.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The message library: messages parse from the wire format and write back the same bytes.
 */
public class ProtocolMessagesTest {

    /**
     * A Report with every kind of field, nested messages and fields no class reads.
     */
    private static final byte[] REPORT = bytes(
            0x0A, 1, 'a', 0x0A, 1, 'b',             // items "a", "b"
            0x12, 2, 0x08, 5,                       // categories: an Entry with an unread field
            0x1A, 4, 0x08, 1, 0x10, 2,              // ranges: start 1, end 2
            0x22, 3, 0x0A, 1, 'x',                  // attributes: an Attribute with a string
            0x3A, 4, 0x08, 1, 0x50, 3,              // values: a = [1], j = [3]
            0x4A, 1, 'n', 0x62, 1, '2',             // name "n", version "2"
            0x72, 5, 0x15, 1, 2, 3, 4,              // payload with a fixed32 field
            0x7D, 0, 0, 0x80, 0x3F,                 // score 1.0f
            0x82, 1, 1, 'l', 0x88, 1, 0xAC, 2,      // labels "l", id 300
            0x90, 1, 1, 0x9A, 1, 1, 't',            // enabled, tags "t"
            0xA0, 1, 7);                            // field 20, which Report does not read

    @Test
    public void reportParsesAndWritesBackByteForByte() {
        // The final round trip holds only if parsing keeps the bytes of fields Report does not
        // read, such as field 20, and writes them back.
        Report report = Report.parseFrom(REPORT);

        assertArrayEquals(new String[]{"a", "b"}, report.items);
        assertEquals(2, report.ranges[0].end);
        assertArrayEquals(new int[]{3}, report.values[0].j);
        assertEquals("2", report.version);
        assertEquals(1.0f, report.score, 0f);
        assertEquals(300, report.id);
        assertArrayEquals(REPORT, write(report));
    }

    @Test
    public void fieldsAtTheirDefaultsStayOffTheWire() {
        // A new message writes nothing, and merging empty input into a Sample leaves t2 at
        // Integer.MAX_VALUE, which is therefore its default.
        assertEquals(0, write(new Report()).length);
        assertEquals(0, write(new Sample()).length);
        assertEquals(Integer.MAX_VALUE, MessageBase.mergeFrom(new Sample(), new byte[0]).t2);

        Sample sample = new Sample();
        // Setting t2 to 0, or version to an empty string, moves the field off its default, so each
        // is written though it looks empty.
        sample.t2 = 0;
        assertArrayEquals(bytes(0x18, 0), write(sample));
        Report report = new Report();
        report.version = "";
        assertArrayEquals(bytes(0x62, 0), write(report));
    }

    @Test
    public void repeatedFieldsAppendAndPackedIntsReadBothForms() {
        // Another field between the two items does not split the repeated field; both values
        // append in order.
        Report report = Report.parseFrom(bytes(0x0A, 1, 'a', 0x4A, 1, 'n', 0x0A, 1, 'b'));
        assertArrayEquals(new String[]{"a", "b"}, report.items);

        byte[] snapshotBytes = bytes(0x0A, 0, 0x0A, 0, 0x1A, 2, 0x28, 9);
        // Merging the same bytes a second time appends to repeated fields instead of replacing
        // them, so two categories per merge give four, and samples[1] comes from the second merge.
        Snapshot snapshot = MessageBase.mergeFrom(new Snapshot(), snapshotBytes);
        MessageBase.mergeFrom(snapshot, snapshotBytes);
        assertEquals(4, snapshot.categories.length);
        assertEquals(9, snapshot.samples[1].value);

        byte[] unpacked = bytes(0x08, 1, 0x08, 2, 0x50, 3);
        // Packed and one-by-one encodings of the repeated ints parse to equal messages, and
        // writing emits the one-by-one form held in unpacked.
        PackedIntsMessage packed = MessageBase.mergeFrom(new PackedIntsMessage(),
                bytes(0x0A, 2, 1, 2, 0x52, 1, 3));
        PackedIntsMessage mixed = MessageBase.mergeFrom(new PackedIntsMessage(),
                bytes(0x08, 1, 0x0A, 1, 2, 0x50, 3));
        assertArrayEquals(new int[]{1, 2}, packed.a);
        assertEquals(packed, mixed);
        assertArrayEquals(unpacked, write(packed));
    }

    @Test
    public void equalsAndHashCodeFollowContent() {
        Report first = Report.parseFrom(REPORT);
        Report second = Report.parseFrom(REPORT);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());

        // Changing only the payload's fixed32 field must break equality of the whole Report.
        byte[] otherPayload = REPORT.clone();
        otherPayload[otherPayload.length - 27] = 9;       // the payload's fixed32 field
        assertNotEquals(first, Report.parseFrom(otherPayload));

        // A repeated field set to null counts as empty: equals and hashCode treat it like the
        // default array.
        Report withNulls = new Report();
        withNulls.tags = null;
        withNulls.values = null;
        assertEquals(new Report(), withNulls);
        assertEquals(new Report().hashCode(), withNulls.hashCode());
        PackedIntsMessage nullInts = new PackedIntsMessage();
        nullInts.j = null;
        assertEquals(new PackedIntsMessage(), nullInts);
    }

    @Test
    public void truncatedInputFails() {
        // Each input stops before a declared length or value ends; parsing must throw
        // ProtocolException rather than return a partial message.
        int[][] truncated = {
                {0x0A, 5, 'a'},                     // string shorter than its length
                {0x1A, 4, 0x08, 1},                 // nested message cut short
                {0x88, 1, 0xAC},                    // varint cut short
                {0x7D, 0, 0}};                      // float cut short
        for (int[] input : truncated) {
            try {
                Report.parseFrom(bytes(input));
                fail("parsed " + input.length + " truncated bytes");
            } catch (ProtocolException expected) {
                // the message is incomplete
            }
        }
    }

    /**
     * Sizes the buffer from getSerializedSize alone, so byte comparisons also check that the
     * computed size is right.
     */
    private static byte[] write(MessageBase message) {
        byte[] out = new byte[message.getSerializedSize()];
        message.writeTo(new CodedOutput(out));
        return out;
    }

    /**
     * Narrowing keeps each int's low eight bits, so values above 0x7F such as 0xAC can be given as
     * plain unsigned literals.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
