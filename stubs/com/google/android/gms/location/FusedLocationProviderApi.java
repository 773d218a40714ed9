// Stand-in for Google Play services' FusedLocationProviderApi (location): the last known location.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The fused location provider of a device that has no fix yet.
 */
public class FusedLocationProviderApi {

    /**
     * No location is known, so null, as the real provider returns without a fix.
     */
    public Location getLastLocation(GoogleApiClient client) {
        return null;
    }
}
