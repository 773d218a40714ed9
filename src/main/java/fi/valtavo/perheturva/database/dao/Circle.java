/*
 * A circle row that holds a server id, a name, and two eager foreign collections: Person members
 * and SentInvite invites. Each of those rows links back through its own circle field. Gson fills
 * the same fields from the server's JSON keys. adminCount and getMyself both scan the members
 * collection, and getMyself matches the device's own id from Prefs.
 */
package fi.valtavo.perheturva.database.dao;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import fi.valtavo.perheturva.Prefs;

import java.io.Serializable;
import java.util.Collection;
import java.util.UUID;

@DatabaseTable
public class Circle implements Serializable {

    @DatabaseField(generatedId = true, index = true)
    private transient UUID database_id;

	@DatabaseField
	@SerializedName(value="id")
	private String serverId;

    @DatabaseField
    @SerializedName(value="circle_name")
    private String name;

	/**
	 * eager means the members are queried and loaded whenever the circle is read. ORMLite fills
	 * them from Person rows whose circle column holds this circle's id.
	 */
	@ForeignCollectionField(eager = true)
	@SerializedName(value="users")
	Collection<Person> members;

	@ForeignCollectionField(eager = true)
    @SerializedName(value="invites")
	Collection<SentInvite> invites;

    public Circle() {

    }

    /**
     * Returns the count of users who are admins in this circle.
     *
     * @return the count of users who are admins in this circle.
     */
    public int adminCount() {
        int adminCount = 0;
        // Requires members to be set. A circle with no members returns 0.
        for (Person person : members) {
            if (person.isAdmin()) {
                adminCount++;
            }
        }
        return adminCount;
    }

	public UUID getDatabaseId() {
        return database_id;
    }

	public Collection<SentInvite> getInvites() {
		return invites;
	}

	public Collection<Person> getMembers() {
		return members;
	}

    /**
     * Get your own Person object from the list of members.
     * @param context
     * @return your own Person object
     */
	public Person getMyself(Context context) {
		Person myself = null;
		String myId = Prefs.getOwnId(context);
		// Returns null when there are no members or no own id is stored.
		if(getMembers() != null && !getMembers().isEmpty() && myId != null) {
			for(Person person : members) {
				// The comparison ignores case, and the call is made on myId so that a member with
				// a null server id does not throw.
				if(myId.equalsIgnoreCase(person.getServerId())) {
					myself = person;
					break;
				}
			}
		}
		return myself;
	}

	public String getName() {
		return name;
	}

	public String getServerId() {
		return serverId;
	}

    public void setDatabaseId(UUID database_id) {
        this.database_id = database_id;
    }

	public void setInvites(Collection<SentInvite> invites) {
		this.invites = invites;
	}

	public void setMembers(Collection<Person> members) {
		this.members = members;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Server ID: " + getServerId() + "\n");
		sb.append("Name: " + getName() + "\n");
		sb.append("Members:\n");
		// Like adminCount, this needs members to be non-null.
		for(Person person : getMembers()) {
			sb.append(person.toString() + "\n");
		}
		return sb.toString();
	}

}
