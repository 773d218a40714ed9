package com.google.android.gms.protocol;

import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Shared empty arrays and the run counting of repeated fields, handing on to protobuf-javanano's
 * WireFormatNano.
 */
public final class WireFormat {
    public static final String[] EMPTY_STRINGS = WireFormatNano.EMPTY_STRING_ARRAY;
    public static final int[] EMPTY_INTS = WireFormatNano.EMPTY_INT_ARRAY;

    private WireFormat() {
    }

    /**
     * Counts the run of fields with this tag starting at the one whose tag was just read, then
     * rewinds to it.
     */
    public static int getRepeatedFieldArrayLength(CodedInput input, int tag) {
        try {
            return WireFormatNano.getRepeatedFieldArrayLength(input.buffer, tag);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }
}
