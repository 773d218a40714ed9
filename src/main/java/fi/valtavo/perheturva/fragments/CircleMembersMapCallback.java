package fi.valtavo.perheturva.fragments;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.l;
import com.google.android.gms.maps.model.f;

import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Person;

import java.util.Date;

class CircleMembersMapCallback implements l {
    final CircleAction parent;
    final Circle circle;

    CircleMembersMapCallback(CircleAction parent, Circle circle) {
        this.parent = parent;
        this.circle = circle;
    }

    @Override
    public void a(c gMap) {
        // Members are read from the fragment's current circle, while stale markers are pruned
        // against the circle this callback captured.
        for (Person member : parent.fragment.circle.getMembers()) {
            if (member.getUpdated() == null) {
                // -> first time
                member.setUpdated(new Date());
            }

            if (member.hasLocation()) {
                f marker = parent.fragment.createPersonMarker(member);
                // Members without a location get no marker and are dropped by the retain step
                // below.
                parent.fragment.markerManager.addPersonMarker(member, marker);
            }
        }
        parent.fragment.markerManager.retainPersonMarkers(circle.getMembers());
    }
}
