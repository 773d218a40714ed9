/*
 * Exercises MainActivity's map page, family list page, invites, place adding, periodic sync and
 * session ends under Robolectric, against the service AppHarness provides. family() builds the
 * shared fixture through ApiClient: Bertta and Aino sign in, Aino creates Virtaset and invites
 * Bertta, who accepts, then positions are reported and two places are added. The fields keep both
 * tokens, Bertta's id and number and the circle id, and Prefs is left signed in as Aino. Map state
 * is read from the GoogleMap held by MapFragment, whose markers, camera update and click listener
 * the helpers inspect, partly by reflection. Timed behaviour is advanced with idle(minutes), and
 * get() blocks on each API call.
 */
package fi.valtavo.perheturva.activities;

import static fi.valtavo.perheturva.AppHarness.await;
import static fi.valtavo.perheturva.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.fragments.MapFragment;
import fi.valtavo.perheturva.sync.CircleRepository;
import fi.valtavo.perheturva.sync.PlaceRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The family screen against the family-service stand-in: map, member list and inviting, adding a
 * place, background sync and session ends. Legacy graphics: a bitmap tells what was drawn on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MainActivityTest {

    private Context context;
    /**
     * Aino's token; Aino is the admin who created the family.
     */
    private String token;
    /**
     * Bertta's token, her server id and her phone number.
     */
    private String tokenB;
    private String idB;
    private String numberB;
    /**
     * Id of the Virtaset circle, kept so Prefs can be restored after AppHarness.reset().
     */
    private String circleId;

    @Before
    public void setUp() {
        context = AppHarness.reset();
        // Lets contact picks on the family list resolve through ContactPickProvider.
        Robolectric.buildContentProvider(ContactPickProvider.class).create(android.provider.ContactsContract.AUTHORITY);
    }

    @Test
    public void mapShowsStoredThenFetchedFamily() throws Exception {
        family();
        // the family as last synced, since renamed on the server
        new CircleRepository(context).saveCircle(get(api().getCircle(token)));
        // Places are stored locally too, so the map can draw them before any fetch.
        for (Place place : get(api().getPlaces(token))) {
            new PlaceRepository(context).savePlace(place);
        }
        get(api().renameCircle(token, "Virtaset-Koskiset"));
        // Only created, not started, so the subscription below sees the stored circle before the
        // fetch replaces it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        List<String> names = new ArrayList<>();
        // Records every emitted circle name. "Virtaset" first proves the stored copy was shown
        // before the renamed one arrived.
        DataManager.getInstance(context).getCircle().subscribe(circle -> names.add(circle.getName()));
        MainActivity a = controller.start().postCreate(null).resume().visible().get();
        GoogleMap map = map(a);
        // Four markers: Aino, Bertta, Koulu and Kauppa.
        await(() -> names.contains("Virtaset-Koskiset") && map.getMarkers().size() == 4);
        assertEquals("Virtaset", names.get(0));
        assertEquals("Virtaset-Koskiset", a.getActionBar().getTitle());
        // the own icon follows this device's sharing setting (on), not the server's (off)
        assertMarker(map, "Aino", "map_pointer_non_favorite", 6);
        assertMarker(map, "Bertta", "map_pointer_favorite_nolocation", 6);
        // Places are anchored 12 px above their foot and members 6 px.
        assertMarker(map, "Koulu", "pointer_place_selected", 12);
        assertMarker(map, "Kauppa", "map_place", 12);
        assertEquals(new LatLng(60.17, 24.94), marker(map, "Aino").getPosition());
        // The bounds span the two members only: latitude 60.17 (Aino) to 60.20 (Bertta), longitude
        // 24.90 (Bertta) to 24.94 (Aino). Kauppa at 60.10, 24.80 and Koulu at 60.2001 fall
        // outside.
        assertEquals(new LatLng(60.17, 24.90), map.getCameraUpdate().getBounds().southwest);
        assertEquals(new LatLng(60.20, 24.94), map.getCameraUpdate().getBounds().northeast);
        assertEquals(70, map.getCameraUpdate().getPadding());

        // The locate button centres the camera on Aino's position.
        a.findViewById(R.id.locate_myself).performClick();
        assertEquals(new LatLng(60.17, 24.94), map.getCameraUpdate().getTarget());
        // Taps go through the map's listener: a member opens PersonActivity with that member's id,
        // and a place opens PlaceActivity.
        tap(map, "Bertta");
        assertEquals(idB, started(a, PersonActivity.class).getStringExtra("personServerId"));
        tap(map, "Koulu");
        String placeId = started(a, PlaceActivity.class).getStringExtra("placeServerId");
        assertEquals("Koulu", new PlaceRepository(context).getPlace(placeId).getName());
    }

    @Test
    public void mapZoomsToOnePointWhenTogether() {
        family();
        // Aino moves to within 0.00005° of Bertta (60.20, 24.90), so the members share one point
        // and the camera zooms to it at 16 instead of fitting bounds.
        status(token, 60.20005, 24.90005);
        GoogleMap map = map(start());
        await(() -> map.getCameraUpdate() != null);
        assertEquals(16f, map.getCameraUpdate().getZoom(), 0);
        assertEquals(60.2, map.getCameraUpdate().getTarget().latitude, 0.001);
        // on one latitude but far apart east to west: the camera fits them both
        status(token, 60.20005, 24.95);
        // Resetting and deleting the stored circle makes the next start fetch the new positions.
        AppHarness.reset();
        new CircleRepository(context).deleteCircle();
        GoogleMap spread = map(start());
        await(() -> spread.getCameraUpdate() != null);
        // Now 0.05° apart east to west, so bounds are used and their east edge is Aino's
        // longitude, 24.95.
        assertEquals(24.95, spread.getCameraUpdate().getBounds().northeast.longitude, 0.001);
    }

    @Test
    public void familyListFollowsTabsRefreshesAndOpensPerson() {
        family();
        get(api().sendInvite(token, "+358401112223", "Cecilia"));
        // The invite is sent before start so it is fetched with the family.
        MainActivity a = start();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Choosing tab 1 also moves the pager.
        a.getActionBar().setSelectedNavigationItem(1);
        assertEquals(1, pager.getCurrentItem());
        ViewGroup list = (ViewGroup) a.findViewById(R.id.peopleList);
        // Ten texts: name, address and time for each of the two members, name, number and status
        // for the invite, and the footer. The wait lasts until the address lookup has given its
        // result.
        await(() -> texts(list).size() == 10 && texts(list).get(1).equals("Address not found"));
        List<String> texts = texts(list);
        // Times change from run to run, so any text of the form word, two digits, word, number.two
        // digits is replaced by "(time)".
        texts.replaceAll(text -> text.matches("\\S+ \\d\\d \\S+ \\d+\\.\\d\\d") ? "(time)" : text);
        assertEquals(Arrays.asList("Aino", "Address not found", "(time)", "Bertta", "Address not found", "(time)",
            "Cecilia", "+358401112223", "Invitation pending", "Add member"), texts);

        get(api().updateAccountName(tokenB, "Bertta K"));
        // A raw pull: every event has time 0, x=10, and y runs from 10 to 400.
        View refresh = a.findViewById(R.id.refreshLayout);
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        await(() -> texts(list).contains("Bertta K"));
        // Child 0 is Aino, so child 1 is Bertta's row.
        list.getChildAt(1).performClick();
        assertEquals(idB, started(a, PersonActivity.class).getStringExtra("personServerId"));
        // Paging back also selects tab 0.
        pager.setCurrentItem(0);
        assertEquals(0, a.getActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void adminInvitesPickedContactAndRevokes() {
        family();
        // Aino is admin here, so the list has the add-member footer.
        MainActivity a = listed();
        ViewGroup list = (ViewGroup) a.findViewById(R.id.peopleList);
        // The confirm dialog already shows the local number as +358401112223.
        AlertDialog confirm = pick(a, "Cecilia", "040 111 2223");
        assertEquals("Cecilia", shadowOf(confirm).getTitle());
        assertEquals("+358401112223", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> texts(list).contains("+358401112223"));
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, get(api().getCircle(token)).getInvites().size());

        // Child 2 is the invite row, after the two members.
        list.getChildAt(2).findViewById(R.id.delete_button).performClick();
        await(() -> !texts(list).contains("+358401112223"));
        assertEquals("Invitation cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(get(api().getCircle(token)).getInvites().isEmpty());
    }

    @Test
    public void inviteCancelledBusyOrRefusedAndMemberCannotEdit() {
        family();
        MainActivity a = listed();
        AlertDialog confirm = pick(a, "Cecilia", "0401112223");
        // Cancelling closes the dialog and hides its positive button.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(confirm.isShowing());
        assertEquals(View.GONE, confirm.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // while an invite is on its way, confirming another sends nothing
        a.isSendingInvite = true;
        pick(a, "Cecilia", "0401112223").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        a.isSendingInvite = false;
        // a member's number is refused by the server
        pick(a, "Bertta", numberB).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Could not send the invitation.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isSendingInvite);
        assertTrue(get(api().getCircle(token)).getInvites().isEmpty());

        // Bertta is no admin: no add-member footer, no invite removal, no add-place button
        get(api().sendInvite(token, "+358401112223", "Cecilia"));
        // After the reset the app is signed in as Bertta through her token and id.
        AppHarness.reset();
        Prefs.setToken(tokenB, context);
        Prefs.setOwnId(idB, context);
        MainActivity b = listed();
        ViewGroup list = (ViewGroup) b.findViewById(R.id.peopleList);
        await(() -> texts(list).contains("Invitation pending"));
        assertFalse(texts(list).contains("Add member"));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.delete_button).getVisibility());
        // A non-admin sees no add-place button.
        assertEquals(View.GONE, b.findViewById(R.id.add_place).getVisibility());
        // made admin while the list is shown she may revoke the invite; no longer admin, she may not
        get(api().setUserAdmin(token, idB, true));
        // Two minutes of looper time bring the next refresh, which picks up the changed admin flag
        // while the list stays shown.
        idle(2);
        await(() -> texts(list).contains("Add member"));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.delete_button).getVisibility());
        get(api().setUserAdmin(token, idB, false));
        idle(2);
        await(() -> !texts(list).contains("Add member"));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.delete_button).getVisibility());
    }

    @Test
    public void adminAddsPlaceFromMap() {
        family();
        MainActivity a = start();
        View addPlace = a.findViewById(R.id.add_place);
        // The button becomes visible only once Aino's admin status is known.
        await(() -> addPlace.getVisibility() == View.VISIBLE);
        addPlace.performClick();
        // PlaceActivity is built from the intent the button started.
        PlaceActivity p = Robolectric.buildActivity(PlaceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        p.findViewById(R.id.place_action_button).performClick();
        // An empty name is refused before anything is sent.
        assertEquals("The name cannot be empty.", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.place_name_edit)).setText("Mökki");
        ((Switch) p.findViewById(R.id.place_checkout_switch)).setChecked(false);
        p.findViewById(R.id.place_action_button).performClick();
        await(() -> marker(map(a), "Mökki") != null);
        // Saving brings MainActivity back with CLEAR_TOP, and the new marker appears on the map
        // that is already open.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(p, MainActivity.class).getFlags());
        Place saved = get(api().getPlaces(token)).stream()
            .filter(place -> place.getName().equals("Mökki")).findFirst().get();
        // The saved coordinates equal Aino's reported position, with arrival notices on and
        // departure notices off.
        assertEquals(Arrays.asList(60.17, 24.94, true, false), Arrays.asList(saved.getLatitude(),
            saved.getLongitude(), saved.isNotifyArrival(), saved.isNotifyDeparture()));
    }

    @Test
    public void syncRepeatsEveryTwoMinutesWhileShown() throws Exception {
        family();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        GoogleMap map = map(a);
        await(() -> map.getMarkers().size() == 4);
        // The new place is added at Bertta's coming position, so her next status puts her inside
        // it.
        place("Kirjasto", 60.30, 24.80);
        // Seconds apart from the stored "joined", as the server's times are in whole seconds.
        Thread.sleep(1100);
        status(tokenB, 60.30, 24.80);
        // The refresh due after two minutes brings the new place and Bertta's move.
        idle(2);
        await(() -> marker(map, "Kirjasto") != null && marker(map, "Bertta").getPosition().equals(new LatLng(60.30, 24.80)));
        List<String> types = new ArrayList<>();
        DataManager.getInstance(a).getNotifications().subscribe(list -> list.forEach(n -> types.add(n.getNotificationType())));
        // Bertta's move yields both a place-left and a place-entered notification.
        await(() -> types.contains("circle_leave_place") && types.contains("circle_enter_place"));

        // not shown: no refreshes
        controller.pause();
        // While paused, four minutes plus a short sleep bring no refresh, so Bertta's marker stays
        // at the old spot.
        status(tokenB, 60.10, 24.80);
        idle(4);
        Thread.sleep(300);
        idle(0);
        assertEquals(new LatLng(60.30, 24.80), marker(map, "Bertta").getPosition());

        // no longer in a family: the next refresh sends the user to login
        controller.resume();
        // Without a circle id, the refresh two minutes later starts login and closes the screen.
        Prefs.clearCircleId(context);
        idle(2);
        started(a, LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void circleGoneOrTokenRefusedEndsSession() {
        family();
        // Bertta, removed from the family by the admin: her circle is cleared
        Prefs.setToken(tokenB, context);
        // From here on the app runs as Bertta, the member whom Aino removes below.
        Prefs.setOwnId(idB, context);
        MainActivity b = start();
        await(() -> new CircleRepository(context).getLatestCircle() != null);
        get(api().removeUser(token, idB));
        // The refresh two minutes on sees the removal, clears the stored circle and circle id, and
        // sends Bertta to login.
        idle(2);
        await(() -> b.isFinishing() && new CircleRepository(context).getLatestCircle() == null);
        assertNull(Prefs.getCircleId(context));
        started(b, LoginActivity.class);
        // she creates a family of her own: the family screen shows it and stays
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName("Koskiset");
        // The new circle's id goes into Prefs, so the next family screen loads Koskiset.
        Prefs.setCircleId(get(api().createFamily(tokenB, request)).circleId, context);
        MainActivity again = listed();
        await(() -> "Koskiset".equals(again.getActionBar().getTitle()));
        assertFalse(again.isFinishing());

        // Aino's account gone on the server: its token gets 401 and the app logs out
        AppHarness.reset();
        // Aino's session is restored after the reset; her account is then deleted on the server.
        Prefs.setToken(token, context);
        Prefs.setCircleId(circleId, context);
        get(api().deleteAccount(token));
        // The first request with the deleted account's token clears it from Prefs and starts
        // login.
        MainActivity a = start();
        await(() -> Prefs.getToken(context) == null && shadowOf(a).peekNextStartedActivity() != null);
        started(a, LoginActivity.class);
    }

    /**
     * Bertta (by the school, not sharing) and the signed-in admin Aino (elsewhere, not sharing on
     * the server) in family Virtaset, with places Koulu (the school) and Kauppa.
     */
    private void family() {
        // Bertta signs in first; Aino's later sign-in leaves Prefs as Aino's.
        AppHarness.signIn(context, "Bertta");
        tokenB = Prefs.getToken(context);
        idB = Prefs.getOwnId(context);
        numberB = Prefs.getPhoneNumber(context);
        AppHarness.signIn(context, "Aino");
        token = Prefs.getToken(context);
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName("Virtaset");
        // Aino creates the family and is its admin.
        circleId = get(api().createFamily(token, request)).circleId;
        Prefs.setCircleId(circleId, context);
        get(api().sendInvite(token, numberB, "Bertta"));
        get(api().acceptInvite(tokenB, get(api().getInvites(tokenB)).getInvites().get(0).getId()));
        // Aino at 60.17, 24.94 and Bertta at 60.20, 24.90; Koulu lies 0.0001° from Bertta and
        // Kauppa far to the south-west.
        status(token, 60.17, 24.94);
        status(tokenB, 60.20, 24.90);
        place("Koulu", 60.2001, 24.9001);
        place("Kauppa", 60.10, 24.80);
    }

    private ApiClient api() {
        return ApiClient.create(context);
    }

    private void status(String token, double lat, double lon) {
        get(api().updateStatus(token, Map.of("lat", "" + lat, "lon", "" + lon, "location_sharing", "false")));
    }

    private void place(String name, double lat, double lon) {
        Place place = new Place();
        place.setName(name);
        place.setLatitude(lat);
        place.setLongitude(lon);
        // Fixture places notify on both arrival and departure; the sync test's notifications
        // depend on this.
        place.setNotifyArrival(true);
        place.setNotifyDeparture(true);
        get(api().addPlace(token, place));
    }

    private static MainActivity start() {
        // setup() runs the lifecycle up to visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The family screen on its list page, once the family is listed. */
    private static MainActivity listed() {
        MainActivity a = start();
        // Tab 1 is the family list.
        a.getActionBar().setSelectedNavigationItem(1);
        await(() -> texts(a.findViewById(R.id.peopleList)).contains("Bertta"));
        return a;
    }

    /** Taps the add-member footer and picks the contact: the confirm dialog shown. */
    private static AlertDialog pick(MainActivity a, String name, String number) {
        ViewGroup list = (ViewGroup) a.findViewById(R.id.peopleList);
        // The last child of the list is the add-member footer.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(ContactPickProvider.contact(name, number)));
        // The latest alert dialog is taken to be the confirm dialog the pick opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static GoogleMap map(MainActivity a) {
        // Page 0 is found under the tag FragmentPagerAdapter gives it, "android:switcher:<pager
        // id>:0".
        return ((MapFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")).getMap();
    }

    private static Marker marker(GoogleMap map, String title) {
        // Returns null when no marker has that title, so awaits can poll until one appears.
        return map.getMarkers().stream().filter(marker -> marker.getTitle().equals(title)).findFirst().orElse(null);
    }

    /** The marker's icon is drawn from the drawable and anchored the given pixels above its foot. */
    private static void assertMarker(GoogleMap map, String title, String icon, int above) throws Exception {
        Marker marker = marker(map, title);
        // Under legacy graphics a bitmap's description records what was drawn on it, including the
        // drawable's path, so the check looks for "/<icon> at".
        Bitmap bitmap = (Bitmap) field(marker.getIcon(), "bitmap");
        assertTrue(shadowOf(bitmap).getDescription(), shadowOf(bitmap).getDescription().contains("/" + icon + " at"));
        assertEquals(0.5f, marker.getAnchorU(), 0);
        // anchorV is (height − above) / height. For example, a 48 px bitmap with above = 6 gives
        // 42 / 48 = 0.875.
        assertEquals((bitmap.getHeight() - above) / (float) bitmap.getHeight(), marker.getAnchorV(), 0.001);
    }

    /** Taps the marker through the map's listener. */
    private static void tap(GoogleMap map, String title) throws Exception {
        ((GoogleMap.OnMarkerClickListener) field(map, "onMarkerClickListener")).onMarkerClick(marker(map, title));
    }

    /** The next activity started from the given one, of the given class. */
    private static Intent started(Activity from, Class<?> cls) {
        // Each call consumes one started intent, so repeated calls read successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T> T get(Observable<T> call) {
        // Blocks until the call's first item arrives.
        return call.toBlocking().first();
    }

    private static void idle(int minutes) {
        // Advances the main looper's clock and runs whatever falls due; idle(0) runs only work
        // that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
