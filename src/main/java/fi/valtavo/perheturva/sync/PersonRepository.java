/*
 * Reads and writes Person rows through the ORMLite DAOs inherited from BaseRepository, keyed by
 * the server id rather than the local database id. Saving merges an incoming person into the
 * matching stored row and stamps it with the current time. It fills the address by reverse
 * geocoding, reusing the stored address when the coordinates have not moved. deleteOutdatedPersons
 * later drops rows whose stamp predates a given time. Lookups log SQL errors and return null,
 * while savePerson lets DAO write errors propagate.
 */
package fi.valtavo.perheturva.sync;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.AbstractPerson;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.SentInvite;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PersonRepository extends BaseRepository {
    private Context appContext;
    private static String logTag = PersonRepository.class.getName();

    public PersonRepository(Context context) {
        super(context);
        appContext = context;
    }

    /**
     * Looks up the row whose serverId equals the own id kept in Prefs. Returns null when none
     * matches or the query fails.
     */
    public Person getSelf() {
        String ownId = Prefs.getOwnId(appContext);
        try {
            return getDao(Person.class).queryBuilder().where().eq("serverId",ownId).queryForFirst();
        } catch (SQLException e) {
            Log.w(logTag, "Could not fetch myself from DB. Error: " + String.valueOf(e.getSQLState()));
        }
        return null;
    }

    public Person savePerson(Person person) throws SQLException {
        // findMatchingPerson returns null both on a failed query and on no match, so in either
        // case the person is stored as a new row.
        Person matchingPerson = this.findMatchingPerson(person);
        Person storedPerson;
        if (person.getUpdated() == null) {
            person.setUpdated(new Date());
        }
        if (matchingPerson != null) {
            person.setDatabaseId(matchingPerson.getDatabaseId());
            // The fresh stamp keeps this row out of a later deleteOutdatedPersons call made with a
            // time taken before this save.
            person.setDatabaseTimestamp(System.currentTimeMillis());
            if (matchingPerson.hasLocation() && matchingPerson.getLatitude().equals(person.getLatitude())
            && matchingPerson.getLongitude().equals(person.getLongitude())
            && matchingPerson.getAddress() != null && !matchingPerson.getAddress().isEmpty()) {
                // Found a matching person from DB, the coordinates are the same & it already has an address
                // -> No need to resolve address again, set old one
                person.setAddress(matchingPerson.getAddress());
            } else if (person.getLatitude() != null && person.getLongitude() != null) {
                // Geocoding runs only when both coordinates are set; otherwise the address stays
                // as it came in.
                person.setAddress(getAddress(person.getLatitude().doubleValue(), person.getLongitude().doubleValue()));
            }
            getDao(Person.class).createOrUpdate(person);
            // The row is read back by serverId so the caller gets what the database now holds.
            storedPerson = this.findMatchingPerson(person);
        } else {
            person.setDatabaseTimestamp(System.currentTimeMillis());
            // A person with no stored match is saved as given, without an address lookup.
            storedPerson = getDao(Person.class).createIfNotExists(person);
        }
        return storedPerson;
    }

    public Person getPerson(String serverId) {
        Person matchingPerson = null;
        try {
            QueryBuilder<Person, UUID> personFindBuilder = getDao(Person.class).queryBuilder();
            personFindBuilder.where().eq("serverId", serverId);
            matchingPerson = getDao(Person.class).queryForFirst(personFindBuilder.prepare());


        } catch (SQLException dbError) {
            Log.e(logTag, "SQL Error: Could not get person from DB. Message: " + dbError.toString());
        }
        return matchingPerson;
    }

    /**
     * Reverse-geocodes a coordinate in the device's default locale, asking for at most one result.
     * Geocoder.getFromLocation blocks until the service answers.
     */
    public String getAddress(double latitude, double longitude) {
        String addressString;
        Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
        List<Address> addressList;
        try {
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
            // Ensure that we got an address back
            if (addressList != null && !addressList.isEmpty()) {
                final Address address = addressList.get(0);
                // Join up to the first three lines of the address
                addressString = address.getAddressLine(0) + ((address.getAddressLine(1) != null) ? ", " + address.getAddressLine(1) : "") + ((address.getAddressLine(2) != null) ? ", " + address.getAddressLine(2) : "");
            } else {
                addressString = context.getString(R.string.address_not_found);
            }
        } catch (IllegalArgumentException | IOException locationServiceException) {
            // IllegalArgumentException comes from a latitude outside ±90 or a longitude outside
            // ±180, and IOException from a failed lookup. Both fall back to the same not-found
            // text as an empty result.
            addressString = context.getString(R.string.address_not_found);
        }
        return addressString;
    }

    /**
     * Deletes every row whose databaseTimestamp is strictly below now. Example: a caller takes now
     * = 1000, saves a batch stamped 1000 or later, then calls this; only persons missing from that
     * batch are removed.
     */
    public void deleteOutdatedPersons(long now) {
        try {
            DeleteBuilder<Person, UUID> personDeleteBuilder = getDao(Person.class).deleteBuilder();
            personDeleteBuilder.where().lt("databaseTimestamp", now);
            getDao(Person.class).delete(personDeleteBuilder.prepare());
        } catch (SQLException dbError) {
            Log.e(logTag, "SQL Error: Could not clean up persons from DB. Message: " + dbError.toString());
        }
    }

    /**
     * Searches Person rows first, then falls back to SentInvite rows with the same serverId; both
     * types share AbstractPerson. Returns null when neither matches or a query fails.
     */
    public AbstractPerson findPersonOrInvite(String selectedId) {
        AbstractPerson matchingPerson = null;
        try {
            QueryBuilder<Person, UUID> personFindBuilder = getDao(Person.class).queryBuilder();
            personFindBuilder.where().eq("serverId", selectedId);
            matchingPerson = getDao(Person.class).queryForFirst(personFindBuilder.prepare());
            if (matchingPerson == null) {
                QueryBuilder<SentInvite, UUID> inviteBuilder = getDao(SentInvite.class).queryBuilder();
                inviteBuilder.where().eq("serverId", selectedId);
                matchingPerson = getDao(SentInvite.class).queryForFirst(inviteBuilder.prepare());
            }
        } catch (SQLException dbError) {
            Log.e(logTag, "SQL Error: Could not get person from DB. Message: " + dbError.toString());
            matchingPerson = null;
        }
        return matchingPerson;
    }

    /**
     * Matches on serverId alone and returns the first row found. Returns null if nothing matches
     * or after a logged SQL error.
     */
    public Person findMatchingPerson(Person person) {
        Person matchingPerson = null;
        try {
            QueryBuilder<Person, UUID> personIdFindBuilder = getDao(Person.class).queryBuilder();

            personIdFindBuilder.where().eq("serverId", person.getServerId());

            matchingPerson = getDao(Person.class).queryForFirst(personIdFindBuilder.prepare());


        } catch (SQLException dbError) {
            Log.e(logTag, "SQL Error: Could not get person from DB. Message: " + dbError.toString());
        }
        return matchingPerson;
    }

    /**
     * Deletes by the entity's id. A failure is logged with the database id and is not rethrown.
     */
    public void deletePerson(Person person) {
        try {
            getDao(Person.class).delete(person);
        } catch (SQLException e) {
            Log.w(logTag,"Could not delete person. Id: " + person.getDatabaseId());
        }
    }
}
