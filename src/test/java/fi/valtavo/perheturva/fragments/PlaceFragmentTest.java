/*
 * Drives the place screen under Robolectric against the app's API and local database. setUp builds
 * a one-member circle through CircleFixture, posts Maija's status close to a new place "Home",
 * syncs her into it and waits until the stored place lists people, so each test opens
 * PlaceActivity on a place that already shows someone. After each UI action the tests check two
 * copies: stored() rereads the local row and onServer() refetches the server's list, while
 * AppHarness.await polls the local one until the background work lands.
 */
package fi.valtavo.perheturva.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.google.android.gms.maps.*;

import fi.valtavo.perheturva.*;
import fi.valtavo.perheturva.activities.*;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.sync.PlaceRepository;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaceFragmentTest {

    private CircleFixture circle;
    /**
     * Index 0 serves as the member's token and index 1 as their person server id, as the Prefs
     * calls and the personServerId extra below use them.
     */
    private String[] maija;
    private String home;

    @Before
    public void setUp() {
        circle = new CircleFixture(AppHarness.reset(), "Maija");
        maija = circle.members.get(0);
        circle.status(maija, 60.17, 24.94, 10, 80, true);
        home = circle.place("Home", 60.1701, 24.9401);
        circle.sync(maija[1], home);
        // Without this wait the activity could open before the sync has linked Maija to the place,
        // and the people list could still be empty.
        AppHarness.await(() -> !stored().getPeople().isEmpty());
    }

    /**
     * Rereads the place on every call, so polling lambdas see the current row; gives null once the
     * place is deleted locally.
     */
    private Place stored() {
        return new PlaceRepository(circle.context).getPlace(home);
    }

    /** The place as the server holds it, or null. */
    private Place onServer() {
        // A blocking fetch of the admin's place list on each call; comparing server ids picks out
        // Home.
        for (Place place : circle.api().getPlaces(circle.admin[0]).toBlocking().first()) {
            if (place.getServerId().equals(home)) {
                return place;
            }
        }
        return null;
    }

    private PlaceActivity open() {
        return circle.open(PlaceActivity.class, "placeServerId", home);
    }

    /**
     * Opens the rename dialog through the edit view, types into the dialog's view and confirms;
     * the main looper is then idled so the click's queued work runs before the caller checks
     * anything.
     */
    private void rename(PlaceActivity activity, String name) {
        activity.findViewById(R.id.edit_place_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPlaceWithPeopleAndAdminEditsAndDeletesIt() throws Exception {
        PlaceActivity activity = open();
        assertTrue(AppHarness.texts(activity.findViewById(R.id.container))
            .containsAll(Arrays.asList("Home", "Home street 1", "At this place now", "Maija")));
        GoogleMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        AppHarness.await(() -> !map.getMarkers().isEmpty());
        assertEquals(200, map.getCircles().get(0).getRadius(), 0);
        assertEquals(R.drawable.pointer_place_selected, CircleFixture.icon(map.getMarkers().get(0)));
        // The camera centres on the place's longitude 24.9401, not on Maija's 24.94, at zoom 15.
        assertEquals(24.9401, map.getCameraUpdate().getTarget().longitude, 0);
        assertEquals(15, map.getCameraUpdate().getZoom(), 0);

        // A person row opens their page.
        ((ViewGroup) activity.findViewById(R.id.people_list)).getChildAt(0).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(maija[1], person.getStringExtra("personServerId"));

        // The departure switch sends both flags, then places sync.
        ((Switch) activity.findViewById(R.id.place_checkout_switch)).setChecked(true);
        AppHarness.await(() -> stored().isNotifyDeparture());
        // Only the departure switch was flipped, yet the server must hold both flags true; each
        // onServer() call here is a separate fetch.
        assertTrue(onServer().isNotifyArrival() && onServer().isNotifyDeparture());

        rename(activity, "Cottage");
        AppHarness.await(() -> "Cottage".equals(stored().getName()));
        assertEquals("Cottage", onServer().getName());
        assertTrue(AppHarness.texts(activity.findViewById(R.id.container)).contains("Cottage"));

        activity.findViewById(R.id.remove_place_button).performClick();
        // The local row going away is awaited first; the server copy is checked only after that.
        AppHarness.await(() -> stored() == null);
        assertNull(onServer());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intent back to MainActivity must carry CLEAR_TOP.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void emptyNameRefusedAndNonAdminCannotEditOrDelete() {
        // The fixture's default session can rename, as the first test shows, so the refusal here
        // comes from the empty name alone: a toast appears and the server keeps "Home".
        rename(open(), "");
        assertEquals("The name cannot be empty.", ShadowToast.getTextOfLatestToast());
        assertEquals("Home", onServer().getName());

        // The member signed in on this device: neither rename nor delete is offered.
        Prefs.setToken(maija[0], circle.context);
        Prefs.setOwnId(maija[1], circle.context);
        PlaceActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.edit_place_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.remove_place_button).getVisibility());
    }
}
