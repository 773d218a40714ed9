package com.google.android.gms.protocol;

/**
 * Base of every message: reads itself from a CodedInput, writes itself to a CodedOutput and
 * remembers its serialized size, which the message holding it writes before it.
 */
public abstract class MessageBase {
    /**
     * Serialized size from the last computation, or -1 when not yet computed.
     */
    protected int memoizedSize = -1;

    /**
     * Reads the whole byte array into the message and returns the message.
     */
    public static <T extends MessageBase> T mergeFrom(T message, byte[] data) {
        CodedInput input = new CodedInput(data);
        message.readFrom(input);
        // Fails with ProtocolException when reading stopped on an end-group tag instead of at the
        // end of the data.
        input.checkLastTagWas(0);
        return message;
    }

    /**
     * Computes the serialized size and keeps it in memoizedSize.
     */
    public int getSerializedSize() {
        // This always recomputes, so the result reflects every change made since the last call.
        memoizedSize = computeSerializedSize();
        return memoizedSize;
    }

    /**
     * The size kept by the last getSerializedSize, computed now if there is none.
     */
    public int getCachedSize() {
        // -1 means the size was never computed. A value stored before a later change is returned
        // as it is.
        if (memoizedSize < 0) {
            getSerializedSize();
        }
        return memoizedSize;
    }

    public abstract MessageBase readFrom(CodedInput input);

    public abstract void writeTo(CodedOutput output) throws ProtocolException;

    protected abstract int computeSerializedSize();
}
