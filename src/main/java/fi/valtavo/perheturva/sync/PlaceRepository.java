/*
 * Stores places and their links to persons with ORMLite and exposes them as an RxJava stream. A
 * Place row is matched by serverId, while PlacePerson links pair a place's database id with a
 * person's server id. Queries join the two tables by using one query as an IN subquery of the
 * other. refreshPlaces fetches the list from the API and hands it to PlaceObserver, which saves it
 * through savePlace and pushes the stored result into placesSubject. publishStoredPlaces pushes
 * the stored list without a network call.
 */
package fi.valtavo.perheturva.sync;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.database.dao.PlacePerson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PlaceRepository extends BaseRepository {

    static String logTag = PlaceRepository.class.getName();

    /**
     * A PublishSubject delivers only items emitted after subscription. A new subscriber therefore
     * sees nothing until the next refresh or publishStoredPlaces call.
     */
    PublishSubject<List<Place>> placesSubject = PublishSubject.create();

    public PlaceRepository(Context context) {
        super(context);
    }

    public Place getPlaceForPerson(Person person) {
        Place foundPlace = null;
        /*
        SELECT PLACE.* FROM PLACE
            INNER JOIN PLACEPERSON ON PLACE.DATABASE_ID = PLACEPERSON.PLACE_ID
            WHERE PLACEPERSON.PERSONID = ?
        */
        try {
            // Selects the place_id values linked to the person's serverId. The outer query takes
            // the places whose database_id is among them and returns the first. Returns null when
            // none match or after a logged SQL error.
            QueryBuilder<PlacePerson, UUID> placeIdQuery = getDao(PlacePerson.class).queryBuilder();
            placeIdQuery.selectColumns("place_id");
            placeIdQuery.where().eq("personId", person.getServerId());

            QueryBuilder<Place, UUID> placeQuery = getDao(Place.class).queryBuilder();
            placeQuery.where().in("database_id", placeIdQuery);

            PreparedQuery<Place> placeStatement = placeQuery.prepare();

            foundPlace = getDao(Place.class).queryForFirst(placeStatement);


        } catch (SQLException e) {
            Log.e(logTag, "SQL Error: Could not get a place for the person from DB. Message: " + e.toString());
        }

        return foundPlace;
    }

    public Place savePlace(Place place) throws SQLException {
        // The users list is read before the save; each user id gets one PlacePerson link to the
        // saved place.
        List<String> users = place.getUsers();
        Place savedPlace;
        Place matchingPlace = findMatchingPlace(place);
        if (matchingPlace != null) {
            // Copying the stored database id makes update overwrite the existing row instead of
            // adding a second row with the same serverId.
            place.setDatabaseId(matchingPlace.getDatabaseId());
            getDao(Place.class).update(place);
            savedPlace = place;
        } else {
            savedPlace = getDao(Place.class).createIfNotExists(place);
        }
        // Store connection between place and person in db
        if (users != null && !users.isEmpty()) {
            for (String user : users) {
                // Links are upserted by place database id and user id: an existing link keeps its
                // id and gets a fresh timestamp. Links for users no longer listed are left in
                // place here and are removed only by PlaceObserver's timestamp purge.
                PlacePerson placePersonInDb = getPlacePerson(savedPlace, user);
                PlacePerson newPlacePerson = new PlacePerson(savedPlace, user);
                newPlacePerson.setDatabaseTimestamp(System.currentTimeMillis());
                if (placePersonInDb != null) {
                    newPlacePerson.setId(placePersonInDb.getId());
                    getDao(PlacePerson.class).update(newPlacePerson);
                } else {
                    getDao(PlacePerson.class).createIfNotExists(newPlacePerson);
                }
            }
        }

        return savedPlace;
    }

    /**
     * Finds a place by serverId and attaches the persons whose serverId appears in its PlacePerson
     * links. Returns null when not found or after an SQL error.
     */
    public Place getPlace(String placeId) {
        Place place = null;

        try {
            place = getDao(Place.class).queryBuilder().where().eq("serverId", placeId).queryForFirst();
            if (place != null) {
                QueryBuilder<PlacePerson, UUID> ppQuery = getDao(PlacePerson.class).queryBuilder();
                ppQuery.selectColumns("personId");
                ppQuery.where().eq("place_id", place.getDatabaseId());

                QueryBuilder<Person, UUID> personsQuery = getDao(Person.class).queryBuilder();
                personsQuery.where().in("serverId",ppQuery);

                PreparedQuery<Person> people = personsQuery.prepare();
                place.setPeople(getDao(Person.class).query(people));
            }
        } catch (SQLException dbError) {
            Log.e(logTag, "SQL Error: Could not get place from DB. Message: " + dbError.toString());
            place = null;
        }

        return place;
    }

    /**
     * Returns the link matching both the place's database id and the person id. Returns null when
     * absent or after a logged SQL error.
     */
    public PlacePerson getPlacePerson(Place place, String personId) {
        PlacePerson placePerson = null;

        try {
            placePerson = getDao(PlacePerson.class).queryBuilder().where().eq("place_id", place.getDatabaseId()).and().eq("personId",personId).queryForFirst();
        } catch (SQLException dbError) {
            Log.e(logTag, "SQL Error: Could not get place person from DB. Message: " + dbError.toString());
        }

        return placePerson;
    }
    /**
     * asObservable hides the subject, so callers can subscribe but cannot push items into it.
     */
    public Observable<List<Place>> observePlaces() {
        return placesSubject.asObservable();
    }

    /**
     * A failed lookup is passed on, so a save does not take the place for a new one.
     */
    public Place findMatchingPlace(Place place) throws SQLException {
        Place matchingPlace = null;
        try {
            matchingPlace = getDao(Place.class).queryBuilder().where().eq("serverId", place.getServerId()).queryForFirst();
        } catch (SQLException dbError) {
            Log.e(logTag, "SQL Error: Could not get place from DB. Message: " + dbError.toString());
            throw dbError;
        }
        return matchingPlace;
    }

    /**
     * Uses the token stored in Prefs. Both subscription and observation run on the io scheduler,
     * so the network call and PlaceObserver's database work stay off the calling thread.
     */
    public void refreshPlaces() {
        Observable<List<Place>> places = ApiClient.create(context)
                .setAuthenticated(true)
                .getPlaces(Prefs.getToken(context));

        places.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new PlaceObserver(this));
    }

    public void publishStoredPlaces() {
        // Get the places from the database and send them to subscribers
        List<Place> places = getAllPlaces();
        // An empty result or a failed read is only logged, so this method never sends subscribers
        // an empty list.
        if (places != null && places.size() > 0) {
            placesSubject.onNext(places);
        } else {
            Log.i(logTag,"No places found in the DB.");
        }
    }

    /**
     * Loads every place, then runs one subquery per place to attach its linked persons. Returns an
     * empty list for an empty table and null after an SQL error.
     */
    public List<Place> getAllPlaces() {
        try {
            List<Place> placeWithPeople = new ArrayList<>();
            List<Place> places = getDao(Place.class).queryForAll();
            if (places != null) {
                for (Place place : places) {
                    //Find person ids from placePerson table
                    QueryBuilder<PlacePerson, UUID> ppQuery = getDao(PlacePerson.class).queryBuilder();
                    ppQuery.selectColumns("personId");
                    ppQuery.where().eq("place_id", place.getDatabaseId());

                    QueryBuilder<Person, UUID> personsQuery = getDao(Person.class).queryBuilder();
                    personsQuery.where().in("serverId",ppQuery);

                    PreparedQuery<Person> people = personsQuery.prepare();
                    place.setPeople(getDao(Person.class).query(people));
                    placeWithPeople.add(place);
                }
            }
            return placeWithPeople;
        } catch (SQLException e) {
            Log.e(logTag, "SQL Error: Could not get places from DB. Message: " + e.toString());
        }
        return null;
    }
}
