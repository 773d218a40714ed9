package fi.valtavo.perheturva.activities;

import android.view.View;

import fi.valtavo.perheturva.R;

/**
 * Opens the edit dialog prefilled with the current family name. Type 1 tells
 * FamilyNameEditClickListener to rename the circle.
 */
class FamilyNameEditAction implements View.OnClickListener {

    final CircleUpdateAction handler;

    FamilyNameEditAction( CircleUpdateAction handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.showEditDialog(handler.activity.familyNameText.getText().toString(), handler.activity.getText(R.string.settings_edit_family_name_title).toString(), handler.activity.familyNameText,1);
    }
}
