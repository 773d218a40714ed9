/*
 * Runs when the user confirms removing a member. It calls the server's remove-user endpoint with
 * the stored token and the member's server id on the IO scheduler, and DeletePersonObserver
 * handles the reply on the main thread.
 */
package fi.valtavo.perheturva.fragments;

import android.content.DialogInterface;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final PersonSettingsFragment fragment;

    DeleteConfirmListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Tracked before the request is made, so the event is recorded even when the removal later
        // fails.
        Analytics.trackRemoveMember(fragment.getActivity());

        String token = Prefs.getToken(fragment.getActivity());
        String memberId = fragment.person.getServerId();

        ApiClient.create(fragment.getActivity()).removeUser(token, memberId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DeletePersonObserver(fragment));
    }

}
