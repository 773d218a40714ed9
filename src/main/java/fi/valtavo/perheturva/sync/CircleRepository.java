/*
 * Keeps the family circle in the local database and publishes it through circleSubject.
 * fetchCircles gets the circle from the API on an IO thread, and CircleObserver passes each one to
 * saveCircle. saveCircle also rewrites the members through PersonRepository and replaces the
 * invites, and the observer then emits the result. loadCircleFromDb emits the stored circle
 * instead. deleteCircle removes the newest circle with its members and invites.
 */
package fi.valtavo.perheturva.sync;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.SentInvite;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CircleRepository extends BaseRepository {

    String TAG = CircleRepository.class.getName();

    /**
     * A PublishSubject, so subscribers only get circles emitted after they subscribe;
     * CircleObserver pushes to it and errors it on a 404.
     */
    PublishSubject<Circle> circleSubject = PublishSubject.create();

    final Context context;

    public CircleRepository(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Upserts by serverId, then replaces members and invites. Returns the newest circle in the DB,
     * or the pre-existing one if the circle save fails. Overlapping fetches (the first fetch and
     * the first refresh) save one after the other, or both would create the circle.
     */
    public synchronized Circle saveCircle(Circle inputCircle) {
        // Taken before any member is saved; deleteOutdatedPersons receives it after all members of
        // this save have been written.
        long lastUpdateTimestamp = System.currentTimeMillis();
        Circle existingCircle = findCircle(inputCircle);
        Circle result = existingCircle;
        try {
            if (existingCircle == null) {
                this.<Circle, Dao<Circle, UUID>>getDao(Circle.class).createIfNotExists(inputCircle);
            } else {
                // Copying the stored database id makes update rewrite the existing row rather than
                // a new one.
                inputCircle.setDatabaseId(existingCircle.getDatabaseId());
                this.<Circle, Dao<Circle, UUID>>getDao(Circle.class).update(inputCircle);
            }
            // Reload the circle to keep the id fresh, in case its not already saved.
            result = findCircle(inputCircle);
            PersonRepository personRepository = new PersonRepository(context);
            for (Person person : inputCircle.getMembers()) {
                // Each member is linked to the reloaded circle before saving; a failed member is
                // logged and the loop goes on.
                person.setCircle(result);
                try {
                    personRepository.savePerson(person);
                } catch (SQLException e) {
                    Log.e(TAG, "Error saving person to DB. Message: " + e.toString());
                }
            }
            // Delete the old invites before updating the DB.
            List<SentInvite> invites = getDao(SentInvite.class).queryForAll();
            // This empties the whole invite table, not only the rows of this circle, so after the
            // loop it holds just the invites from inputCircle that saved.
            getDao(SentInvite.class).delete(invites);
            for (SentInvite invite : inputCircle.getInvites()) {
                invite.setCircle(result);
                try {
                    this.<SentInvite, Dao<SentInvite, UUID>>getDao(SentInvite.class).createIfNotExists(invite);
                } catch (SQLException e) {
                    Log.e(TAG, "Error saving invite to DB. Message: " + e.toString());
                }
            }
            personRepository.deleteOutdatedPersons(lastUpdateTimestamp);
            // The returned value is the row with the highest database_id; an SQLException after
            // the reload leaves result as that reloaded circle instead.
            result = getLatestCircle();
        } catch (SQLException e) {
            Log.w(TAG, "Could not save circle to DB.");
        }
        return result;
    }

    public Observable<Circle> observeCircles() {
        return circleSubject.asObservable();
    }

    public Circle findCircle(Circle circle) {
        Circle result = null;
        try {
            // Matches on the server id only; returns null when no row matches or the query fails.
            result = this.<Circle, Dao<Circle, UUID>>getDao(Circle.class).queryBuilder()
                    .where().eq("serverId", circle.getServerId())
                    .queryForFirst();
            if (result == null) {
                Log.i(TAG, "Could not get circle from DB.");
            }
        } catch (SQLException e) {
            Log.e(TAG, "SQL Error: Could not get circle from DB. Message: " + e.toString());
        }
        return result;
    }

    public void fetchCircles() {
        // Both subscribing and observing run on the IO scheduler, so CircleObserver saves to the
        // database off the main thread.
        ApiClient.create(context)
                .setAuthenticated(true)
                .getCircle(Prefs.getToken(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CircleObserver(this));
    }

    public void loadCircleFromDb() {
        List<Circle> circles;
        try {
            PreparedQuery<Circle> query = this.<Circle, Dao<Circle, UUID>>getDao(Circle.class).queryBuilder().orderBy("database_id", true).prepare();
            circles = this.<Circle, Dao<Circle, UUID>>getDao(Circle.class).query(query);
            // Ascending by database_id; with more than one row only the warning is logged and
            // nothing is emitted, and with none nothing is emitted either.
            if (circles.size() > 1) {
                Log.w(TAG, "SQL warning: Returned one than one circle from SQL.");
            }
            if (circles.size() == 1) {
                circleSubject.onNext(circles.get(0));
            } else if (circles.size() == 0) {
                Log.i(TAG, "No circles found in the DB.");
            }
        } catch (SQLException e) {
            Log.e(TAG, "Error: Could not return circle from SQL. Message: " + e.toString());
        }
    }

    public Circle getLatestCircle() {
        Circle circle = null;
        try {
            // Descending by database_id, so the newest row wins when several exist.
            circle = this.<Circle, Dao<Circle, UUID>>getDao(Circle.class).queryBuilder().orderBy("database_id", false).queryForFirst();
            if (circle == null) {
                Log.i(TAG, "Could not get circles from DB.");
            }
        } catch (SQLException e) {
            Log.e(TAG, "SQL Error: Could not get circle from DB. Message: " + e.toString());
        }
        return circle;
    }

    /**
     * Deletes members, invites and then the circle.
     */
    public void deleteCircle() {
        PersonRepository personRepository = new PersonRepository(context);
        // Only the newest circle is removed; with no circle at all the method does nothing.
        Circle circle = getLatestCircle();
        if (circle == null) {
            return;
        }
        for (Person person : circle.getMembers()) {
            personRepository.deletePerson(person);
        }
        // Each failed invite delete is logged and skipped, so the rest, and the circle row, are
        // still attempted.
        for (SentInvite invite : circle.getInvites()) {
            try {
                getDao(SentInvite.class).delete(invite);
            } catch (Exception e) {
                Log.w(TAG, "Could not delete invite. Id: " + invite.getDatabaseId());
            }
        }
        try {
            getDao(Circle.class).delete(circle);
        } catch (SQLException e) {
            Log.w(TAG, "Could not delete circle. Id: " + circle.getDatabaseId());
            e.printStackTrace();
        }
    }
}
