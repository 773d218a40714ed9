/*
 * Handler for each person update from DataManager: it adds or updates that person in
 * FamilyListFragment's adapter and reapplies the editable mode from the current user's admin flag.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.database.dao.Person;

import rx.functions.Action1;

class FamilyMemberUpdateAction implements Action1<Person> {
    final FamilyListFragment fragment;

    FamilyMemberUpdateAction(FamilyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Person person) {
        fragment.adapter.addOrUpdatePerson(person);
        if (fragment.currentUser != null) {
            fragment.adapter.setEditable(fragment.currentUser.isAdmin());
        }
    }
}
