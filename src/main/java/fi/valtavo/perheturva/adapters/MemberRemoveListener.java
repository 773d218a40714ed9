package fi.valtavo.perheturva.adapters;

/**
 * Receives the server id of the entry to remove.
 */
public interface MemberRemoveListener {

    public void onMemberRemoved(String id);

}
