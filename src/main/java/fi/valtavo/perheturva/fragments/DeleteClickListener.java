/*
 * Click handler for the delete button. It opens the fragment's confirmation dialog instead of
 * deleting at once.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final PersonSettingsFragment fragment;

    DeleteClickListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmDelete();
    }

}
