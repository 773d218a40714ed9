package fi.valtavo.perheturva.fragments;

import android.util.Log;

import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.models.MapLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Keeps map markers for persons and places, matched by server id; at most one entry per id is kept
 * by the add methods.
 */
class MarkerCache {

    private ArrayList<PersonMarker> personMarkers;
    private ArrayList<PlaceMarker> placeMarkers;
    final MapFragment owner;

    MarkerCache(MapFragment owner) {
        this.owner = owner;
        personMarkers = new ArrayList<PersonMarker>();
        placeMarkers = new ArrayList<PlaceMarker>();
    }

    /**
     * @param place Place.
     * @return marker Marker associated with place.
     */
    com.google.android.gms.maps.model.Marker findPlaceMarker(Place place) {



        for (PlaceMarker placeMarker : placeMarkers) {
            // Matching is by server id, not object identity, so a refreshed Place instance still
            // finds its marker.
            if (placeMarker.getPlace().getServerId().equals(place.getServerId())) {
                return placeMarker.getMarker();
            }
        }
        return null;
    }


    /**
     * Find and remove the marker for the Person.
     * @param person The Person given.
     */
    private void removePersonMarker(Person person) {
        for (PersonMarker personMarker : personMarkers) {
            if (personMarker.getPerson().getServerId().equals(person.getServerId())) {
                // Returning right after remove avoids a ConcurrentModificationException from the
                // for-each iterator.
                personMarkers.remove(personMarker);
                return;
            }
        }
        Log.w(MapFragment.TAG, "Could not find person to delete from marker cache.");
    }


    /**
     * Drops only the cache entry; the marker itself stays on the map.
     */
    private void removePlaceMarker(Place place) {

        for (PlaceMarker placeMarker : placeMarkers) {
            if (placeMarker.getPlace().getServerId().equals(place.getServerId())) {
                placeMarkers.remove(placeMarker);
                return;
            }
        }

    }


    /**
     * Find the marker associated with the given Person.
     *
     * @param person The Person.
     * @return marker the marker associated with person; null if not found
     */
    public com.google.android.gms.maps.model.Marker getPersonMarker(Person person) {
        for (PersonMarker personMarker : personMarkers) {
            if (personMarker.getPerson().getServerId().equals(person.getServerId())) {
                return personMarker.getMarker();
            }
        }
        return null;
    }


    /**
     * Find the location data associated with a marker.
     *
     * @param marker Marker.
     * @return location The location of the Person or Place associated with marker; null if not found.
     */
    public MapLocation getLocationForMarker(com.google.android.gms.maps.model.Marker marker) {

        if (marker != null) {
            for (PersonMarker personMarker : personMarkers) {
                // Markers are compared with equals, so the caller must pass a marker obtained from
                // the same map.
                if (personMarker.getMarker().equals(marker)) {
                    return personMarker.getPerson().getPersonLocation();
                }
            }
            for (PlaceMarker placeMarker : placeMarkers) {
                if (placeMarker.getMarker().equals(marker)) {
                    return placeMarker.getPlace();
                }
            }
        }
        return null;
    }


    /**
     * Add a Person and their associated marker.
     *
     * @param person Person.
     * @param marker Marker.
     */
    public void addPersonMarker(Person person, com.google.android.gms.maps.model.Marker marker) {
        if (getPersonMarker(person) != null) {  // if a marker for the person already exists
            // Replacing keeps one entry per server id; the old marker is dropped from the cache
            // but not removed from the map.
            removePersonMarker(person);  // remove it before adding a new one
        }
        personMarkers.add(new PersonMarker(this, person, marker));
    }


    /**
     * Add a Place and its associated Marker to the cache.
     *
     * @param place  The Place.
     * @param marker The Marker.
     */
    public void addPlaceMarker(Place place, com.google.android.gms.maps.model.Marker marker) {
        // Same replace rule as for persons: one cache entry per place server id.
        if (findPlaceMarker(place) != null) {
            removePlaceMarker(place);
        }
        placeMarkers.add(new PlaceMarker(this, place, marker));
    }

    /**
     * Remove markers of persons that are not in the given collection.
     * @param persons Persons whose markers are kept.
     */
    public void retainPersonMarkers(Collection<Person> persons) {
        Iterator<PersonMarker> personMarkerIterator = personMarkers.iterator();
        while (personMarkerIterator.hasNext()) {
            PersonMarker personMarker = personMarkerIterator.next();
            boolean found = false;
            for (Person person : persons) {
                // Keeps scanning after a match; an empty collection removes every person marker.
                found |= personMarker.getPerson().getServerId().equals(person.getServerId());
            }
            if (!found) {
                // Takes the marker off the map before removing its cache entry, so none is left
                // orphaned on screen.
                personMarker.getMarker().remove();
                personMarkerIterator.remove();
            }
        }
    }


    /**
     * Remove markers of places that are not in the given collection.
     * @param places Places whose markers are kept.
     */
    public void retainPlaceMarkers(Collection<Place> places) {
        Iterator<PlaceMarker> placeIterator = placeMarkers.iterator();
        while (placeIterator.hasNext()) {
            PlaceMarker placeMarker = placeIterator.next();
            boolean found = false;
            for (Place place : places) {
                found |= placeMarker.getPlace().getServerId().equals(place.getServerId());
            }
            if (!found) {
                // As with persons, an empty collection clears every place marker from the map and
                // the cache.
                placeMarker.getMarker().remove();
                placeIterator.remove();
            }
        }
    }


}
