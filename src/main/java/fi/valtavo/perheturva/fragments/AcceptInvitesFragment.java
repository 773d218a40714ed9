/*
 * Shows the invites the user has received in a list. It takes the first list from the fragment
 * arguments and fills the RecyclerView and a count subtitle once the host activity exists. A swipe
 * down asks the API for the invites again. The request runs on an IO thread, and its result or
 * error goes to separate callback objects on the main thread. Tapping a row packs that invite into
 * arguments for InviteDetailsFragment and asks the host activity to move forward to it. The
 * new-family button gets a CreateCircleClickListener.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.activities.CreateOrJoinCircleActivity;
import fi.valtavo.perheturva.adapters.InviteClickListener;
import fi.valtavo.perheturva.adapters.InvitesAdapter;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.models.Invite;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen that presents the list of invite to which the user may choose to join.
 */
public class AcceptInvitesFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener, InviteClickListener {

    /**
     * Looked up in onCreateView() and given its text, the invite count, in onActivityCreated().
     */
    TextView subtitle;
    /**
     * Its refresh listener is this fragment, registered in onActivityCreated(); until then a swipe
     * does nothing.
     */
    SwipeRefreshLayout refreshLayout;

    private RecyclerView inviteList;
    private RecyclerView.LayoutManager layoutManager;
    private Button newFamilyButton;
    InvitesAdapter invitesAdapter;
    /**
     * Read from the arguments in onCreate() and handed to the adapter as it is; its size feeds the
     * subtitle.
     */
    List<Invite> invites;

    /**
     * A fragment needs a public no-argument constructor so the framework can recreate it; data
     * comes through the arguments instead.
     */
    public AcceptInvitesFragment() {
    }


    /**
     * Only inflates and looks up views; adapters and listeners are attached in
     * onActivityCreated(), which runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_accept_invites, container, false);
        subtitle = (TextView) v.findViewById(R.id.invites_subtitle);
        inviteList = (RecyclerView) v.findViewById(R.id.inviteList);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.inviteRefreshLayout);
        newFamilyButton = (Button) v.findViewById(R.id.new_family_button);
        return v;
    }

    @Override
    public void onRefresh() {

        // The token comes from Prefs. The request runs on an IO thread and is observed on the main
        // thread, so the callbacks may touch views. A success goes to InvitesListUpdater and any
        // error to AcceptInvitesErrorAction.
        ApiClient.create(getActivity()).getInvites(Prefs.getToken(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InvitesListUpdater(this), new AcceptInvitesErrorAction(this));
    }




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the creator to pass the invite list under "BundleInvites"; onActivityCreated() calls size() on
        // it, so a missing entry fails there.
        invites = (List<Invite>) getArguments().getSerializable("BundleInvites");

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "showInvitesView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the views from onCreateView() and the list read in onCreate(), both of which have
        // run by now.
        layoutManager = new LinearLayoutManager(getActivity());
        inviteList.setLayoutManager(layoutManager);
        inviteList.setItemAnimator(new DefaultItemAnimator());
        invitesAdapter = new InvitesAdapter(getActivity(), this);
        invitesAdapter.setInvites(invites);
        // The string resource is used as a format string, with the invite count as its only
        // argument; for example, a list of three invites passes 3.
        subtitle.setText(String.format(
                getText(R.string.invites_list_invites_subtitle).toString(),
                invites.size()));
        inviteList.setAdapter(invitesAdapter);

        // From here on, a swipe down calls onRefresh().
        refreshLayout.setOnRefreshListener(this);
        newFamilyButton.setOnClickListener(new CreateCircleClickListener(this));
    }

    /**
     * This fragment is the click listener given to InvitesAdapter. The host must be a
     * CreateOrJoinCircleActivity, because the cast below throws ClassCastException for any other
     * activity.
     */
    @Override
    public void onInviteClicked(Invite invite) {
        /**
         * The user has clicked a invitation row. Transition to details screen.
         */
        InviteDetailsFragment details = new InviteDetailsFragment();
        Bundle bundle = new Bundle();
        // The key must match the one InviteDetailsFragment.onCreate() reads, or the details screen
        // gets a null invite.
        bundle.putSerializable("BundleInvite", invite);
        details.setArguments(bundle);
        ((CreateOrJoinCircleActivity) getActivity()).navigateForward(details);

    }
}
