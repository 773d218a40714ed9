package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services maps' GoogleMapOptions; the stand-in map takes no options.
 */
public final class GoogleMapOptions {
}
