package com.google.android.gms.protocol;

import java.io.IOException;

/**
 * Malformed or truncated input, or no room left in the output. Unchecked, since the messages'
 * mergeFrom methods declare no exceptions.
 */
public class ProtocolException extends RuntimeException {

    public ProtocolException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
