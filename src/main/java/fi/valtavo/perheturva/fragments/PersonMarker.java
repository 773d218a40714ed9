/*
 * Pairs a Person with the map marker drawn for them, so MarkerCache can find a marker by the
 * person's server id or a person by marker.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.database.dao.Person;

class PersonMarker {
    private Person person;
    private com.google.android.gms.maps.model.Marker marker;
    final MarkerCache owner;

    public PersonMarker(MarkerCache owner, Person person, com.google.android.gms.maps.model.Marker marker) {
        this.owner = owner;
        this.person = person;
        this.marker = marker;
    }

    public Person getPerson() {
        return person;
    }

    public com.google.android.gms.maps.model.Marker getMarker() {
        return marker;
    }
}
