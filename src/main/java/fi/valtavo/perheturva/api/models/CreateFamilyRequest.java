package fi.valtavo.perheturva.api.models;

import com.google.gson.annotations.SerializedName;

import fi.valtavo.perheturva.database.dao.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the create-circle request: the circle's name and the members to invite, each sent only
 * as name and number.
 */
public class CreateFamilyRequest {

    /**
     * When never set, Gson leaves "name" out of the body by default rather than sending null.
     */
    @SerializedName("name")
    private String familyName;

    @SerializedName("members")
    private List<Member> members = new ArrayList<Member>();

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * Adds a member entry for each person, taking only the name and phone number.
     */
    public void addMembersFromPersons(List<Person> persons) {
        // Appends, so a second call sends the same people twice. A null list throws
        // NullPointerException.
        for (Person person : persons) {
            members.add(new Member(person.getName(), person.getPhoneNumber()));
        }
    }

    /**
     * A member to invite.
     */
    static class Member {

        @SerializedName("name")
        String name;

        @SerializedName("number")
        String number;

        Member(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }
}
