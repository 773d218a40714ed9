/*
 * A circle member row built on AbstractPerson, adding an admin flag, location, battery and
 * timestamps. The foreign circle column ties each row to the Circle whose eager members collection
 * lists it. The location and battery values are boxed Doubles that stay null until a value is
 * known, and hasLocation and getPersonLocation read them. currentPlace is not a column, so it
 * lives only in memory and is set by callers.
 */
package fi.valtavo.perheturva.database.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fi.valtavo.perheturva.models.PersonLocation;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable
public class Person extends AbstractPerson implements Serializable {

	@DatabaseField
	private String address;

	@DatabaseField
	private boolean admin;

    /**
     * Read from the server key battery_updated and stored as a date column.
     */
    @SerializedName(value="battery_updated")
    @DatabaseField(dataType = DataType.DATE)
    private Date batteryUpdated;

	/**
	 * Only the circle's id is stored in this row. foreignAutoRefresh makes ORMLite query the full
	 * Circle whenever a Person is read.
	 */
	@DatabaseField(foreign=true,foreignAutoRefresh=true)
	private Circle circle;

	/**
	 * Has no DatabaseField, so this is lost when the row is reloaded from the database.
	 */
	private Place currentPlace;

	/**
	 * Read from the server key location_sharing.
	 */
	@DatabaseField
	@SerializedName(value="location_sharing")
	private boolean locationSharing;

    @DatabaseField(dataType = DataType.DATE)
    @SerializedName(value="location_updated")
    private Date locationUpdated;

    /**
     * Has no JSON key override and is stored as a date column.
     */
    @DatabaseField(dataType = DataType.DATE)
    private Date updated;

	/**
	 * Boxed so the column can hold NULL; null here means no position has been received.
	 */
	@DatabaseField
	private Double latitude = null;

	@DatabaseField
	private Double longitude = null;

	@DatabaseField
	private Double accuracy = null;

	/**
	 * null means the battery level is unknown.
	 */
	@DatabaseField
	private Double batteryLevel = null;

    public Double getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
		return address;
	}

    public Double getBatteryLevel() {
        return batteryLevel;
    }

    public Date getBatteryUpdated() {
        return batteryUpdated;
    }

    public Circle getCircle() {
		return circle;
	}

	public Place getCurrentPlace() {
		return currentPlace;
	}

	public UUID getDatabaseId() {
        return database_id;
    }

    public Double getLatitude() {
		return latitude;
	}

    public Date getLocationUpdated() {
        return locationUpdated;
    }

    public Double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

    public PersonLocation getPersonLocation() {
        // Builds a new PersonLocation on each call from the name, coordinates and server id. The
        // coordinates may be null.
        return new PersonLocation(this.name, this.latitude, this.longitude, this.serverId);
    }

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getServerId() {
		return serverId;
	}

    public Date getUpdated() {
        return updated;
    }

    public boolean hasLocation() {
		// Both coordinates must be non-null. A position at exactly 0.0, 0.0 still counts as a
		// location.
		return getLongitude() != null && getLatitude() != null;
	}

	public boolean isAdmin() {
		return admin;
	}

    public boolean isLocationSharing() {
        return locationSharing;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
		this.address = address;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

    public void setBatteryLevel(Double batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryUpdated(Date batteryUpdated) {
        this.batteryUpdated = batteryUpdated;
    }

    public void setCircle(Circle circle) {
		this.circle = circle;
	}

	public void setCurrentPlace(Place currentPlace) {
		this.currentPlace = currentPlace;
	}

    @Override
    public void setDatabaseId(UUID database_id) {
        this.database_id = database_id;
    }

    public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

    public void setLocationSharing(boolean locationSharing) {
        this.locationSharing = locationSharing;
    }

    public void setLocationUpdated(Date locationUpdated) {
        this.locationUpdated = locationUpdated;
    }

    public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

    public void setUpdated(Date updated) {
        this.updated = updated;
    }


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n\nPerson:\n");
		sb.append("Id: " + getDatabaseId() + "\n");
		sb.append("Name: " + getName() + "\n");
		sb.append("admin: " + isAdmin() + "\n");
		// Prints "null, null" when there is no location.
		sb.append(getLatitude() + ", " + getLongitude());
		return sb.toString();
	}

}
