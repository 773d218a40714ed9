/*
 * Sends a member's new admin state to the server when the admin switch is toggled. The request
 * runs on the IO scheduler, and an AdminUpdateObserver gets the reply on the main thread and
 * either resyncs the circle or puts the switch back.
 */
package fi.valtavo.perheturva.fragments;

import android.widget.CompoundButton;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class AdminCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final PersonSettingsFragment fragment;

    AdminCheckedChangeListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String token = Prefs.getToken(fragment.getActivity());
        String memberId = fragment.person.getServerId();

        ApiClient.create(fragment.getActivity()).setUserAdmin(token, memberId, isChecked)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AdminUpdateObserver(fragment));
    }

}
