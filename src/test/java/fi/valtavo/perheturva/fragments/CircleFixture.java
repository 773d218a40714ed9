/*
 * Builds a family on the service for the fragment tests. Each named member signs in first, then an
 * "Admin" account signs in, creates the family, invites each member by number, and each member
 * accepts. Every account is kept as {token, server id, number}, read from Prefs right after its
 * sign-in, so the admin's session is the one left in Prefs for the screens the tests open. Helpers
 * then post statuses and places through the API and sync them into the local repositories through
 * DataManager, waiting until the needed rows exist.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.Marker;

import fi.valtavo.perheturva.*;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.sync.*;

import org.robolectric.Robolectric;

import java.util.*;

/**
 * A circle on the stand-in: members who joined and the signed-in admin (accounts as {token, id,
 * number}), with statuses and places, synced into the app's store through DataManager.
 */
final class CircleFixture {

    final Context context;
    /**
     * Member accounts, in the order the names were given; the admin is not among them.
     */
    final List<String[]> members = new ArrayList<String[]>();
    final String[] admin;

    CircleFixture(Context context, String... names) {
        this.context = context;
        for (String name : names) {
            // Members sign in before the admin, because each sign-in replaces the Prefs session
            // and the tests act as the admin.
            members.add(account(name));
        }
        admin = account("Admin");
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName("Family");
        api().createFamily(admin[0], request).toBlocking().first();
        for (int i = 0; i < names.length; i++) {
            String[] member = members.get(i);
            api().sendInvite(admin[0], member[2], names[i]).toBlocking().first();
            // Each member is a new account, so their first pending invite is this family's.
            String invite = api().getInvites(member[0]).toBlocking().first().getInvites().get(0).getId();
            api().acceptInvite(member[0], invite).toBlocking().first();
        }
    }

    private String[] account(String name) {
        String number = AppHarness.signIn(context, name);
        return new String[] {Prefs.getToken(context), Prefs.getOwnId(context), number};
    }

    ApiClient api() {
        return ApiClient.create(context);
    }

    void status(String[] account, double lat, double lon, double accuracy, double battery, boolean sharing) {
        Map<String, String> status = new HashMap<String, String>();
        // Keys and values alternate in the array; concatenation turns the numbers and the flag
        // into strings, e.g. 150.4 becomes "150.4" and true becomes "true".
        String[] values = {"lat", "" + lat, "lon", "" + lon, "accuracy", "" + accuracy, "battery", "" + battery,
            "location_sharing", "" + sharing};
        for (int i = 0; i < values.length; i += 2) {
            status.put(values[i], values[i + 1]);
        }
        api().updateStatus(account[0], status).toBlocking().first();
    }

    /** Adds a place as the admin (address "name street 1", told on arrival only); returns its id. */
    String place(String name, double lat, double lon) {
        Place place = new Place();
        place.setName(name);
        place.setAddress(name + " street 1");
        place.setLatitude(lat);
        place.setLongitude(lon);
        place.setNotifyArrival(true);
        return api().addPlace(admin[0], place).toBlocking().first().placeId;
    }

    void sync(String personId, String placeId) {
        DataManager.getInstance(context).syncAll();
        // Polls until the person is stored, and the place too when placeId is not null; a null
        // placeId waits for the person only.
        AppHarness.await(() -> new PersonRepository(context).getPerson(personId) != null
            && (placeId == null || new PlaceRepository(context).getPlace(placeId) != null));
    }

    <T extends Activity> T open(Class<T> activity, String extra, String id) {
        // Builds and sets up the activity with a single string extra, which these tests use for
        // personServerId.
        return Robolectric.buildActivity(activity, new Intent(context, activity).putExtra(extra, id)).setup().get();
    }

    /** The drawable of a marker's icon on the map stand-in. */
    static int icon(Marker marker) throws ReflectiveOperationException {
        // Reads the icon's private resourceId field by reflection and returns that drawable id.
        java.lang.reflect.Field field = marker.getIcon().getClass().getDeclaredField("resourceId");
        field.setAccessible(true);
        return field.getInt(marker.getIcon());
    }
}
