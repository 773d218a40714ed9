/*
 * When the map is ready, defers the circle zoom until the map has fully loaded, because
 * bounds-based camera updates need a map that has been laid out.
 */
package fi.valtavo.perheturva.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import fi.valtavo.perheturva.database.dao.Circle;

class CircleZoomMapCallback implements OnMapReadyCallback {
    final CircleAction parent;
    final Circle circle;

    CircleZoomMapCallback(CircleAction parent, Circle circle) {
        this.parent = parent;
        this.circle = circle;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        parent.fragment.getMap().setOnMapLoadedCallback(new CircleZoomFinishCallback(this));
    }
}
