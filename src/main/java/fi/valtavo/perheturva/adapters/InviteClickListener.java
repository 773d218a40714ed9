/*
 * Callback receiving the invite whose row was clicked.
 */
package fi.valtavo.perheturva.adapters;

import fi.valtavo.perheturva.models.Invite;

public interface InviteClickListener {

    public void onInviteClicked(Invite invite);

}
