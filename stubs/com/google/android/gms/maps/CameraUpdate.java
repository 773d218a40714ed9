package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services maps' CameraUpdate: a new target and zoom, or bounds to fit
 * with a padding in pixels.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The new centre; null for bounds. */
    public LatLng getTarget() {
        // The real CameraUpdate has none of these getters.
        return target;
    }

    /** The new zoom; NaN where the zoom stays. */
    public float getZoom() {
        return zoom;
    }

    /** The bounds to fit; null for a target. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }
}
