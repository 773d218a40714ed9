// Stand-in for Google Play services' Places (location.places): the places services.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * The places services a GoogleApiClient adds.
 */
public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final Api PLACE_DETECTION_API = new Api();

    private Places() {
    }
}
