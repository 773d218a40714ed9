/*
 * A saved place that is both a table row and a MapLocation. Its coordinates are stored in the lat
 * and lon columns and exposed through the MapLocation latitude and longitude accessors. The
 * arrival and departure notify flags map from the server keys notify_enter and notify_leave.
 * people and users are not columns and live only in memory. isPersonPresent checks a person
 * against people by server id, and isLocationHere compares coordinates by value.
 */
package fi.valtavo.perheturva.database.dao;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fi.valtavo.perheturva.models.MapLocation;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@DatabaseTable
public class Place extends MapLocation implements Serializable {

	@DatabaseField
	private String address;

	@DatabaseField
    private long databaseTimestamp;

	/**
	 * ORMLite generates this UUID on create; serverId holds the server's own id.
	 */
	@DatabaseField(generatedId=true, index=true, columnName="database_id")
	private UUID database_id;

	@DatabaseField
	private Double lat;

	@DatabaseField
	private Double lon;

	@DatabaseField
	private String name;

	@DatabaseField
	@SerializedName(value="notify_enter")
	private boolean notifyArrival;

	@DatabaseField
	@SerializedName(value="notify_leave")
	private boolean notifyDeparture;

	/**
	 * Not a column; set through setPeople and read by isPersonPresent.
	 */
	private List<Person> people;

	@DatabaseField(columnName = "serverId")
	@SerializedName(value="id")
	private String serverId;

	@DatabaseField(dataType = DataType.DATE)
	private Date updated;

	/**
	 * Not a column; Gson can fill this from a users key in the JSON.
	 */
	private List<String> users;

	public String getAddress() {
		return address;
	}

    public UUID getDatabaseId() {
        return database_id;
    }

    public long getDatabaseTimestamp() {
        return databaseTimestamp;
    }

	@Override
	public Double getLatitude() {
		return lat;
	}

	@Override
	public Double getLongitude() {
		return lon;
	}

    /**
     * Uses the place name as the map marker label.
     */
    @Override
    public String getMarkerName() {
        return getName();
    }

    public String getName() {
		return name;
	}

	public List<Person> getPeople() {
		return people;
	}

	public String getServerId() {
		return serverId;
	}

	public Date getUpdated() {
		return updated;
	}

	public List<String> getUsers() {
		return users;
	}

    public boolean isLocationHere(MapLocation mapLocation) {
		// Compare the coordinate values, not the boxed objects
		Double otherLat = mapLocation.getLatitude();
		Double otherLon = mapLocation.getLongitude();
		// Double.equals needs exact values, so 60.1 and 60.1000001 differ, and so do 0.0 and -0.0.
		// Two null latitudes or two null longitudes count as equal.
		return (lat == null ? otherLat == null : lat.equals(otherLat))
				&& (lon == null ? otherLon == null : lon.equals(otherLon));
	}

	public boolean isNotifyArrival() {
		return notifyArrival;
	}

	public boolean isNotifyDeparture() {
		return notifyDeparture;
	}

	public boolean isPersonPresent(Person person) {
		boolean presentNow = false;
		// Returns false when people is null or empty or when no person is given.
		if(people != null && !people.isEmpty() && person != null) {
			// Logs the place name and people count on each call that gets past the guard.
			Log.d("Place", "place " + name + " has " + people.size() + " people");
			for(Person p : people) {
				// The given person's server id must be non-null, because equalsIgnoreCase is
				// called on it. The match ignores case.
				if(person.getServerId().equalsIgnoreCase(p.getServerId())) {
					presentNow = true;
					break;
				}
			}
		}
		return presentNow;
	}

	public void setAddress(String address) {
		this.address = address;
	}

    public void setDatabaseId(UUID database_id) {
        this.database_id = database_id;
    }

    public void setDatabaseTimestamp(long databaseTimestamp) {
        this.databaseTimestamp = databaseTimestamp;
    }

	@Override
	public void setLatitude(Double lat) {
		this.lat = lat;
	}

	@Override
	public void setLongitude(Double lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotifyArrival(boolean notifyArrival) {
		this.notifyArrival = notifyArrival;
	}

	public void setNotifyDeparture(boolean notifyDeparture) {
		this.notifyDeparture = notifyDeparture;
	}

	public void setPeople(List<Person> people) {
		this.people = people;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return "Place: name=" + name + ", address=" + address + ", lat=" + lat + ", lon=" + lon;
	}

}
