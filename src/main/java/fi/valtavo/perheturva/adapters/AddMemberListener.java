/*
 * Callback for a request to add a member to the list.
 */
package fi.valtavo.perheturva.adapters;

public interface AddMemberListener {

    public void onAddMember();

}
