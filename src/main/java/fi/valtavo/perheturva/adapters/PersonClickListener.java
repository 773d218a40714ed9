/*
 * Sends the person captured at bind time to onMemberSelected of the family adapter's listener.
 * FamilyAdapter attaches it to a member row's remove button.
 */
package fi.valtavo.perheturva.adapters;

import android.view.View;

import fi.valtavo.perheturva.database.dao.Person;

class PersonClickListener implements View.OnClickListener {

    final FamilyAdapter adapter;
    final Person person;

    PersonClickListener(FamilyAdapter adapter, Person p) {
        this.adapter = adapter;
        this.person = p;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMemberSelected(this.person);
    }
}
