/*
 * Opens PersonActivity for the person shown in one row of the place's people list.
 */
package fi.valtavo.perheturva.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import fi.valtavo.perheturva.activities.PersonActivity;
import fi.valtavo.perheturva.database.dao.Person;

class PersonClickListener implements View.OnClickListener {

    final PlaceFragment fragment;
    final LinearLayout itemLayout;

    PersonClickListener(PlaceFragment fragment, LinearLayout itemLayout) {
        this.fragment = fragment;
        this.itemLayout = itemLayout;
    }

    @Override
    public void onClick(View v) {
        Intent personIntent = new Intent(fragment.getActivity(), PersonActivity.class);
        // The Person comes from the row's tag, which populatePeopleList sets before attaching this
        // listener. Only its server id is passed on, under "personServerId".
        Person selectedPerson = (Person) itemLayout.getTag();
        personIntent.putExtra("personServerId", selectedPerson.getServerId());
        fragment.startActivity(personIntent);
    }
}
