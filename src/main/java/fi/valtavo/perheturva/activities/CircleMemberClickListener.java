/*
 * Opens PersonSettingsActivity for one family member when that member's row is tapped, passing the
 * member's server id as the "personServerId" extra.
 */
package fi.valtavo.perheturva.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import fi.valtavo.perheturva.database.dao.Person;

class CircleMemberClickListener implements View.OnClickListener {


    final SettingsActivity activity;
    final LinearLayout layout;

    CircleMemberClickListener(SettingsActivity settingsActivity, LinearLayout contents) {
        this.activity = settingsActivity;
        this.layout = contents;
    }

    @Override
    public void onClick(View view) {

        Intent userSettingsIntent = new Intent(activity, PersonSettingsActivity.class);
        // The row layout must carry its Person as its tag; a missing or different tag makes this
        // cast fail.
        userSettingsIntent.putExtra("personServerId",((Person)layout.getTag()).getServerId());
        activity.startActivity(userSettingsIntent);

    }
}
