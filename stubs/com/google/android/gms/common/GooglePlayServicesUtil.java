// Stand-in for Google Play services' GooglePlayServicesUtil (common): the licence text.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Gives the licence text of the Google Play services in use.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * The stand-in holds no third-party code, so its text only names the stand-in.
     */
    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        // A fixed text, where the library returns its real licence text.
        return "Google Play services stand-in: no open source software licences to show.";
    }
}
