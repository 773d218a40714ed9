/*
 * A link row that joins a Place, through the foreign key place_id, to a person named by a server
 * id string rather than by a Person foreign key. Both links are required to be non-null. The
 * two-argument constructor builds a row ready to create, and the empty constructor lets ORMLite
 * build rows when it reads them.
 */
package fi.valtavo.perheturva.database.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable
public class PlacePerson {

	@DatabaseField(generatedId = true)
	private UUID id;

	/**
	 * Stores only the place's id and has no auto refresh, so after a query getPlace returns a
	 * Place with only its id filled in.
	 */
	@DatabaseField(foreign = true, columnName = "place_id", canBeNull = false)
	private Place place;

	/**
	 * A plain string column rather than a foreign key, so no Person row has to exist for the link
	 * to be stored.
	 */
	@DatabaseField(columnName = "personId", canBeNull = false)
	private String  personId;

    @DatabaseField
    private long databaseTimestamp;

	public PlacePerson() {

	}

	public PlacePerson(Place place, String personId) {
		this.place  = place;
		this.personId = personId;
	}

    public long getDatabaseTimestamp() {
        return databaseTimestamp;
    }

    public UUID getId() {
		return id;
	}

	public String getPersonId() {
		return personId;
	}

	public Place getPlace() {
		return place;
	}

    public void setDatabaseTimestamp(long databaseTimestamp) {
        this.databaseTimestamp = databaseTimestamp;
    }

    public void setId(UUID id) {
		this.id = id;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setPlace(Place place) {
		this.place = place;
	}

}
