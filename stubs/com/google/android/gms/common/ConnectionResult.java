// Stand-in for Google Play services' ConnectionResult (common): the outcome of a failed connection.
package com.google.android.gms.common;

/**
 * Passed to GoogleApiClient.OnConnectionFailedListener; the stand-in's connection never fails.
 */
public final class ConnectionResult {
}
