// Stand-in for Google Tag Manager's DataLayer (tagmanager): the events the app sends.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the app's analytics events. The stand-in sends nothing; it logs each event so a run can
 * see it.
 */
public final class DataLayer {
    private static final String TAG = "DataLayer";

    DataLayer() {
    }

    /**
     * A map of alternating keys and values.
     */
    public static Map<String, Object> mapOf(Object... objects) {
        Map<String, Object> map = new HashMap<String, Object>();
        // An odd count throws an array index error here, not IllegalArgumentException.
        for (int i = 0; i < objects.length; i += 2) {
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public void push(String key, Object value) {
        Log.i(TAG, "push " + key + ": " + value);
    }
}
