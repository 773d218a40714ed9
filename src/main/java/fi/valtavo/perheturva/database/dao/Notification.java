/*
 * A server notification about a circle member, stored as one row. Gson fills it from the server's
 * JSON keys, and the explicit column names fix the SQL column names apart from the Java fields.
 * timestampSeen and databaseTimestamp have no JSON key override and form the local bookkeeping.
 * needsNameFilling tells callers whether the member or place name still has to be looked up.
 */
package fi.valtavo.perheturva.database.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable
public class Notification implements Serializable {

    /**
     * The TYPE_ constants hold the type strings that notificationType is compared against.
     */
    public static final String TYPE_ENTER = "circle_enter_place";
    public static final String TYPE_JOINED = "circle_joined";
    public static final String TYPE_LEAVE = "circle_leave_place";
	public static final String TYPE_REMOVED = "circle_removed";

	/**
	 * The server's id string. The local primary key is database_id further down.
	 */
	@SerializedName(value="id")
	@DatabaseField(columnName = "serverId")
	private String serverId;

    @SerializedName(value="member_id")
	@DatabaseField(columnName = "memberId")
	private String memberId;

    @SerializedName(value="member_name")
	@DatabaseField(columnName = "memberName")
	private String memberName;

	@SerializedName(value="place_id")
	@DatabaseField(columnName = "placeId")
	private String placeId;

    @SerializedName(value="place_name")
	@DatabaseField(columnName = "placeName")
	private String placeName;

    @SerializedName(value="timestamp")
	@DatabaseField(columnName = "notificationTimestamp", dataType = DataType.DATE)
	private Date notificationTimestamp;

    @SerializedName(value="type")
	@DatabaseField(columnName = "notificationType")
	private String notificationType;

	/**
	 * Set locally when the notification is seen; null means it has not been seen.
	 */
	@DatabaseField(columnName = "timestampSeen")
	private Date timestampSeen;

    @DatabaseField(columnName = "databaseTimestamp")
    private long databaseTimestamp;

    /**
     * generatedId makes ORMLite create a random UUID when the row is first created.
     */
    @DatabaseField(columnName = "database_id", index = true, generatedId = true)
    private UUID database_id;

    public long getDatabaseTimestamp() {
        return databaseTimestamp;
    }

    public UUID getDatabase_id() {
        return database_id;
    }

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public Date getNotificationTimestamp() {
		return notificationTimestamp;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public String getServerId() {
		return serverId;
	}

	public Date getTimestampSeen() {
		return timestampSeen;
	}

    /**
     * True when the member name is null or empty, or when a place id is present but its name is
     * missing. For example, a member name set with placeId "p1" and placeName "" gives true. The
     * same member name with placeId null gives false whatever placeName holds.
     */
    public boolean needsNameFilling() {
        return memberName == null || memberName.isEmpty() || (placeId != null && (placeName == null || placeName.isEmpty()));
    }

    public void setDatabaseTimestamp(long databaseTimestamp) {
        this.databaseTimestamp = databaseTimestamp;
    }

    public void setDatabase_id(UUID database_id) {
        this.database_id = database_id;
    }

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setNotificationTimestamp(Date notificationTimestamp) {
		this.notificationTimestamp = notificationTimestamp;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setTimestampSeen(Date timestampSeen) {
		this.timestampSeen = timestampSeen;
	}

}
