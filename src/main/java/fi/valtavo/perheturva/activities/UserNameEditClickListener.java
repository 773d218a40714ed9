/*
 * Opens the edit dialog prefilled with the current user name and titled for a user rename. Type 2
 * makes EditDialogConfirmClickListener send an account rename and update userNameText.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

import fi.valtavo.perheturva.R;

class UserNameEditClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    UserNameEditClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showEditDialog(activity.userNameText.getText().toString(), activity.getText(R.string.settings_edit_user_name_title).toString(), activity.userNameText,2);

    }
}
