/*
 * Deletes the fragment's current place as soon as the remove button is clicked, with no
 * confirmation; a null place does nothing.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class RemovePlaceClickListener implements View.OnClickListener {

    final PlaceFragment fragment;

    RemovePlaceClickListener(PlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deletePlace(fragment.place);
    }
}
