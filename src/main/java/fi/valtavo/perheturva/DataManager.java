/*
 * Gives one shared instance that owns four repositories and republishes their circle, place and
 * notification streams through subjects that deliver on the Android main thread. The constructor
 * wires each repository's stream into its subject, then asks that repository to load stored data,
 * and for circles also to fetch. The sync methods later trigger refreshes whose results reach
 * observers through the same subjects. Observers only get read-only views of the subjects.
 */
package fi.valtavo.perheturva;

import android.content.Context;

import fi.valtavo.perheturva.sync.CircleRepository;
import fi.valtavo.perheturva.sync.NotificationRepository;
import fi.valtavo.perheturva.sync.PersonRepository;
import fi.valtavo.perheturva.sync.PlaceRepository;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Main source of data. Combines, caches and provides data from different repositories to their observers.
 */

public class DataManager {

    /**
     * Set by the first getInstance call and cleared by dropInstance; the context passed to any
     * later getInstance call is not used.
     */
    private static DataManager instance = null;

    private static final String TAG = DataManager.class.getName();

    /**
     * Unlike the behavior subjects below, this one replays nothing, so a subscriber only sees
     * person updates emitted after it subscribes.
     */
    private final PublishSubject<Person> personUpdates = PublishSubject.create();

    /**
     * Keeps the latest circle and replays it to each new subscriber. It subscribes to the
     * repository stream as an observer, so an error or completion there terminates it, and new
     * subscribers then receive only that terminal event.
     */
    private final BehaviorSubject<Circle> circleSubject = BehaviorSubject.create();

    private final BehaviorSubject<List<Place>> placesSubject = BehaviorSubject.create();

    private final BehaviorSubject<List<Notification>> notificationsSubject = BehaviorSubject.create();

    private Context context;

    private CircleRepository circleSync;

    private PersonRepository personSync;

    private PlaceRepository placesSync;

    private NotificationRepository notificationsSync;


    private DataManager(Context context) {
        this.context = context;

        circleSync = new CircleRepository(this.context);
        // Each subject is subscribed to its stream before the load call that follows for that
        // repository.
        circleSync.observeCircles().observeOn(AndroidSchedulers.mainThread()).subscribe(circleSubject);

        personSync = new PersonRepository(this.context);
        circleSync.loadCircleFromDb();
        circleSync.fetchCircles();

        placesSync = new PlaceRepository(this.context);
        placesSync.observePlaces().observeOn(AndroidSchedulers.mainThread()).subscribe(placesSubject);
        placesSync.publishStoredPlaces();

        notificationsSync = new NotificationRepository(this.context);
        notificationsSync.observeNotifications().observeOn(AndroidSchedulers.mainThread()).subscribe(notificationsSubject);
        notificationsSync.loadNotifications();
    }

    public static DataManager getInstance(Context c) {
        if (instance == null) {
            instance = new DataManager(c);
        }
        return instance;
    }

    /**
     * Drops the instance once its circle stream has ended in an error, so the next getInstance
     * builds a fresh one.
     */
    public static void dropInstance() {
        instance = null;
    }

    public Observable<Person> getPersonUpdates () {
        // asObservable hides the subject, so callers can subscribe but cannot push values into it.
        return personUpdates.asObservable();
    }

    public Observable<Circle> getCircle() {
        return circleSubject.asObservable();
    }

    public Observable<List<Place>> getPlaces() {
        return placesSubject.asObservable();
    }

    public Observable<List<Notification>> getNotifications() {
        return notificationsSubject.asObservable();
    }

    /**
     * Starts refreshes in all three repositories; results arrive through the subjects, not as a
     * return value.
     */
    public void syncAll() {
        circleSync.fetchCircles();
        placesSync.refreshPlaces();
        notificationsSync.refreshNotifications();
    }

    public void syncCircle () {
        circleSync.fetchCircles();
    }

    public void syncPlaces () {
        placesSync.refreshPlaces();
    }

    public void syncNotifications () {
        notificationsSync.refreshNotifications();
    }

}
