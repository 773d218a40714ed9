/*
 * Pairs a Place with its map marker, so MarkerCache can find a marker by the place's server id or
 * a place by marker.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.database.dao.Place;

class PlaceMarker {
    private Place place;
    private com.google.android.gms.maps.model.Marker marker;
    final MarkerCache owner;

    public PlaceMarker(MarkerCache owner, Place place, com.google.android.gms.maps.model.Marker marker) {
        this.owner = owner;
        this.place = place;
        this.marker = marker;
    }

    public Place getPlace() {
        return place;
    }

    public com.google.android.gms.maps.model.Marker getMarker() {
        return marker;
    }
}
