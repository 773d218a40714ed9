package fi.valtavo.perheturva.fragments;

import com.google.android.gms.maps.f;

class CircleZoomFinishCallback implements f {
    final CircleZoomMapCallback owner;

    CircleZoomFinishCallback(CircleZoomMapCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Runs after the map has finished loading, when the view size is known.
        owner.parent.fragment.zoomToCircleMembers(owner.circle);
    }
}
