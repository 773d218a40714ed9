// Stand-in for Google Play services' Api (common.api): a service added to a GoogleApiClient.
package com.google.android.gms.common.api;

/**
 * Names a service for GoogleApiClient.Builder.addApi; the stand-in's services need nothing more.
 */
public final class Api {
}
