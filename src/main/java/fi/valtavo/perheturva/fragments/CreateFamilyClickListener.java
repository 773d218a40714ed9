/*
 * Click handler for the send-invites button: it builds a create-family request from the fragment's
 * name and member list, shows a loading dialog, and runs the create call followed by a circle
 * fetch off the main thread. The success and error actions receive this listener and reach the
 * fragment and its dialog through it.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;
import android.view.View;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.views.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CreateFamilyClickListener implements View.OnClickListener {
    final CreateFamilyFragment fragment;

    CreateFamilyClickListener(CreateFamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName(fragment.familyName);
        request.addMembersFromPersons(fragment.memberAdapter.getMembers());
        Analytics.trackCircleCreated(fragment.getActivity(), fragment.memberAdapter.getMembers().size(), fragment.familyName);

        // The dialog is stored on the fragment before the request starts, because both result
        // actions dismiss it from there.
        fragment.progressDialog =
                new LoadingDialog(fragment.getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        fragment.progressDialog.show();
        Log.d("CreateFamilyFragment", "creating circle");
        // The calls run on the io scheduler, the flatMap chains the circle fetch onto the created
        // family, and results are delivered on the main thread so the actions can touch views.
        ApiClient.create(fragment.getActivity()).createFamily(Prefs.getToken(fragment.getActivity()), request)
            .subscribeOn(Schedulers.io())
            .flatMap(new CreateFamilyResponseFunc(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CreateFamilySuccessAction(this),
                new CreateFamilyErrorAction(this));
    }
}
