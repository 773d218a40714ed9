/*
 * For each emitted list of places, recreates every place's marker, records it in the fragment's
 * marker cache, and then drops cached markers for places missing from the list.
 */
package fi.valtavo.perheturva.fragments;

import com.google.android.gms.maps.model.Marker;

import fi.valtavo.perheturva.database.dao.Place;

import java.util.List;

import rx.functions.Action1;

class PlacesAction implements Action1<List<Place>> {
    final MapFragment fragment;

    PlacesAction(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void handlePlaces(List<Place> places){
        for (Place place : places) {
            // createPlaceMarker removes any earlier marker for this place first, so re-emitting a
            // list does not stack duplicate markers.
            Marker placeMarker = fragment.createPlaceMarker(place);
            fragment.markerManager.addPlaceMarker(place, placeMarker);
        }
        // Remove markers of places that are no longer in the list
        fragment.markerManager.retainPlaceMarkers(places);
    }

    @Override
    public void call(List<Place> places) {
        handlePlaces(places);
    }
}
