// Stand-in for Google Play services' LocationServices (location): the location service.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * The location service and its fused location provider.
 */
public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
