/*
 * Lists notifications in a RecyclerView fed by a DataManager stream. The stream is subscribed when
 * the activity is created and unsubscribed on detach. A swipe down asks DataManager to sync
 * notifications and hides the spinner right away. The list therefore changes only when the stream
 * delivers again. The back arrow is handled by NotificationBackClickListener.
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
import android.widget.ImageView;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.adapters.NotificationAdapter;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.sync.NotificationRepository;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = NotificationFragment.class.getName();
    private RecyclerView notificationList;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private ImageView backButton;
    NotificationAdapter adapter;
    List<Notification> notifications;
    /**
     * Kept so onDetach() can end the stream; it is set in onActivityCreated(), which must have run
     * before detach.
     */
    Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        notificationList = (RecyclerView) v.findViewById(R.id.notificationsList);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        backButton = (ImageView) v.findViewById(R.id.back_button);

        return v;
    }

    @Override
    public void onRefresh() {
        // Skipped once the fragment is detached, because DataManager is obtained with the
        // activity; the spinner is still turned off.
        if (getActivity() != null) DataManager.getInstance(getActivity()).syncNotifications();
        // Turned off right away instead of when the sync finishes, so it only confirms the
        // gesture.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the notification subscription made in onActivityCreated(), so the listener stops receiving updates
        // once this callback has run.
        subscription.unsubscribe();
    }
    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "notificationView");
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationRepository repository = new NotificationRepository(getActivity());
        repository.markNotificationsSeen(notifications)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Wiring waits until now because it needs the views from onCreateView() and the activity
        // as a context.
        layoutManager = new LinearLayoutManager(getActivity());
        notificationList.setLayoutManager(layoutManager);
        notificationList.setItemAnimator(new DefaultItemAnimator());

        // Created with only the activity; notification lists reach the screen through the
        // subscription below.
        adapter = new NotificationAdapter(getActivity());

        notificationList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);

        backButton.setOnClickListener(new NotificationBackClickListener(this));

        // The returned subscription is kept so onDetach() can unsubscribe; NotificationListAction
        // receives each emitted list.
        subscription = DataManager.getInstance(getActivity()).getNotifications().subscribe(new NotificationListAction(this));
    }


}
