/*
 * Checks the member settings screen as the admin, with the member Maija synced into the store
 * before each test. The tests open the screen from the settings member list or directly, flip the
 * admin switch, confirm removal in the alert dialog, and compare the local store with the circle
 * the server returns. The second test covers refusals: the switch must turn back with a toast, and
 * a failed removal must keep the screen open.
 */
package fi.valtavo.perheturva.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Switch;

import fi.valtavo.perheturva.*;
import fi.valtavo.perheturva.activities.*;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.sync.PersonRepository;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PersonSettingsFragmentTest {

    private CircleFixture circle;
    private String[] maija;

    @Before
    public void setUp() {
        // The fixture leaves the admin signed in, so every screen here acts as the admin.
        circle = new CircleFixture(AppHarness.reset(), "Maija");
        maija = circle.members.get(0);
        circle.sync(maija[1], null);
    }

    /** The member as the server's circle holds them, or null. */
    private Person onServer(String id) {
        // Fetched with the admin's token; null once the server no longer lists the id.
        for (Person person : circle.api().getCircle(circle.admin[0]).toBlocking().first().getMembers()) {
            if (person.getServerId().equals(id)) {
                return person;
            }
        }
        return null;
    }

    private Person stored(String id) {
        return new PersonRepository(circle.context).getPerson(id);
    }

    private void confirmDelete(PersonSettingsActivity activity) {
        activity.findViewById(R.id.delete_person_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message is checked before the positive button confirms the removal.
        assertEquals("Remove this member from the family?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void adminMakesMemberAdminThenRemovesThem() {
        // From the settings screen's member list.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup list = (ViewGroup) settings.findViewById(R.id.settings_family_member_list);
        AppHarness.await(() -> AppHarness.texts(list).contains("Maija"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the row whose texts include "Maija"; that click must start
            // PersonSettingsActivity, whose intent is replayed below.
            if (AppHarness.texts(list.getChildAt(i)).contains("Maija")) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        PersonSettingsActivity activity = Robolectric.buildActivity(PersonSettingsActivity.class,
            shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(AppHarness.texts(activity.findViewById(R.id.container)).contains("Maija"));

        Switch admin = (Switch) activity.findViewById(R.id.admin_status);
        assertFalse(admin.isChecked());
        admin.setChecked(true);
        // The stored flag is awaited first and the server checked after, proving the change went
        // through the API.
        AppHarness.await(() -> stored(maija[1]).isAdmin());
        assertTrue(onServer(maija[1]).isAdmin());

        confirmDelete(activity);
        // A confirmed removal must both finish the screen and delete the stored person.
        AppHarness.await(() -> activity.isFinishing() && stored(maija[1]) == null);
        assertNull(onServer(maija[1]));
    }

    @Test
    public void refusalsTurnSwitchBackAndShowMessage() {
        // The only admin can't give up the flag: the server refuses, the switch turns back.
        Switch admin = (Switch) circle.open(PersonSettingsActivity.class, "personServerId", circle.admin[1])
            .findViewById(R.id.admin_status);
        // The admin is the only admin, so clearing their own flag is refused; the switch must come
        // back on and the toast appear.
        admin.setChecked(false);
        AppHarness.await(() -> admin.isChecked()
            && "Could not change the administrator status.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(onServer(circle.admin[1]).isAdmin());

        // The member left meanwhile: removing fails, the screen stays.
        circle.api().leaveCircle(maija[0]).toBlocking().first();
        // Maija left with her own token, so the admin's remove call fails and the screen stays
        // open.
        PersonSettingsActivity activity = circle.open(PersonSettingsActivity.class, "personServerId", maija[1]);
        confirmDelete(activity);
        AppHarness.await(() -> "Could not remove the member. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
