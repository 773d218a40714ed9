/*
 * Handles the join button. It records the analytics event, shows a full-screen loading dialog,
 * then accepts the invite on an IO thread. Once that call emits, it fetches the circle through
 * FetchCircleFunc. The circle or any error reaches CircleObserver on the main thread, which closes
 * the dialog this listener stored on the fragment.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.views.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class JoinFamilyClickListener implements View.OnClickListener {
    final InviteDetailsFragment detailsFragment;

    JoinFamilyClickListener(InviteDetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackJoinCircle(detailsFragment.getActivity());

        // Stored on the fragment instead of in a local variable, so CircleObserver can dismiss it
        // later.
        detailsFragment.progressDialog = new LoadingDialog(detailsFragment.getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        detailsFragment.progressDialog.show();
        // Circle fetch starts only after acceptInvite emits; any error in either call ends up in
        // CircleObserver.onError, which like onNext runs on the main thread.
        ApiClient.create(detailsFragment.getActivity()).acceptInvite(Prefs.getToken(detailsFragment.getActivity()), detailsFragment.invite.getId())
                .subscribeOn(Schedulers.io())
                .flatMap(new FetchCircleFunc(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new CircleObserver(detailsFragment));
    }


}
