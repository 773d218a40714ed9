package fi.valtavo.perheturva.activities;

import android.view.View;

import fi.valtavo.perheturva.R;

/**
 * Opens the edit dialog prefilled with the current family name. Type 1 tells
 * EditDialogConfirmClickListener to rename the circle.
 */
class AdminFamilyNameEditClickListener implements View.OnClickListener {

    final CircleUpdateAction handler;

    AdminFamilyNameEditClickListener( CircleUpdateAction handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.showEditDialog(handler.activity.familyNameText.getText().toString(), handler.activity.getText(R.string.settings_edit_family_name_title).toString(), handler.activity.familyNameText,1);
    }
}
