/*
 * Stores notifications from the API in the local database, fills in member and place names from
 * the Person and Place tables, and publishes the stored list through notificationSubject.
 * refreshNotifications fetches on an IO thread and hands the results to NotificationObserver.
 * loadNotifications first repairs missing names, then emits all rows newest first.
 * markNotificationsSeen stamps a seen time on rows matched by server id.
 */
package fi.valtavo.perheturva.sync;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class NotificationRepository extends BaseRepository {

    static String TAG = NotificationRepository.class.getName();

    /**
     * A PublishSubject: only lists emitted after subscription reach a subscriber.
     */
    PublishSubject<List<Notification>> notificationSubject = PublishSubject.create();
    private Context context;

    public NotificationRepository(Context context) {
        super(context);
        this.context = context;
    }

    public Notification saveNotification(Notification notification) throws SQLException {
        // The stamp and the name lookup happen before the insert, so a new row already carries
        // both.
        notification.setDatabaseTimestamp(System.currentTimeMillis());
        notification = fillMemberAndPlaceNames(notification);
        // ORMLite's createIfNotExists looks the row up by its id first and returns the stored row
        // when one exists, otherwise the created one.
        return this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).createIfNotExists(notification);
    }

    public Observable<List<Notification>> observeNotifications() {
        return notificationSubject.asObservable();
    }

    public Observable<Boolean> markNotificationsSeen(List<Notification> notifications) {
        Observable<Boolean> result;
        // A null list is treated as nothing to mark and still yields true.
        if (notifications == null) {
            result = Observable.just(true);
        } else {
            // All rows marked in one call share this same seen time.
            Date lastSeen = new Date();
            for (Notification notification : notifications) {
                try {
                    // Looked up by server id, so the passed objects need not be database rows; a
                    // notification not stored yet is skipped, and an SQL error skips only that
                    // one.
                    Notification unit = findNotification(notification);
                    if (unit != null) {
                        unit.setTimestampSeen(lastSeen);
                        this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).update(unit);
                    }
                } catch (SQLException e) {
                    Log.e(TAG, "SQL Error: Could not get update notification last seen time. Message: " + e.toString());
                }
            }
            // The work has already run on the calling thread; the Observable only reports true,
            // even if some updates failed.
            result = Observable.just(true);
        }
        return result;
    }

    public Notification fillMemberAndPlaceNames(Notification unit) {
        // Fills a name only when its id is set and the name is null or empty; an unknown id or a
        // failed query leaves the name as it was. The same object is changed and returned.
        if (unit.getMemberId() != null && (unit.getMemberName() == null || unit.getMemberName().isEmpty())) {
            try {
                Person person = this.<Person, Dao<Person, UUID>>getDao(Person.class).queryBuilder()
                        .where().eq("serverId", unit.getMemberId())
                        .queryForFirst();
                if (person != null) {
                    unit.setMemberName(person.getName());
                }
            } catch (SQLException e) {
                Log.e(TAG, "Error: Could not find the name for person " + unit.getMemberId() + ". Message: " + e.toString());
            }
        }
        if (unit.getPlaceId() != null && (unit.getPlaceName() == null || unit.getPlaceName().isEmpty())) {
            try {
                Place place = this.<Place, Dao<Place, UUID>>getDao(Place.class).queryBuilder()
                        .where().eq("serverId", unit.getPlaceId())
                        .queryForFirst();
                if (place != null) {
                    unit.setPlaceName(place.getName());
                }
            } catch (SQLException e) {
                Log.e(TAG, "Error: Could not find the name for place " + unit.getPlaceId() + ". Message: " + e.toString());
            }
        }
        return unit;
    }

    public void refreshNotifications() {
        // Subscribing and observing both use the IO scheduler, so the observer works off the main
        // thread.
        ApiClient.create(context).setAuthenticated(true).getNotifications(Prefs.getToken(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new NotificationObserver(this));
    }

    public Notification findNotification(Notification inputUnit) {
        Notification result = null;
        // Returns null when no row has this server id or the query fails.
        try {
            result = this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).queryBuilder()
                    .where().eq("serverId", inputUnit.getServerId())
                    .queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL Error: Could not get notification from DB. Message: " + e.toString());
        }
        return result;
    }

    public void loadNotifications() {
        List<Notification> list;
        try {
            // Names are repaired first, so the emitted list includes names for people and places
            // saved after the notification was stored.
            fillMissingNames();
            list = this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).queryBuilder().orderBy("notificationTimestamp", false).query();
            // An empty table emits nothing, so subscribers keep their last list.
            if (list.size() > 0) {
                notificationSubject.onNext(list);
            } else {
                Log.i(TAG, "No notifications found in the DB.");
            }
        } catch (SQLException e) {
            Log.e(TAG, "Error: Could not return notifications from SQL. Message: " + e.toString());
        }
    }

    public void fillMissingNames() {
        // One SQLException ends the whole repair, leaving later rows unfilled until the next call.
        try {
            // As in the place query, rows without a memberId have no name to look up.
            List<Notification> missingMembers = this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).queryBuilder().where()
                    .isNull("memberName").and().isNotNull("memberId")
                    .query();
            // Unlike fillMemberAndPlaceNames, the isNull query catches only null names, not empty
            // strings.
            for (Notification unit : missingMembers) {
                Person person = this.<Person, Dao<Person, UUID>>getDao(Person.class).queryBuilder().where().eq("serverId", unit.getMemberId()).queryForFirst();
                if (person != null) {
                    unit.setMemberName(person.getName());
                    // A repaired row gets a fresh database timestamp along with its name.
                    unit.setDatabaseTimestamp(System.currentTimeMillis());
                    this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).update(unit);
                }
            }
            List<Notification> missingPlaces = this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).queryBuilder().where()
                    .isNull("placeName").and().isNotNull("placeId")
                    .query();
            for (Notification unit : missingPlaces) {
                Place place = this.<Place, Dao<Place, UUID>>getDao(Place.class).queryBuilder().where().eq("serverId", unit.getPlaceId()).queryForFirst();
                if (place != null) {
                    unit.setPlaceName(place.getName());
                    unit.setDatabaseTimestamp(System.currentTimeMillis());
                    this.<Notification, Dao<Notification, UUID>>getDao(Notification.class).update(unit);
                }
            }
        } catch (SQLException e) {
            Log.e(TAG, "Error: could not fill names in notifications");
        }
    }
}
