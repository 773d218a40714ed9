/*
 * Checks the member page: its texts, the accuracy circle, the pin icon, the camera bounds, the
 * update request, the hidden map when there is no location, restoring from saved state, and the
 * user's own page. open() starts the page for a member id, waits until the map has a camera
 * update, and compares every text in the container, in order, with the expected list. Each "WHEN"
 * in that list is replaced by the stored update time formatted as "EE dd MMMM H.mm". A geocoder
 * shadow that always returns one address serves the test where the member is at no stored place.
 */
package fi.valtavo.perheturva.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.*;
import android.os.*;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.*;
import com.google.maps.android.SphericalUtil;

import fi.valtavo.perheturva.*;
import fi.valtavo.perheturva.activities.PersonActivity;
import fi.valtavo.perheturva.sync.PersonRepository;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PersonViewFragmentTest {

    private CircleFixture circle;
    private String[] maija;
    private PersonActivity page;

    @Before
    public void setUp() {
        circle = new CircleFixture(AppHarness.reset(), "Maija");
        maija = circle.members.get(0);
    }

    /** Opens the page, waits for its camera, checks its texts (WHEN: the update time as shown). */
    private GoogleMap open(String id, String... texts) {
        // Kept in a field so tests can click the page's buttons after open returns.
        page = circle.open(PersonActivity.class, "personServerId", id);
        GoogleMap map = ((MapView) page.findViewById(R.id.mapView)).getMap();
        AppHarness.await(() -> map.getCameraUpdate() != null);
        String when = new SimpleDateFormat("EE dd MMMM H.mm").format(new PersonRepository(circle.context).getPerson(id).getUpdated());
        // The lists are compared as strings, so the order and count of texts both matter.
        assertEquals(Arrays.asList(texts).toString().replace("WHEN", when), AppHarness.texts(page.findViewById(R.id.container)).toString());
        return map;
    }

    @Test
    public void showsMemberAtPlaceWithMapAndRequestsUpdate() throws Exception {
        // Battery 87.9 must show as "87%", cut rather than rounded; accuracy 150.4 shows as
        // "150m".
        circle.status(maija, 60.17, 24.94, 150.4, 87.9, true);
        // The place at (60.1701, 24.9401) is about 12 m from Maija, and the page is expected to
        // name her place as "Home".
        circle.sync(maija[1], circle.place("Home", 60.1701, 24.9401));

        GoogleMap map = open(maija[1], "Maija", "Home", "Updated: WHEN", "Accuracy: 150m", "Phone", "Battery: 87%", "WHEN",
            "Ask for a location update", "Phone number", maija[2]);
        // Accuracy circle, the at-a-place pin, and bounds spanning the circle (wider than 100 m).
        LatLng at = new LatLng(60.17, 24.94);
        assertEquals(1, map.getCircles().size());
        // The circle's radius is the reported accuracy exactly.
        assertEquals(150.4, map.getCircles().get(0).getRadius(), 0);
        assertEquals(at.latitude, map.getCircles().get(0).getCenter().latitude, 0);
        assertEquals(R.drawable.map_pointer_favorite2, CircleFixture.icon(map.getMarkers().get(0)));
        LatLngBounds bounds = map.getCameraUpdate().getBounds();
        // The northeast corner lies 150.4 m north and 150.4 m east of the position, as
        // SphericalUtil computes it.
        assertEquals(SphericalUtil.computeOffset(at, 150.4, 0).latitude, bounds.northeast.latitude, 1e-9);
        assertEquals(SphericalUtil.computeOffset(at, 150.4, 90).longitude, bounds.northeast.longitude, 1e-9);

        // Request update: the spinner, then "sent" after 2 s.
        page.findViewById(R.id.request_update_info).performClick();
        List<String> texts = AppHarness.texts(page.findViewById(R.id.container));
        assertTrue(texts.contains("Asking for an update…") && !texts.contains("Update request sent"));
        // Advancing the main looper by 2000 ms replaces the asking text with "Update request
        // sent".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        texts = AppHarness.texts(page.findViewById(R.id.container));
        assertTrue(!texts.contains("Asking for an update…") && texts.contains("Update request sent"));
    }

    @Test
    public void memberWithoutLocationHidesMapAndBackCloses() {
        circle.sync(maija[1], null);
        page = circle.open(PersonActivity.class, "personServerId", maija[1]);
        // Maija sent no status, so there is no location and the map is GONE.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.mapView).getVisibility());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }

    /** The app closed in the background and brought back: the page comes back with its member. */
    @Test
    public void pageRestoredFromSavedStateShowsMember() {
        circle.sync(maija[1], null);
        Intent intent = new Intent(circle.context, PersonActivity.class).putExtra("personServerId", maija[1]);
        Bundle state = new Bundle();
        // The saved state is written to a Parcel and read back with the test's class loader, so it
        // goes through the same serialization as a process restart.
        Robolectric.buildActivity(PersonActivity.class, intent).setup().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        page = Robolectric.buildActivity(PersonActivity.class, intent).setup(parcel.readBundle(getClass().getClassLoader())).get();
        assertTrue(AppHarness.texts(page.findViewById(R.id.container)).containsAll(List.of("Maija", maija[2])));
    }

    /** The device's geocoder, finding one two-line address anywhere. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Returns this address for every coordinate and ignores max.
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Mannerheimintie 1");
            address.setAddressLine(1, "Helsinki");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void ownPageHidesPhoneDataAndNonSharingMemberShowsLastUpdate() throws Exception {
        // Maija does not share her location while the admin does; both have positions.
        circle.status(maija, 60.2, 24.9, 30, 50, false);
        circle.status(circle.admin, 61.0, 25.0, 20, 90, true);
        circle.sync(maija[1], null);

        // At no place, address unknown: geocoded; not sharing: the last update and the grey pin.
        GoogleMap map = open(maija[1], "Maija", "Mannerheimintie 1, Helsinki", "Updated: WHEN", "Accuracy: 30m",
            "Maija is not sharing their location. Last update:", "WHEN", "Phone", "Battery: 50%", "WHEN",
            "Ask for a location update", "Phone number", maija[2]);
        // A non-sharing member gets the grey no-location pin.
        assertEquals(R.drawable.map_pointer_non_favorite2_nolocation, CircleFixture.icon(map.getMarkers().get(0)));
        // Accuracy under 100 m: the camera fits the fixed 100 m bounds.
        assertEquals(SphericalUtil.computeOffset(new LatLng(60.2, 24.9), 100, 180).latitude,
            map.getCameraUpdate().getBounds().southwest.latitude, 1e-9);

        // Own page: no phone data nor request; the own pin follows the own sharing setting.
        Prefs.setShareLocation(false, circle.context);
        // The own page has no phone section, battery or update request, only the phone number.
        map = open(circle.admin[1], "Admin", "Mannerheimintie 1, Helsinki", "Updated: WHEN", "Accuracy: 20m",
            "Phone number", circle.admin[2]);
        assertEquals(R.drawable.map_pointer_non_favorite2_nolocation, CircleFixture.icon(map.getMarkers().get(0)));
    }
}
