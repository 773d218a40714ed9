package com.google.android.gms.protocol;

/**
 * Report's optional payload.
 */
public final class Payload extends OpaqueMessage<Payload> {
}
