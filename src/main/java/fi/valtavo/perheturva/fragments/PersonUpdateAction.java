/*
 * Receives each person update from the data manager's person stream, subscribed in MapFragment,
 * and passes it to handlePerson.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.database.dao.Person;

import rx.functions.Action1;

class PersonUpdateAction implements Action1<Person> {
    final MapFragment fragment;

    PersonUpdateAction(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void handlePerson(Person person){

    }
    @Override
    public void call(Person person) {
        handlePerson(person);
    }
}
