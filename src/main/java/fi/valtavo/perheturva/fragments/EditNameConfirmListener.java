/*
 * Applies the rename dialog's positive button. Empty input is rejected with a toast. Otherwise the
 * new name is written into the fragment's Place, and a rename request goes out on an IO thread
 * with the user token and the place's server id. NameUpdateObserver then handles the answer on the
 * main thread.
 */
package fi.valtavo.perheturva.fragments;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Place;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class EditNameConfirmListener implements DialogInterface.OnClickListener {

    final PlaceFragment fragment;
    final EditText nameInput;
    final TextView nameView;

    EditNameConfirmListener(PlaceFragment fragment, EditText nameInput, TextView nameView) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.nameView = nameView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = nameInput.getText().toString();
        // Whitespace is not trimmed here, so a name made only of spaces passes this check.
        if (newName == null || newName.isEmpty()) {
            Toast.makeText(fragment.getActivity(), R.string.error_empty_name, Toast.LENGTH_LONG).show();
            return;
        }
        Place place = fragment.place;
        // The shared Place takes the new name before the request is built, and the request reads
        // the name back from it.
        place.setName(newName);
        ApiClient.create(fragment.getActivity()).renamePlace(Prefs.getToken(fragment.getActivity()), place.getServerId(), place.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NameUpdateObserver(fragment, newName, nameView));

    }
}
