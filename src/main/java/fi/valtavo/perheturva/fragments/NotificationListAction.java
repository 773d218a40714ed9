/*
 * Pushes a loaded notification list into the notification screen, refreshing its adapter and
 * keeping the list on the fragment.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.database.dao.Notification;

import java.util.List;

import rx.functions.Action1;

/**
 * Action1 subscriber that receives the loaded notification list and pushes it into the
 * fragment.
 */
class NotificationListAction implements Action1<List<Notification>> {

    final NotificationFragment fragment;

    NotificationListAction(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    public void showNotifications(List<Notification> list) {
        fragment.adapter.setNotifications(list);
        // Without this call the adapter's list view keeps showing the old rows.
        fragment.adapter.notifyDataSetChanged();
        fragment.notifications = list;
    }

    @Override
    public void call(List<Notification> notifications) {
        showNotifications(notifications);
    }
}
