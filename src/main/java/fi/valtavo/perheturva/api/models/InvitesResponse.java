/*
 * Serializable holder for a list of invites and a previous_user flag, read and written through its
 * getters and setters; the flag defaults to false.
 */
package fi.valtavo.perheturva.api.models;

import fi.valtavo.perheturva.models.Invite;

import java.io.Serializable;
import java.util.List;

public class InvitesResponse implements Serializable {

    private List<Invite> invites;
    private boolean previous_user;

    public List<Invite> getInvites() {
        return invites;
    }

    public boolean isPrevious_user() {
        return previous_user;
    }

    public void setInvites(List<Invite> invites) {
        this.invites = invites;
    }

    public void setPrevious_user(boolean previous_user) {
        this.previous_user = previous_user;
    }
}
