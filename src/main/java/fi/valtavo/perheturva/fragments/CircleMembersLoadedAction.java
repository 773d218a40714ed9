/*
 * Success handler for FamilyListFragment's circle subscription: it rebuilds the whole list shown
 * by the fragment's adapter from the loaded circle and the stored current user, then tells the
 * adapter to redraw. It writes currentUser back onto the fragment, so later person updates read
 * the same self.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.database.dao.AbstractPerson;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.sync.PersonRepository;

import java.util.ArrayList;
import java.util.Collection;

import rx.functions.Action1;

class CircleMembersLoadedAction implements Action1<Circle> {
    final FamilyListFragment fragment;

    CircleMembersLoadedAction(FamilyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Circle res) {
        // the current user goes first, followed by the other members and the invites
        fragment.currentUser = new PersonRepository(fragment.getActivity()).getSelf();
        ArrayList<AbstractPerson> tmp = new ArrayList<AbstractPerson>();

        // Without a stored self (getSelf null) the list holds only the members and invites.
        if (fragment.currentUser != null) {
            tmp.add(fragment.currentUser);
        }
        Collection<Person> circleMembers = res.getMembers();
        if (circleMembers != null) {
            for (Person member : circleMembers) {
                // A member whose server id equals the current user's, ignoring case, is skipped so
                // self appears only once: self "ab" with members "AB" and "cd" gives [self, cd,
                // then the invites].
                if (fragment.currentUser == null || !member.getServerId().equalsIgnoreCase(
                        fragment.currentUser.getServerId())) {
                    tmp.add(member);
                }
            }
        }
        tmp.addAll(res.getInvites());
        fragment.adapter.setPersons(tmp);
        if (fragment.currentUser != null) {
            // Editing is turned on only for an admin; with no stored self the adapter keeps
            // whatever editable state it had.
            fragment.adapter.setEditable(fragment.currentUser.isAdmin());
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
