package fi.valtavo.perheturva.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An invite received to join a circle, with the circle's name, the inviter and the circle's
 * members.
 */
public class Invite implements Serializable {

    /**
     * Serializable, so a whole invite, its users included, can travel in an Intent or Bundle.
     * CircleUsers has to stay Serializable for that.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("circle_name")
    private String familyName;

    @SerializedName("inviter_name")
    private String invitingPersonName;

    /**
     * Null when the response has no users list.
     */
    @SerializedName("users")
    private List<CircleUsers> inviteUsers;

    public String getFamilyName() {
        return familyName;
    }

    public String getId() {
        return id;
    }

    public List<CircleUsers> getInviteUsers() {
        return inviteUsers;
    }

    public String getInvitingPersonName() {
        return invitingPersonName;
    }

    /**
     * A member of the inviting circle.
     */
    public static class CircleUsers implements Serializable {

        @SerializedName("name")
        private String name;

        @SerializedName("number")
        private String number;

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }
}
