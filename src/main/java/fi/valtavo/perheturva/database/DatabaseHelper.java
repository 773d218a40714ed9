/*
 * Opens the app's SQLite database through ORMLite, creates the six entity tables when the database
 * is first made, and rebuilds them all when the schema version rises. clearDatabase empties every
 * table through its DAO. It deletes rows that hold a foreign reference (PlacePerson, Person,
 * SentInvite) before the Place and Circle rows they point to. Raising the version drops every
 * table and reruns onCreate, so any stored rows are lost. Each method rethrows a SQLException as
 * an unchecked RuntimeException.
 */
package fi.valtavo.perheturva.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.database.dao.PlacePerson;
import fi.valtavo.perheturva.database.dao.SentInvite;

import java.sql.SQLException;
import java.util.UUID;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();

	private static final String DATABASE_NAME = "fi.valtavo.perheturva";

	/**
	 * Raising this number makes onUpgrade drop and recreate every table on the next open, which
	 * discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 19;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The factory is passed through as given; the one-argument constructor passes null, which
     * selects the default cursor.
     */
    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    /**
     * Each table is read in full and that list is deleted, so the tables stay in place with no
     * rows. A new entity must be added here as well as to onCreate and onUpgrade.
     */
    public void clearDatabase() {
    	try {
            Dao<PlacePerson, UUID> placePersonDao = getDao(PlacePerson.class);
            java.util.List<PlacePerson> placePersonList = placePersonDao.queryForAll();
            placePersonDao.delete(placePersonList);

            Dao<Place, UUID> placeDao = getDao(Place.class);
            java.util.List<Place> placeList = placeDao.queryForAll();
            placeDao.delete(placeList);

            Dao<Person, UUID> personDao = getDao(Person.class);
            java.util.List<Person> personList = personDao.queryForAll();
            personDao.delete(personList);

            Dao<Notification, UUID> notificationListDao = getDao(Notification.class);
            java.util.List<Notification> notificationList = notificationListDao.queryForAll();
            notificationListDao.delete(notificationList);

            Dao<SentInvite, UUID> sentInviteDao = getDao(SentInvite.class);
            java.util.List<SentInvite> sentInviteList = sentInviteDao.queryForAll();
            sentInviteDao.delete(sentInviteList);

            Dao<Circle, UUID> circleDao = getDao(Circle.class);
            java.util.List<Circle> circleList = circleDao.queryForAll();
            circleDao.delete(circleList);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Uses createTable rather than an if-not-exists variant, so it relies on the tables being
		// absent, which onUpgrade ensures by dropping them first.
		try {
            TableUtils.createTable(connectionSource, Person.class);
            TableUtils.createTable(connectionSource, Circle.class);
            TableUtils.createTable(connectionSource, Place.class);
            TableUtils.createTable(connectionSource, PlacePerson.class);
            TableUtils.createTable(connectionSource, Notification.class);
			TableUtils.createTable(connectionSource, SentInvite.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
    }

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		// Acts only when the stored version is lower than DATABASE_VERSION.
		if(newVersion > oldVersion) {
			try {
                // Drop the tables and create them again
                TableUtils.dropTable(connectionSource, Person.class, true);
                // The true flag ignores errors on drop, so a table missing from an older schema
                // does not abort the rebuild.
                TableUtils.dropTable(connectionSource, Circle.class, true);
                TableUtils.dropTable(connectionSource, Place.class, true);
                TableUtils.dropTable(connectionSource, PlacePerson.class, true);
                TableUtils.dropTable(connectionSource, Notification.class, true);
				TableUtils.dropTable(connectionSource, SentInvite.class, true);
				// Reuses onCreate so both paths build the same table list and run in the same
				// order.
				onCreate(sqLiteDatabase, connectionSource);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

}
