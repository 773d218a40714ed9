/*
 * Click handler that opens the settings activity's edit dialog, prefilled with the current text of
 * familyNameText and titled for a family name edit, and passes that view and edit type 1 on to
 * showEditDialog.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

import fi.valtavo.perheturva.R;

class EditFamilyNameClickListener implements android.view.View.OnClickListener {

    final SettingsActivity activity;

    EditFamilyNameClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Type 1 renames the circle.
        activity.showEditDialog(activity.familyNameText.getText().toString(),
                activity.getText(R.string.settings_edit_family_name_title).toString(), activity.familyNameText, 1);
    }

}
