package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play services maps' MapView: a plain coloured frame standing for the map.
 * The lifecycle calls have nothing to do.
 */
public class MapView extends FrameLayout {

    /** The colour standing for the map. */
    static final int MAP_COLOR = 0xFFE5E3DF;

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(MAP_COLOR);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public GoogleMap getMap() {
        // Never null here, unlike the real getMap before the map is ready.
        return map;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.callWhenReady(callback);
    }
}
