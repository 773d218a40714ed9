package com.google.android.gms.protocol;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Writes the wire format into a byte array, handing on to protobuf-javanano's
 * CodedOutputByteBufferNano; its IOExceptions (no room left) become ProtocolException.
 */
public final class CodedOutput {
    private final CodedOutputByteBufferNano buffer;

    /**
     * The array bounds the output. Writing past its end throws ProtocolException, so size it from
     * getSerializedSize first.
     */
    public CodedOutput(byte[] data) {
        buffer = CodedOutputByteBufferNano.newInstance(data);
    }

    public void writeInt32(int fieldNumber, int value) {
        try {
            buffer.writeInt32(fieldNumber, value);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeInt64(int fieldNumber, long value) {
        try {
            buffer.writeInt64(fieldNumber, value);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeString(int fieldNumber, String value) {
        try {
            buffer.writeString(fieldNumber, value);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeBool(int fieldNumber, boolean value) {
        try {
            buffer.writeBool(fieldNumber, value);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFloat(int fieldNumber, float value) {
        try {
            buffer.writeFloat(fieldNumber, value);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Writes the tag, the message's size (as computed for the size of the message holding it)
     * and the message.
     */
    public void writeMessage(int fieldNumber, MessageBase message) {
        try {
            // Wire type 2 marks a length-delimited field: the varint size below, then that many
            // bytes.
            buffer.writeTag(fieldNumber, 2);
            // This must be the size computeMessageSize stored just before. Changing the message
            // between the two leaves the prefix disagreeing with the bytes written.
            buffer.writeRawVarint32(message.getCachedSize());
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
        message.writeTo(this);
    }

    /**
     * Writes a kept field back as it was read: its tag, then its raw bytes.
     */
    void writeRawField(int tag, byte[] bytes) {
        try {
            // tag already holds the field number and wire type as read, so it goes out as a raw
            // varint and not through writeTag.
            buffer.writeRawVarint32(tag);
            buffer.writeRawBytes(bytes);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    static int computeRawFieldSize(int tag, byte[] bytes) {
        // E.g. tag 8 followed by 3 raw bytes gives 1 + 3 = 4 bytes.
        return CodedOutputByteBufferNano.computeRawVarint32Size(tag) + bytes.length;
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(fieldNumber, value);
    }

    /**
     * Size without the tag. A negative value takes 10 bytes because it is sign-extended to 64
     * bits.
     */
    public static int computeInt32SizeNoTag(int value) {
        return CodedOutputByteBufferNano.computeInt32SizeNoTag(value);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(fieldNumber, value);
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return CodedOutputByteBufferNano.computeStringSize(fieldNumber, value);
    }

    public static int computeStringSizeNoTag(String value) {
        return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        return CodedOutputByteBufferNano.computeBoolSize(fieldNumber, value);
    }

    public static int computeFloatSize(int fieldNumber, float value) {
        return CodedOutputByteBufferNano.computeFloatSize(fieldNumber, value);
    }

    /**
     * Tag, size and the message's own size, which the message keeps for writeMessage.
     */
    public static int computeMessageSize(int fieldNumber, MessageBase message) {
        // Recomputes and stores the size, which writeMessage later reads back through
        // getCachedSize.
        int size = message.getSerializedSize();
        // E.g. a 300-byte message in field 1 takes 1 tag byte, 2 length bytes and 300 bytes, so
        // 303.
        return CodedOutputByteBufferNano.computeTagSize(fieldNumber)
                + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }
}
