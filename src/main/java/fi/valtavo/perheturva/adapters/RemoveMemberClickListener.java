/*
 * Reports removal of the person captured at bind time, passing its server id. Does nothing if the
 * adapter has no remove listener.
 */
package fi.valtavo.perheturva.adapters;

import android.view.View;

import fi.valtavo.perheturva.database.dao.AbstractPerson;

class RemoveMemberClickListener implements View.OnClickListener {

    final MembersAdapter adapter;
    final AbstractPerson person;

    RemoveMemberClickListener(MembersAdapter adapter, AbstractPerson p) {
        this.adapter = adapter;
        this.person = p;
    }

    @Override
    public void onClick(View v) {
        if (adapter.removeListener != null) {
            adapter.removeListener.onMemberRemoved(person.getServerId());
        }
    }
}
