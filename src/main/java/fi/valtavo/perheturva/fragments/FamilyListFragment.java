/*
 * Screen listing the family: the current user, the circle's members and its pending invites, shown
 * through a MembersAdapter whose editable mode follows the user's admin flag. onActivityCreated
 * sets up the list and calls subscribeToData, which keeps two DataManager subscriptions open until
 * onDetach: one adds or updates single persons, the other rebuilds the whole list when a circle
 * arrives. Pulling to refresh asks DataManager to sync the circle. The host activity must be a
 * MainActivity, since it is cast to one whenever the adapter is built.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.activities.MainActivity;
import fi.valtavo.perheturva.adapters.MembersAdapter;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.sync.PersonRepository;

import rx.Subscription;

public class FamilyListFragment extends android.support.v4.app.Fragment implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = FamilyListFragment.class.getName();
    private RecyclerView peopleList;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Package-visible because CircleMembersLoadedAction and FamilyMemberUpdateAction write into
     * it; they read the field at call time, so they use whichever adapter is current.
     */
    MembersAdapter adapter;
    /**
     * The stored self, or null when none is saved; CircleMembersLoadedAction reloads it on every
     * circle it receives.
     */
    Person currentUser;
    private boolean admin = false;
    /**
     * Created by subscribeToData and ended in onDetach.
     */
    Subscription peopleSubscription;
    Subscription circleSubscription;

    public static FamilyListFragment newInstance() {
        FamilyListFragment fragment = new FamilyListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Both subscriptions must exist before onDetach() runs, because onDetach() unsubscribes them without a null
     * check.
     */
    public void subscribeToData() {
        peopleSubscription =
                DataManager.getInstance(getActivity())
                       .getPersonUpdates()
                       .subscribe(new FamilyMemberUpdateAction(this));

        circleSubscription = DataManager.getInstance(getActivity())
             .getCircle()
             .subscribe(new CircleMembersLoadedAction(this),
                 new CircleLoadErrorAction(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_list, container, false);
        peopleList = (RecyclerView) view.findViewById(R.id.peopleList);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        return view;
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            DataManager.getInstance(getActivity()).syncCircle();
        }
        // The spinner is switched off at once instead of waiting for the sync to finish.
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Loads the current user once and builds a first adapter; onActivityCreated() builds the adapter again
        // anyway.
        if (currentUser == null) {
             currentUser =
             new PersonRepository(getActivity()).getSelf();
        }
        if (currentUser!=null) {
            admin = currentUser.isAdmin();
        }
        if (adapter == null) {
             adapter =
                 new MembersAdapter(
                     getActivity(), (MainActivity) getActivity(), (MainActivity) getActivity(),
                     admin);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // These are set in onActivityCreated(), so this fails if onActivityCreated() never ran.
        peopleSubscription.unsubscribe();
        circleSubscription.unsubscribe();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutManager = new LinearLayoutManager(getActivity());
        peopleList.setLayoutManager(layoutManager);

        peopleList.setItemAnimator(new DefaultItemAnimator());

         // Reuses the self loaded in onAttach and tries the repository again only if that found
         // none.
         if (currentUser == null) {
         currentUser = new
         PersonRepository(getActivity()).getSelf();
         }

        if (currentUser!=null) {
            admin = currentUser.isAdmin();
        }
        // The adapter is always rebuilt here with the current admin flag, replacing the one made
        // in onAttach(Activity).
        adapter =
                new MembersAdapter(getActivity(), (MainActivity) getActivity(), (MainActivity) getActivity(), admin);
        peopleList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Subscriptions start only after the adapter is in place, because their actions write into
        // it.
        subscribeToData();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
