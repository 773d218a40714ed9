/*
 * Shown to a user who has been removed from their family: a button opens the create-family screen,
 * and pulling down fetches the user's invites. Views are bound in onCreateView, and listeners are
 * attached in onActivityCreated once those views exist. Fetched invites go to InvitesLoadedAction,
 * which opens the accept screen when there are any and otherwise stops the spinner. Failures go to
 * StopRefreshOnErrorAction.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRemovedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Button newFamilyButton;
    /**
     * Package-visible so the invite handlers can stop its spinner.
     */
    SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_removed_from_family, container, false);
        newFamilyButton = (Button) v.findViewById(R.id.new_family_button);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        return v;
    }

    @Override
    public void onRefresh() {
        // The request runs on an IO thread with the stored token, and both handlers run on the
        // main thread because they touch views.
        ApiClient.create(getActivity()).getInvites(Prefs.getToken(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InvitesLoadedAction(this), new StopRefreshOnErrorAction(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newFamilyButton.setOnClickListener(new NewFamilyClickListener(this));
        refreshLayout.setOnRefreshListener(this);
    }
}
