/*
 * Runs once the map has finished loading and zooms the camera to fit the members of the circle
 * held by its owner.
 */
package fi.valtavo.perheturva.fragments;

import com.google.android.gms.maps.GoogleMap;

class CircleZoomFinishCallback implements GoogleMap.OnMapLoadedCallback {
    final CircleZoomMapCallback owner;

    CircleZoomFinishCallback(CircleZoomMapCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onMapLoaded() {
        owner.parent.fragment.zoomToCircleMembers(owner.circle);
    }
}
