/*
 * Callbacks from the family list: an add request and a chosen person.
 */
package fi.valtavo.perheturva.adapters;

import fi.valtavo.perheturva.database.dao.Person;

public interface FamilyActionListener {

    public void onAddMemberRequested();
    public void onMemberSelected(Person p);

}
