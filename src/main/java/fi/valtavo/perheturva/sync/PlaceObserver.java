/*
 * Receives place lists fetched from the server and mirrors them into the local Place and
 * PlacePerson tables, then republishes the stored places on the repository's subject. Each sync
 * uses one timestamp: every incoming place is saved with it, and anything stamped earlier is
 * deleted afterwards. As a result, rows absent from the latest list disappear.
 */
package fi.valtavo.perheturva.sync;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.database.dao.PlacePerson;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import rx.Observer;

class PlaceObserver implements Observer<List<Place>> {
    final PlaceRepository repository;

    public PlaceObserver(PlaceRepository repo) {
        repository = repo;
    }

    public void savePlaces(List<Place> places) {
        // savePlace gives PlacePerson rows their own System.currentTimeMillis(), taken after this
        // value, so links written in this pass survive the purge below.
        long now = System.currentTimeMillis();

        if (places != null) {
            // One try covers the loop and both deletes. An SQL error on any place stops the
            // remaining saves and skips the purge. An empty list deletes every stored place and
            // link.
            try {
                for (Place p : places) {
                    // Set timestamps for what was seen at this point
                    p.setDatabaseTimestamp(now);
                    repository.savePlace(p);
                }

                // Delete possible outdated places in this database
                DeleteBuilder<Place, UUID> placeDeleteBuilder = repository.getDao(Place.class).deleteBuilder();
                Where<Place, UUID> placeWhere = placeDeleteBuilder.where();
                placeWhere.lt("databaseTimestamp", now);
                repository.getDao(Place.class).delete(placeDeleteBuilder.prepare());

                // Delete possible old place targeted at persons in this database
                DeleteBuilder<PlacePerson, UUID> placePersonDeleteBuilder = repository.getDao(PlacePerson.class).deleteBuilder();
                Where<PlacePerson, UUID> placePersonWhere = placePersonDeleteBuilder.where();
                placePersonWhere.lt("databaseTimestamp", now);
                repository.getDao(PlacePerson.class).delete(placePersonDeleteBuilder.prepare());


            } catch (SQLException dbError) {
                Log.e(PlaceRepository.logTag, "SQL Error: Could not update or insert place into DB. Message: " + dbError.toString());
            }
        }

        // Runs even for a null list, in which case it only republishes what is stored.
        // getAllPlaces returns null after an SQL error, and that null is what gets published.
        List<Place> storedPlacesForList = repository.getAllPlaces();
        repository.placesSubject.onNext(storedPlacesForList);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Stream errors are only logged, and no list is published.
        Log.e(PlaceRepository.logTag, "onError: " + e.getMessage());
    }

    @Override
    public void onNext(List<Place> places) {
        savePlaces(places);
    }
}
