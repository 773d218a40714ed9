package fi.valtavo.perheturva.activities;

import fi.valtavo.perheturva.database.dao.Notification;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows on the notifications icon how many of the loaded notifications have not been seen yet.
 */
class NotificationBadgeAction implements Action1<List<Notification>> {

    final MainActivity activity;

    NotificationBadgeAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<Notification> notifications) {
        int count = 0;
        for (Notification notification : notifications) {
            // A notification without a seen time has not been opened in the notification view.
            if (notification.getTimestampSeen() == null) {
                count++;
            }
        }
        activity.notificationBadge.setCount(count);
    }
}
