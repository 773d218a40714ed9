/*
 * Exercises ApiClient end to end against the service that AppHarness runs, then checks how the
 * client handles refusals and network failures. Helpers register and verify accounts through the
 * same client. They also turn a blocking call into its result or its HTTP status, and point the
 * family.service.url property at a dead port; each test that does this puts the property back to
 * AppHarness.service().url() in a finally block. The first test takes one family through creation,
 * invites, admin rights, statuses, places, notifications, removal and leaving. The other tests
 * cover logout after a refused token, network toasts, and ApiErrorFactory's kinds and codes.
 */
package fi.valtavo.perheturva.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.activities.LoginActivity;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.api.models.InvitesResponse;
import fi.valtavo.perheturva.api.models.RegistrationVerificationResponse;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.models.Invite;
import fi.valtavo.perheturva.sync.CircleRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import rx.Observable;

/**
 * The app's API client against the family-service stand-in, and the error paths it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Each test starts from AppHarness.reset() and a fresh plain Activity, which is the
        // Context for every client and records any activity the client starts.
        AppHarness.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ApiClient api() {
        // A new client is built on every use, so a client made after pointAtClosedPort has changed
        // the URL property is the one the network tests call.
        return ApiClient.create(activity);
    }

    /** Registers and verifies a number through the client, as the SMS link does. */
    private RegistrationVerificationResponse account(String name, String number) {
        // Registration must answer 200 before the SMS is read; the code is everything after the
        // first '=' in the last SMS sent to that number, e.g. "x=42" gives "42".
        assertEquals(200, api().register(name, number, false).toBlocking().first().getStatus());
        String sms = AppHarness.service().lastSms(number);
        return api().verifyRegistration(number, sms.substring(sms.indexOf('=') + 1))
                .toBlocking().first();
    }

    private static <T> T get(Observable<T> call) {
        // Blocks for the first item; a refusal is thrown as RetrofitError and fails the test.
        return call.toBlocking().first();
    }

    /** The status the call got: 200, or the refusal's code. */
    private static int status(Observable<?> call) {
        try {
            // Any item counts as 200; a refusal's code is read from the HTTP response the error
            // carries.
            call.toBlocking().first();
            return 200;
        } catch (RetrofitError e) {
            return e.getResponse().getStatus();
        }
    }

    /** Points ApiConfig's setting at a loopback port nothing listens on. */
    private static void pointAtClosedPort() throws Exception {
        // Port 0 makes the OS pick a free port, and closing the socket at once leaves nothing
        // listening there, so connections are refused.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("family.service.url",
                "http://127.0.0.1:" + socket.getLocalPort() + "/mm");
        socket.close();
    }

    private static Person member(Circle circle, String id) {
        // Linear search by server id; returns null when no member has it.
        for (Person person : circle.getMembers()) {
            if (person.getServerId().equals(id)) {
                return person;
            }
        }
        return null;
    }

    @Test
    public void clientCallsReachTheServiceAndReadItsAnswers() {
        // The version is read while set to 7 and put back to 1 before the assertion, so the
        // service is restored even if the check fails.
        AppHarness.service().setLatestVersion(7);
        int latest = get(api().getLatestVersion()).getVersion();
        AppHarness.service().setLatestVersion(1);
        assertEquals(7, latest);

        String aNumber = AppHarness.newNumber();
        String bNumber = AppHarness.newNumber();
        RegistrationVerificationResponse a = account("Aino", aNumber);
        RegistrationVerificationResponse b = account("Bea", bNumber);
        // The tokens identify the caller in every later call: ta acts as Aino and tb as Bea.
        String ta = a.clientToken;
        String tb = b.clientToken;

        Person invited = new Person();
        invited.setName("Bea");
        invited.setPhoneNumber(bNumber);
        // Naming Bea's number in the request gives her a pending invite to "Koti", not membership,
        // as the invite read below shows.
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName("Koti");
        request.addMembersFromPersons(Arrays.asList(invited));
        assertNotNull(get(api().createFamily(ta, request)).circleId);

        InvitesResponse invites = get(api().getInvites(tb));
        // A number never in a family is not a previous user; after Bea is removed at the end this
        // turns true.
        assertFalse(invites.isPrevious_user());
        Invite invite = invites.getInvites().get(0);
        assertEquals("Koti", invite.getFamilyName());
        assertEquals("Aino", invite.getInvitingPersonName());
        assertEquals(aNumber, invite.getInviteUsers().get(0).getNumber());
        get(api().acceptInvite(tb, invite.getId()));

        get(api().renameCircle(ta, "Perhe"));
        get(api().setUserAdmin(ta, b.ownId, true));
        get(api().sendInvite(ta, "+358401112223", "Cecilia"));
        // After the rename, Bea's admin grant and Cecilia's invite, the circle shows the new name
        // and one pending invite, whose server id is then used to withdraw it.
        Circle circle = get(api().getCircle(ta));
        assertEquals("Perhe", circle.getName());
        assertEquals("Cecilia", circle.getInvites().iterator().next().getName());
        get(api().removeInvite(ta, circle.getInvites().iterator().next().getServerId()));

        Place school = new Place();
        school.setName("Koulu");
        school.setLatitude(60.17);
        school.setLongitude(24.94);
        String placeId = get(api().addPlace(ta, school)).placeId;
        get(api().setPlaceNotifications(ta, placeId, true, true));
        // Status values travel as strings: "0.5" must come back as a battery level of 0.5 and "12"
        // as an accuracy of 12.
        Map<String, String> status = new HashMap<String, String>();
        status.put("lat", "60.1705");
        status.put("lon", "24.9401");
        status.put("battery", "0.5");
        status.put("accuracy", "12");
        status.put("location_sharing", "true");
        get(api().updateStatus(tb, status));
        get(api().updateAccountName(tb, "Bertta"));
        get(api().renamePlace(ta, placeId, "Lukio"));

        // Read again after the status, name and place changes, to check that each one reached the
        // server's circle.
        circle = get(api().getCircle(ta));
        assertTrue(circle.getInvites().isEmpty());
        Person bea = member(circle, b.ownId);
        assertEquals("Bertta", bea.getName());
        assertEquals(bNumber, bea.getPhoneNumber());
        assertTrue(bea.isAdmin() && bea.isLocationSharing());
        assertEquals(60.1705, bea.getLatitude(), 1e-9);
        assertEquals(24.9401, bea.getLongitude(), 1e-9);
        assertEquals(0.5, bea.getBatteryLevel(), 1e-9);
        assertEquals(12, bea.getAccuracy(), 1e-9);
        // Update times are set when the status arrives, so they are only checked to be within a
        // minute of the test's clock.
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(now - bea.getLocationUpdated().getTime()) < 60000);
        assertNotNull(bea.getUpdated());
        assertNotNull(bea.getBatteryUpdated());
        assertTrue(member(circle, a.ownId).isAdmin());
        // Aino never sent a status, so she has no latitude.
        assertNull(member(circle, a.ownId).getLatitude());

        // Bea's position (60.1705, 24.9401) is about 56 m from the place at (60.17, 24.94), and
        // the server lists her as the place's only user.
        List<Place> places = get(api().getPlaces(ta));
        assertEquals("Lukio", places.get(0).getName());
        assertTrue(places.get(0).isNotifyArrival() && places.get(0).isNotifyDeparture());
        assertEquals(Arrays.asList(b.ownId), places.get(0).getUsers());

        List<Notification> notes = get(api().getNotifications(ta));
        // Newest first: Bea entering the place, recorded with the names at that time ("Bea",
        // "Koulu", not the later "Bertta" or "Lukio"), then her joining.
        assertEquals("circle_enter_place", notes.get(0).getNotificationType());
        assertEquals("Bea", notes.get(0).getMemberName());
        assertEquals(placeId, notes.get(0).getPlaceId());
        assertEquals("Koulu", notes.get(0).getPlaceName());
        assertTrue(Math.abs(now - notes.get(0).getNotificationTimestamp().getTime()) < 60000);
        assertEquals("circle_joined", notes.get(1).getNotificationType());
        assertEquals(b.ownId, notes.get(1).getMemberId());

        get(api().deletePlace(ta, placeId));
        // Deleting the only place leaves the list empty.
        assertTrue(get(api().getPlaces(ta)).isEmpty());

        get(api().removeUser(ta, b.ownId));
        // Removing Bea adds a circle_removed notification, marks her number as a previous user and
        // leaves Aino the only member.
        assertEquals("circle_removed", get(api().getNotifications(ta)).get(0).getNotificationType());
        assertTrue(get(api().getInvites(tb)).isPrevious_user());
        assertEquals(1, get(api().getCircle(ta)).getMembers().size());
        get(api().leaveCircle(ta));
        // Once the last member leaves, fetching the circle is refused with 404.
        assertEquals(404, status(api().getCircle(ta)));
    }

    @Test
    public void unauthorizedLogsOutAndOtherRefusalsPassOn() {
        // signIn leaves the new account's token in Prefs; the account has no family yet, so the
        // circle fetch is a 404, a refusal that must not log out.
        String number = AppHarness.signIn(activity, "Aino");
        String token = Prefs.getToken(activity);
        assertEquals(404, status(api().getCircle(token)));
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName("Koti");
        get(api().createFamily(token, request));
        // The circle is saved locally so the later logout can be seen to clear it.
        CircleRepository circles = new CircleRepository(activity);
        circles.saveCircle(get(api().getCircle(token)));
        assertNotNull(circles.getLatestCircle());
        // A second family for the same account is refused with 409, and like the 404 it starts no
        // activity.
        assertEquals(409, status(api().createFamily(token, request)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        get(api().deleteAccount(token));
        // After the account is deleted, the refused call completes with no items instead of
        // throwing; the checks below show it also cleared the token and the stored circle and
        // started LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(api().getCircle(token).toList().toBlocking().single().isEmpty());
        assertNull(Prefs.getToken(activity));
        assertNull(circles.getLatestCircle());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Refused again with no circle stored, from a client made outside any screen: login too.
        Context app = activity.getApplicationContext();
        // A client built from the application context has no activity to start from, so the login
        // intent must carry FLAG_ACTIVITY_NEW_TASK and is recorded on the Application.
        assertTrue(ApiClient.create(app).getInvites(token).toList().toBlocking().single().isEmpty());
        login = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The account is gone, so its number may register again.
        assertEquals(200, status(api().register("Aino", number, false)));
    }

    @Test
    public void networkFailureToastsUnlessSilent() throws Exception {
        // The finally block restores the service URL so later tests reach the service again.
        pointAtClosedPort();
        try {
            RetrofitError error = null;
            try {
                // Besides showing a toast, the client still passes the NETWORK error to the
                // caller.
                api().getInvites("token").toBlocking().first();
            } catch (RetrofitError e) {
                error = e;
            }
            assertEquals(RetrofitError.Kind.NETWORK, error.getKind());
            // The toast is posted to the main looper, so the looper is run before the text is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(fi.valtavo.perheturva.R.string.error_network),
                    ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            ShadowToast.reset();
            // The client from setAuthenticated(true) fails in the same way, here caught by
            // onErrorReturn, but must show no toast.
            assertNull(api().setAuthenticated(true).getNotifications("token")
                    .onErrorReturn(e -> null).toBlocking().first());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            System.setProperty("family.service.url", AppHarness.service().url());
        }
    }

    @Test
    public void apiErrorFactoryKindsAndStatusCodes() throws Exception {
        ApiErrorFactory factory = ApiErrorFactory.create();
        String number = AppHarness.newNumber();
        // This number is now registered and verified, so registering it again is refused with 422.
        account("Aino", number);
        assertApiError(factory, ErrorKind.HTTP, 422, api().register("Aino", number, false));
        String other = AppHarness.newNumber();
        // Three registrations of the other, unverified number succeed; the fourth is refused with
        // 429.
        for (int i = 0; i < 3; i++) {
            api().register("Bea", other, false).toBlocking().first();
        }
        assertApiError(factory, ErrorKind.HTTP, 429, api().register("Bea", other, false));
        // Verifying with this fixed code is refused with 404.
        assertApiError(factory, ErrorKind.HTTP, 404, api().verifyRegistration(other, "000000"));

        pointAtClosedPort();
        try {
            // With no HTTP response, the factory reports NETWORK with status -1.
            assertApiError(factory, ErrorKind.NETWORK, -1, api().getLatestVersion());
        } finally {
            System.setProperty("family.service.url", AppHarness.service().url());
        }
        // An unexpected error carries no response either, so its code is -1, yet its kind is
        // reported as HTTP.
        ApiError unexpected = factory.toApiError(
                RetrofitError.unexpectedError("url", new IllegalStateException()));
        assertEquals(ErrorKind.HTTP, unexpected.kind);
        assertEquals(-1, unexpected.statusCode);
    }

    private static void assertApiError(ApiErrorFactory factory, ErrorKind kind, int statusCode,
                                       Observable<?> call) {
        // Fails with "no error" if the call succeeds; otherwise maps the thrown RetrofitError and
        // compares its kind and code.
        try {
            call.toBlocking().first();
            throw new AssertionError("no error");
        } catch (RetrofitError e) {
            ApiError error = factory.toApiError(e);
            assertEquals(kind, error.kind);
            assertEquals(statusCode, error.statusCode);
        }
    }
}
