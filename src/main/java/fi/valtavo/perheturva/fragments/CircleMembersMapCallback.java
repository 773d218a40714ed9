package fi.valtavo.perheturva.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Person;

import java.util.Date;

class CircleMembersMapCallback implements OnMapReadyCallback {
    final CircleAction parent;
    final Circle circle;

    CircleMembersMapCallback(CircleAction parent, Circle circle) {
        this.parent = parent;
        this.circle = circle;
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        // Members are read from the fragment's current circle, and markers are pruned against it
        // too, so a callback for an older circle keeps the newer members' markers.
        for (Person member : parent.fragment.circle.getMembers()) {
            if (member.getUpdated() == null) {
                // -> first time
                member.setUpdated(new Date());
            }

            if (member.hasLocation()) {
                Marker marker = parent.fragment.createPersonMarker(member);
                // Members without a location get no marker and are dropped by the retain step
                // below.
                parent.fragment.markerManager.addPersonMarker(member, marker);
            }
        }
        parent.fragment.markerManager.retainPersonMarkers(parent.fragment.circle.getMembers());
    }
}
