package fi.valtavo.perheturva.fragments;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.l;

import fi.valtavo.perheturva.database.dao.Circle;

class CircleZoomMapCallback implements l {
    final CircleAction parent;
    final Circle circle;

    CircleZoomMapCallback(CircleAction parent, Circle circle) {
        this.parent = parent;
        this.circle = circle;
    }

    @Override
    public void a(c googleMap) {
        // Zooming waits for the map's load callback; fitting bounds before layout can fail.
        parent.fragment.M().a(new CircleZoomFinishCallback(this));
    }
}
