/*
 * Exercises the storage layer under Robolectric: CircleRepository, PlaceRepository with
 * PlaceObserver, NotificationRepository, the shared database helper and DataManager's published
 * streams. Two tests sign in through AppHarness and use DataManager's sync calls, one of them also
 * driving the API client directly to build a family on the server. The rest build unsaved dao
 * objects with the static helpers at the bottom, feed them straight into repository methods and
 * count rows per table through getDao. Each test starts from the context AppHarness.reset()
 * returns in setUp.
 */
package fi.valtavo.perheturva.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.database.dao.PlacePerson;
import fi.valtavo.perheturva.database.dao.SentInvite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = AppHarness.reset();
    }

    /**
     * The job: the stored circle is published at once and the server's after it; fetched places
     * come with the members there.
     */
    @Test
    public void dataManagerPublishesStoredThenFetchedCircleAndPlaces() {
        // Bert signs in first and his number, token and id are kept; signing Anna in afterwards
        // leaves her token and id in Prefs, so Anna is the device user for the rest of the test.
        String bertNumber = AppHarness.signIn(context, "Bert");
        String bertToken = Prefs.getToken(context);
        String bertId = Prefs.getOwnId(context);
        AppHarness.signIn(context, "Anna");
        String token = Prefs.getToken(context);
        ApiClient api = ApiClient.create(context).setAuthenticated(true);
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName("Koti");
        // Bert goes into the request by phone number only, with a null server id.
        request.addMembersFromPersons(Arrays.asList(person(null, "Bert", bertNumber)));
        api.createFamily(token, request).toBlocking().first();
        String inviteId = api.getInvites(bertToken).toBlocking().first().getInvites().get(0).getId();
        // Once Bert accepts, the circle has two members, hence the "/2" in both expected names.
        api.acceptInvite(bertToken, inviteId).toBlocking().first();
        api.addPlace(token, place(null, "Koulu")).toBlocking().first();
        Map<String, String> status = new HashMap<String, String>();
        status.put("lat", "60.17");
        status.put("lon", "24.94");
        // Bert's status is at 60.17, 24.94, the coordinates place() gives every place, so the
        // server counts him at Koulu; Anna posts no status.
        api.updateStatus(bertToken, status).toBlocking().first();
        // The circle is stored as "Koti" and only then renamed on the server, so the stored and
        // fetched copies differ and the order of the two publishes can be checked.
        new CircleRepository(context).saveCircle(api.getCircle(token).toBlocking().first());
        api.renameCircle(token, "Mökki").toBlocking().first();

        DataManager manager = DataManager.getInstance(context);
        final List<String> circles = new ArrayList<String>();
        final List<List<Place>> places = new ArrayList<List<Place>>();
        manager.getCircle().subscribe(c -> circles.add(c.getName() + "/" + c.getMembers().size()));
        manager.getPlaces().subscribe(p -> places.add(p));
        // getCircle must publish twice: the stored "Koti" first, then the fetched "Mökki".
        AppHarness.await(() -> circles.size() == 2);
        assertEquals(Arrays.asList("Koti/2", "Mökki/2"), circles);

        // Places are published once, after syncPlaces, and the fetched place already carries Bert
        // among its people.
        manager.syncPlaces();
        AppHarness.await(() -> places.size() == 1);
        assertEquals("Koulu", places.get(0).get(0).getName());
        assertEquals("Bert", places.get(0).get(0).getPeople().get(0).getName());
        PersonRepository persons = new PersonRepository(context);
        PlaceRepository placeRepository = new PlaceRepository(context);
        assertEquals("Koulu", placeRepository.getPlaceForPerson(persons.getPerson(bertId)).getName());
        // Anna, the signed-in person getSelf returns, posted no location, so no place is linked to
        // her.
        assertNull(placeRepository.getPlaceForPerson(persons.getSelf()));
    }

    /**
     * saveCircle upserts by server id, drops members missing from the fetch, replaces invites,
     * keeps the address for unchanged coordinates and geocodes new ones.
     */
    @Test
    public void saveCircleUpsertsPrunesAndKeepsAddressForUnchangedCoordinates() throws Exception {
        CircleRepository circles = new CircleRepository(context);
        Person anna = located("a", 60.0, 24.0);
        anna.setAddress("Kotikatu 1");
        circles.saveCircle(circle("c", "Koti", "i1", anna, person("b", "Bert", "2")));
        Thread.sleep(5);
        // Second fetch of circle "c": renamed, invite i2 instead of i1, Bert left out and Anna at
        // the same coordinates with no address. Expected: still one circle and one person, Anna
        // keeps "Kotikatu 1", and only invite i2 remains.
        Circle saved = circles.saveCircle(circle("c", "Mökki", "i2", located("a", 60.0, 24.0)));
        assertEquals(1, circles.getDao(Circle.class).countOf());
        assertEquals("Mökki", saved.getName());
        assertEquals(1, circles.getDao(Person.class).countOf());
        assertEquals("Kotikatu 1", saved.getMembers().iterator().next().getAddress());
        assertEquals(1, saved.getInvites().size());
        assertEquals("i2", saved.getInvites().iterator().next().getServerId());

        // Moving Anna from 60.0, 24.0 to 61.0, 25.0 makes saveCircle look the address up again;
        // the test expects the address_not_found string as the result.
        saved = circles.saveCircle(circle("c", "Mökki", "i2", located("a", 61.0, 25.0)));
        assertEquals(context.getString(R.string.address_not_found),
            saved.getMembers().iterator().next().getAddress());
    }

    /**
     * Two fetches saved at once, as the family screen's first fetch and first refresh are, store
     * one circle with its members.
     */
    @Test
    public void overlappingSavesStoreOneCircleWithItsMembers() throws Exception {
        CircleRepository circles = new CircleRepository(context);
        // A supplier, so each save gets its own Circle and Person objects instead of sharing
        // instances across threads.
        Supplier<Circle> fetched = () -> circle("c", "Koti", "i", person("a", "Anna", "1"), person("b", "Bert", "2"));
        // Twenty rounds of a second thread racing the main one; each round must end with one
        // circle of two members, and deleteCircle clears it before the next round.
        for (int round = 0; round < 20; round++) {
            Thread other = new Thread(() -> circles.saveCircle(fetched.get()));
            other.start();
            circles.saveCircle(fetched.get());
            other.join();
            assertEquals(1, circles.getDao(Circle.class).countOf());
            assertEquals(2, circles.getLatestCircle().getMembers().size());
            circles.deleteCircle();
        }
    }

    /** loadCircleFromDb publishes the stored circle only when exactly one is stored. */
    @Test
    public void loadCircleFromDbPublishesOnlyASingleCircle() {
        CircleRepository circles = new CircleRepository(context);
        final List<String> published = new ArrayList<String>();
        circles.observeCircles().subscribe(c -> published.add(c.getName()));
        // saveCircle itself publishes nothing here. Trace: the first load finds no circle and
        // publishes nothing, the second finds only c1 and publishes "Koti", the third finds c1 and
        // c2 and publishes nothing, so the list ends as ["Koti"].
        circles.loadCircleFromDb();
        circles.saveCircle(circle("c1", "Koti", null));
        circles.loadCircleFromDb();
        circles.saveCircle(circle("c2", "Mökki", null));
        circles.loadCircleFromDb();
        assertEquals(Arrays.asList("Koti"), published);
    }

    /**
     * A place fetch upserts places by server id, refreshes the links it lists and prunes places
     * and links missing from it; the lookups attach the people.
     */
    @Test
    public void placeFetchPrunesPlacesAndLinksMissingFromIt() throws Exception {
        Person bert = person("b", "Bert", "2");
        new CircleRepository(context).saveCircle(circle("c", "Koti", null, person("a", "Anna", "1"), bert));
        PlaceRepository places = new PlaceRepository(context);
        PlaceObserver observer = new PlaceObserver(places);
        final List<List<Place>> published = new ArrayList<List<Place>>();
        places.observePlaces().subscribe(p -> published.add(p));
        // First fetch: p1 with users a and b, p2 with none. Both places are published, p1 is
        // linked to both people, and Bert's lookup gives Koulu.
        observer.onNext(Arrays.asList(place("p1", "Koulu", "a", "b"), place("p2", "Kauppa")));
        assertEquals(2, published.get(0).size());
        assertEquals(2, places.getPlace("p1").getPeople().size());
        assertEquals("Koulu", places.getPlaceForPerson(bert).getName());

        Thread.sleep(5);
        // Second fetch lists only p1, renamed, with only user a. p2 and the p1-Bert link are
        // pruned, leaving one place and one link, and the publish holds one place whose only
        // person is Anna.
        observer.onNext(Arrays.asList(place("p1", "Lukio", "a")));
        assertEquals(1, published.get(1).size());
        assertEquals("Anna", published.get(1).get(0).getPeople().get(0).getName());
        assertEquals(1, places.getDao(Place.class).countOf());
        assertEquals(1, places.getDao(PlacePerson.class).countOf());
        Place school = places.getPlace("p1");
        assertEquals("Lukio", school.getName());
        assertEquals(1, school.getPeople().size());
        assertEquals("Anna", school.getPeople().get(0).getName());
        // A Person with only server id "a" set still finds the place, so the lookup goes by server
        // id, not by the saved object or its name.
        assertEquals("Lukio", places.getPlaceForPerson(person("a", null, null)).getName());
        assertNull(places.getPlaceForPerson(bert));
    }

    /** An empty server list (a new family's) prunes the stored notifications and publishes none. */
    @Test
    public void emptyNotificationListClearsStoredOnes() throws Exception {
        // Anna is signed in with no family, so the server's notification list is empty.
        AppHarness.signIn(context, "Anna");
        Notification left = new Notification();
        left.setNotificationTimestamp(new Date(1000000L));
        // One notification is stored locally first so the empty fetch has something to prune.
        new NotificationRepository(context).saveNotification(left);
        DataManager manager = DataManager.getInstance(context);
        final List<List<Notification>> published = new ArrayList<List<Notification>>();
        manager.getNotifications().subscribe(n -> published.add(n));
        manager.syncNotifications();
        // Two publishes are awaited; the second, from the empty server list, must be empty and
        // leave no rows.
        AppHarness.await(() -> published.size() == 2);
        assertTrue(published.get(1).isEmpty());
        assertEquals(0, new NotificationRepository(context).getDao(Notification.class).countOf());
    }

    /** clearDatabase empties every table. */
    @Test
    public void clearDatabaseEmptiesEveryTable() throws Exception {
        CircleRepository circles = new CircleRepository(context);
        circles.saveCircle(circle("c", "Koti", "i1", person("a", "Anna", "1")));
        new PlaceObserver(new PlaceRepository(context)).savePlaces(Arrays.asList(place("p1", "Koulu", "a")));
        Notification notification = new Notification();
        notification.setMemberName("Anna");
        new NotificationRepository(context).saveNotification(notification);
        // After the saves above, each of these six tables holds exactly one row: circle c, person
        // a, invite i1, place p1, the p1-a link and the notification.
        Class<?>[] tables = {Circle.class, Person.class, SentInvite.class, Place.class, PlacePerson.class,
            Notification.class};
        for (Class<?> table : tables) {
            assertEquals(table.getSimpleName(), 1, circles.getDao(table).countOf());
        }
        BaseRepository.databaseHelper.clearDatabase();
        for (Class<?> table : tables) {
            assertEquals(table.getSimpleName(), 0, circles.getDao(table).countOf());
        }
    }

    /**
     * Builds an unsaved circle; invites is always a list, empty when inviteId is null and
     * otherwise one SentInvite carrying that server id.
     */
    private static Circle circle(String id, String name, String inviteId, Person... members) {
        Circle circle = new Circle();
        circle.setServerId(id);
        circle.setName(name);
        circle.setMembers(Arrays.asList(members));
        List<SentInvite> invites = new ArrayList<SentInvite>();
        if (inviteId != null) {
            SentInvite invite = new SentInvite();
            invite.setServerId(inviteId);
            invites.add(invite);
        }
        circle.setInvites(invites);
        return circle;
    }

    /**
     * Always named "Anna" with number "1"; only the server id and coordinates vary.
     */
    private static Person located(String id, double lat, double lon) {
        Person person = person(id, "Anna", "1");
        person.setLatitude(lat);
        person.setLongitude(lon);
        return person;
    }

    private static Person person(String id, String name, String number) {
        Person person = new Person();
        person.setServerId(id);
        person.setName(name);
        person.setPhoneNumber(number);
        return person;
    }

    /**
     * Every place sits at 60.17, 24.94, where Bert posts his status in the first test; users holds
     * person server ids, which a place fetch turns into PlacePerson links.
     */
    private static Place place(String id, String name, String... users) {
        Place place = new Place();
        place.setUsers(Arrays.asList(users));
        place.setServerId(id);
        place.setName(name);
        place.setLatitude(60.17);
        place.setLongitude(24.94);
        return place;
    }
}
