/*
 * An invite row that reuses AbstractPerson's id, name, phone number, server id and timestamp
 * columns. It is tied to a circle through a foreign circle field, which Circle's eager invites
 * collection reads back. The overrides only get and set the inherited fields, and updated is the
 * one extra date column.
 */
package fi.valtavo.perheturva.database.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable
public class SentInvite extends AbstractPerson implements Serializable {

    /**
     * Has no JSON key override and is stored as a date column.
     */
    @DatabaseField(dataType = DataType.DATE)
	private Date updated;

    /**
     * Only the circle's id is stored. foreignAutoRefresh loads the whole Circle when the invite is
     * read.
     */
    @DatabaseField(foreign=true,foreignAutoRefresh=true)
    private Circle circle;

    public Circle getCircle() {
        return circle;
    }

    public UUID getDatabaseId() {
        return database_id;
    }

    @Override
	public String getName() {
		return name;
	}

	@Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

	@Override
    public String getServerId() {
        return serverId;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    @Override
    public void setDatabaseId(UUID database_id) {
        this.database_id = database_id;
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

}
