// Stand-in for Google Cloud Messaging's GoogleCloudMessaging (gcm): the device's push registration.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * Push registration of a device that holds none with a push service.
 */
public final class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * Unregisters the device from push messages; the stand-in has no registration to remove.
     * Like the real one, it may block, so callers run it off the main thread.
     */
    public void unregister() throws IOException {
    }
}
