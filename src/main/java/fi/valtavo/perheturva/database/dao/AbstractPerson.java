package fi.valtavo.perheturva.database.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.UUID;

/**
 * Shared fields for a person record that is stored by ORMLite and also read from server JSON by
 * Gson; serializable, so the subclasses pass them on in bundles.
 */
public abstract class AbstractPerson implements Serializable {

    /**
     * Local primary key generated on insert; it is distinct from serverId, which comes from the
     * server's "id" field.
     */
    @DatabaseField(generatedId = true, index = true)
    protected UUID database_id;

    @DatabaseField
    protected String name;

    @DatabaseField
    @SerializedName("number")
    protected String phoneNumber;

    @DatabaseField
    @SerializedName("id")
    protected String serverId;

    /**
     * Set by callers and stored as a plain long; this class never fills it.
     */
    @DatabaseField
    protected long databaseTimestamp;

    public abstract void setDatabaseId(UUID databaseId);
    public abstract String getName();
    public abstract String getPhoneNumber();
    public abstract String getServerId();

    public long getDatabaseTimestamp() {
        return databaseTimestamp;
    }

    public abstract void setName(String name);

    public abstract void setPhoneNumber(String phoneNumber);

    public abstract void setServerId(String serverId);

    public void setDatabaseTimestamp(long databaseTimestamp) {
        this.databaseTimestamp = databaseTimestamp;
    }

}
