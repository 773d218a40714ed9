package com.google.android.gms.protocol;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Reads the wire format from a byte array, handing on to protobuf-javanano's
 * CodedInputByteBufferNano; its IOExceptions become ProtocolException.
 */
public final class CodedInput {
    final CodedInputByteBufferNano buffer;

    public CodedInput(byte[] data) {
        // The whole array is the input; readTag returns 0 once every byte of it is read.
        buffer = CodedInputByteBufferNano.newInstance(data);
    }

    /**
     * The next tag, or 0 at the end of the input or of the current limit.
     */
    public int readTag() {
        try {
            return buffer.readTag();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public int readInt32() {
        try {
            return buffer.readInt32();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public long readInt64() {
        try {
            return buffer.readInt64();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public String readString() {
        try {
            return buffer.readString();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public boolean readBool() {
        try {
            return buffer.readBool();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    public float readFloat() {
        try {
            return buffer.readFloat();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Reads a bare varint with no tag in front. It is used for the length prefix of a packed block
     * or of a nested message.
     */
    public int readRawVarint32() {
        try {
            return buffer.readRawVarint32();
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Reads a length-prefixed message into the given one, which must end exactly at its length.
     */
    public void readMessage(MessageBase message) {
        // A negative length, or one that runs past the current limit, fails here with
        // ProtocolException.
        int oldLimit = pushLimit(readRawVarint32());
        message.readFrom(this);
        // Fails with ProtocolException if the nested message stopped on an end-group tag rather
        // than at its limit.
        checkLastTagWas(0);
        // Restores the enclosing limit so reading goes on in the outer message.
        popLimit(oldLimit);
    }

    /**
     * Limits reading to the next byteLimit bytes and returns the previous limit for popLimit.
     */
    public int pushLimit(int byteLimit) {
        try {
            return buffer.pushLimit(byteLimit);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * oldLimit must come from the matching pushLimit. Nested limits are popped in the reverse
     * order of pushing.
     */
    public void popLimit(int oldLimit) {
        buffer.popLimit(oldLimit);
    }

    public int getBytesUntilLimit() {
        return buffer.getBytesUntilLimit();
    }

    public int getPosition() {
        return buffer.getPosition();
    }

    /**
     * Goes back to a position taken with getPosition. The packed cases in PackedIntsMessage rely
     * on this to read a block twice.
     */
    public void rewindToPosition(int position) {
        buffer.rewindToPosition(position);
    }

    /**
     * Skips the field whose tag was just read; false when the tag ends a group.
     */
    boolean skipField(int tag) {
        try {
            return buffer.skipField(tag);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * offset and length are positions in the input, as from getPosition. parseUnknownField takes
     * the bytes of a skipped field this way.
     */
    byte[] getData(int offset, int length) {
        return buffer.getData(offset, length);
    }

    /**
     * Throws ProtocolException when the last tag read differs from value. A value of 0 asks that
     * the input or the limit ran out.
     */
    void checkLastTagWas(int value) {
        try {
            buffer.checkLastTagWas(value);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }
}
