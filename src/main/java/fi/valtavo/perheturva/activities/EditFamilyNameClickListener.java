package fi.valtavo.perheturva.activities;

import android.view.View;

import fi.valtavo.perheturva.R;

/**
 * Opens the edit dialog for the family name.
 */
class EditFamilyNameClickListener implements android.view.View.OnClickListener {

    final SettingsActivity activity;

    EditFamilyNameClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The current text and the title are copied to plain Strings. The trailing 1 is passed to
        // showEditDialog unchanged.
        activity.showEditDialog(
                (new StringBuilder()).append(activity.familyNameText.getText())
                        .toString(),
                (new StringBuilder()).append(
                        activity.getText(R.string.settings_edit_family_name_title))
                        .toString(), activity.familyNameText, 1);
    }

}
