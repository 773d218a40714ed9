/*
 * Opens the rename dialog for the shown place, prefilled with the name currently in nameView and
 * titled from a string resource. The same nameView is passed on so that the dialog's result can
 * update it.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

import fi.valtavo.perheturva.R;

// Edit place name button
class EditNameClickListener implements View.OnClickListener {

    final PlaceFragment fragment;

    EditNameClickListener(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showEditNameDialog(fragment.nameView.getText().toString(), fragment.getText(R.string.place_edit_place_name_title).toString(), fragment.nameView);
    }
}
