/*
 * Receives lists of notifications from an Rx stream and syncs them into the local table. It saves
 * only entries newer than the newest stored one, prunes stored rows older than the earliest entry
 * in the incoming list, and asks the repository to fill in missing names. It then republishes the
 * whole stored list, newest first, on the repository's notification subject. The repository
 * supplies the DAO, the per-row save and the subject; errors from the stream are only logged.
 */
package fi.valtavo.perheturva.sync;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;

import fi.valtavo.perheturva.database.dao.Notification;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observer;

class NotificationObserver implements Observer<List<Notification>> {

    final NotificationRepository repository;

    public NotificationObserver(NotificationRepository repo) {
        repository = repo;
    }


    public void saveNotifications(List<Notification> notifications) {
        Date lastUpdate;
        long now = System.currentTimeMillis();
        try {
            Notification lastUpdateNotification = null;
            // The first row of a newest-first ordering carries the latest stored timestamp. An
            // empty table or a failed query falls back to the epoch, so every incoming
            // notification counts as new.
            lastUpdateNotification = repository.getDao(Notification.class).queryBuilder().orderBy("notificationTimestamp", false).queryForFirst();
            if (lastUpdateNotification != null) {
                lastUpdate = lastUpdateNotification.getNotificationTimestamp();
            } else {
                lastUpdate = new Date();
                lastUpdate.setTime(0);
            }
        } catch (SQLException e) {
            Log.d(NotificationRepository.TAG, "didn't find the last update time from db");
            lastUpdate = new Date();
            lastUpdate.setTime(0);
        }

        if (notifications != null) {
            List<Notification> newList = new ArrayList<>();
            // Starts at the current time and is lowered to the earliest incoming timestamp.
            // Example: with a stored newest of 10:00 and incoming 09:00, 10:00 and 11:00, only
            // 11:00 is saved, because the check is strict and skips 10:00. Rows stamped before
            // 09:00 are then deleted.
            Date deleteFrom = new Date();
            for (Notification notification : notifications) {
                //We need to find to start of notifications
                if (deleteFrom.after(notification.getNotificationTimestamp())) {
                    deleteFrom = notification.getNotificationTimestamp();
                }
                //And save the notifications newer than the last update
                if (lastUpdate.before(notification.getNotificationTimestamp())) {
                    // A failed save is logged and the loop goes on with the next notification, so
                    // one bad row does not stop the rest.
                    try {
                        repository.saveNotification(notification);
                    } catch (SQLException e) {
                        Log.e(NotificationRepository.TAG, "SQL Error: Could not save notification. Message: " + e.toString());
                    }
                }
            }

            try {
                DeleteBuilder<Notification, UUID> notificationDeleteBuilder = repository.getDao(Notification.class).deleteBuilder();
                notificationDeleteBuilder.where().lt("notificationTimestamp", deleteFrom);
                repository.getDao(Notification.class).delete(notificationDeleteBuilder.prepare());
            } catch (SQLException e) {
                Log.e(NotificationRepository.TAG, "SQL Error: Could not delete old notifications. Message: " + e.toString());
            }

            repository.fillMissingNames();

            List<Notification> notificationsForList;
            try {
                notificationsForList = repository.getDao(Notification.class).queryBuilder().orderBy("notificationTimestamp", false).query();
            } catch (SQLException e) {
                Log.e(NotificationRepository.TAG, "SQL Error: Could get notifications from db. Message: " + e.toString());
                // newList is never filled, so a failed read publishes an empty list.
                notificationsForList = newList;
            }

            // A null input publishes nothing; an empty one prunes every stored row and publishes
            // the empty list.
            repository.notificationSubject.onNext(notificationsForList);
        }
    }
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Stream errors are only logged and nothing is published, so subscribers keep the last
        // list they received.
        Log.e(NotificationRepository.TAG, "onError: " + e.getMessage());
    }

    @Override
    public void onNext(List<Notification> notifications) {
        saveNotifications(notifications);
    }
}
