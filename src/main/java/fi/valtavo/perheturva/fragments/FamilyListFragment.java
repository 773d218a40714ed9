package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cl;
import android.support.v7.widget.eu;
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

/**
 * Shows the circle members and invites; in admin mode the list can be edited.
 */
public class FamilyListFragment extends android.support.v4.app.x implements android.support.v4.widget.bo {

    public static final String TAG = FamilyListFragment.class.getName();
    private RecyclerView peopleList;
    private eu layoutManager;
    private SwipeRefreshLayout refreshLayout;
    MembersAdapter adapter;
    Person currentUser;
    private boolean admin = false;
    Subscription peopleSubscription;
    Subscription circleSubscription;

    public static FamilyListFragment newInstance() {
        FamilyListFragment fragment = new FamilyListFragment();
        Bundle args = new Bundle();
        fragment.g(args);

        return fragment;
    }

    /**
     * Both subscriptions must exist before b() runs, because b() unsubscribes them without a null
     * check.
     */
    public void subscribeToData() {
        peopleSubscription =
                DataManager.getInstance(i())
                       .getPersonUpdates()
                       .subscribe(new FamilyMemberUpdateAction(this));

        circleSubscription = DataManager.getInstance(i())
             .getCircle()
             .subscribe(new CircleMembersLoadedAction(this),
                 new CircleLoadErrorAction(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_list, container, false);
        peopleList = (RecyclerView) view.findViewById(R.id.peopleList);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        return view;
    }

    @Override
    public void a() {
        if (i() != null) {
            DataManager.getInstance(i()).syncCircle();
        }
        // The spinner stops at once; the new data arrives later through the circle subscription.
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void a(Activity activity) {
        super.a(activity);

        // Loads the current user once and builds a first adapter; d() builds the adapter again
        // anyway.
        if (currentUser == null) {
             currentUser =
             new PersonRepository(i()).getSelf();
        }
        if (currentUser!=null) {
            admin = currentUser.isAdmin();
        }
        if (adapter == null) {
             adapter =
                 new MembersAdapter(
                     i(), (MainActivity) i(), (MainActivity) i(),
                     admin);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

    }

    @Override
    public void b() {
        super.b();

        // These are set in d(), so this fails if d() never ran.
        peopleSubscription.unsubscribe();
        circleSubscription.unsubscribe();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        layoutManager = new LinearLayoutManager(i());
        peopleList.setLayoutManager(layoutManager);

        peopleList.setItemAnimator(new cl());

         if (currentUser == null) {
         currentUser = new
         PersonRepository(i()).getSelf();
         }

        if (currentUser!=null) {
            admin = currentUser.isAdmin();
        }
        // The adapter is always rebuilt here with the current admin flag, replacing the one made
        // in a(Activity).
        adapter =
                new MembersAdapter(i(), (MainActivity) i(), (MainActivity) i(), admin);
        peopleList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        subscribeToData();

    }

    @Override
    public void q() {
        super.q();

    }
}
