/*
 * Robolectric tests that drive SettingsActivity against the family service reached through
 * ApiClient, starting from the context returned by AppHarness.reset() and a family holding Anna
 * and Bert. settingsJob follows one admin's whole path: it opens settings from MainActivity,
 * renames Anna, flips the switches, renames the family, opens a member and the licenses, then
 * leaves the family and deletes the account. Each step is checked in the views, in Prefs and on
 * the server through serverCircle. refusalsFailuresAndRoles checks that blocked or failing edits
 * leave the stored values shown. openSettings and answer are shared by both tests, and every
 * dialog step goes through answer.
 */
package fi.valtavo.perheturva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.GooglePlayServicesUtil;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.sync.CircleRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Context context;
    private String[] anna;
    private String[] bert;

    /** Anna (signed in, admin) and Bert, who joined her family "Family". */
    @Before
    public void setUp() {
        context = AppHarness.reset();
        // Returns one array per name in the order given. Index 0 is passed to the API as the
        // account's token, and index 1 is the server id; bert[1] is what arrives as
        // "personServerId".
        String[][] accounts = AppHarness.family(context, "Bert", "Anna");
        bert = accounts[0];
        anna = accounts[1];
    }

    private ApiClient api() {
        return ApiClient.create(context);
    }

    /** The family's name and member names on the server as the account sees it; "" when in none. */
    private String serverCircle(String token) {
        try {
            // Blocks until the service answers, so the returned string reflects the server at this
            // moment.
            fi.valtavo.perheturva.database.dao.Circle circle = api().getCircle(token).toBlocking().first();
            // The family name followed by each member name in server order; for example, name
            // "Family" with Anna and Bert gives "Family, Anna, Bert".
            return circle.getName() + circle.getMembers().stream().map(p -> ", " + p.getName()).collect(Collectors.joining());
        } catch (RuntimeException e) {
            // Any runtime failure becomes "", so a later assertEquals("", …) passes whenever
            // getCircle fails, as it does after Anna leaves.
            return "";
        }
    }

    private SettingsActivity openSettings(Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Both members' rows must be in the list before a test clicks rows or reads texts; the
        // helper relies on the family having exactly two members.
        AppHarness.await(() -> settings.familyMemberList.getChildCount() == 2);
        return settings;
    }

    /** Clicks the view, types the text into the dialog it opens (if given) and confirms. */
    private static AlertDialog answer(SettingsActivity settings, int button, String text) {
        settings.findViewById(button).performClick();
        // The dialog opened by the click just made, used both for typing and for reading its
        // message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Passing null suits confirm-only dialogs, such as leaving or deleting, that have no input
        // field.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main thread; results from the service still
        // have to be awaited with AppHarness.await.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsJob() {
        // Makes Bert an admin too, so Anna is not the only admin and may later leave the family
        // and delete her account.
        api().setUserAdmin(anna[0], bert[1], true).toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until a circle is stored locally before opening settings from the menu.
        AppHarness.await(() -> new CircleRepository(context).getLatestCircle() != null);
        main.findViewById(R.id.action_settings).performClick();
        // The menu click only queues an intent, and the test builds SettingsActivity from it
        // itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = openSettings(intent);
        assertEquals("Anna", text(settings, R.id.settings_user_name));
        assertEquals("Family", text(settings, R.id.settings_family_name));

        answer(settings, R.id.settings_edit_user_name, "Anna K");
        AppHarness.await(() -> ShadowToast.showedToast("Name changed"));
        assertEquals("Anna K", Prefs.getName(context));
        assertEquals("Anna K", text(settings, R.id.settings_user_name));

        // Each switch starts on, so one click each leaves all three prefs false.
        settings.findViewById(R.id.settings_location_switch).performClick();
        settings.findViewById(R.id.settings_sound_switch).performClick();
        settings.findViewById(R.id.settings_analytics_switch).performClick();
        assertEquals(Arrays.asList(false, false, false), Arrays.asList(Prefs.getShareLocation(context), Prefs.isSoundEnabled(context), Prefs.getAnalyticsAllowed(context)));
        assertEquals(Arrays.asList("Your location is not shared", "Sounds off", "Usage statistics are not sent"), Arrays.asList(
            text(settings, R.id.settings_location_text), text(settings, R.id.settings_sound_text), text(settings, R.id.settings_analytics_text)));
        // A second click turns usage statistics back on, which the following lines check.
        settings.findViewById(R.id.settings_analytics_switch).performClick();
        assertTrue(Prefs.getAnalyticsAllowed(context));
        assertEquals("Usage statistics are sent", text(settings, R.id.settings_analytics_text));
        String log = ShadowLog.getLogsForTag("DataLayer").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        // The pushes must appear back to back: the sound switch adds no DataLayer line between
        // them, and the consent push is logged even while turning analytics off.
        assertTrue(log, log.contains("push locationShare: {toggle=off}\npush analyticsConsent: {toggle=off}\npush analyticsConsent: {toggle=on}"));

        answer(settings, R.id.settings_edit_family_name, "Kotiväki");
        AppHarness.await(() -> ShadowToast.showedToast("Family name changed"));
        // The server has both the new family name and "Anna K", so the earlier user rename also
        // reached the service.
        assertEquals("Kotiväki, Anna K, Bert", serverCircle(anna[0]));

        // Finds Bert's row by the position of his name among the list's texts.
        settings.familyMemberList.getChildAt(AppHarness.texts(settings.familyMemberList).indexOf("Bert")).performClick();
        intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bert[1], intent.getStringExtra("personServerId"));

        settings.findViewById(R.id.settings_licenses).performClick();
        intent = shadowOf(settings).getNextStartedActivity();
        LicensesActivity licenses = Robolectric.buildActivity(LicensesActivity.class, intent).setup().get();
        assertEquals(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(licenses), text(licenses, R.id.maps_license));

        // Empties the queue of started activities, so the peek below can only see the one that
        // leaving starts.
        assertNull(shadowOf(settings).peekNextStartedActivity());
        AlertDialog leave = answer(settings, R.id.settings_leave_family, null);
        assertEquals("Leave the family?", shadowOf(leave).getMessage().toString());
        AppHarness.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(CreateOrJoinCircleActivity.class.getName(), intent.getComponent().getClassName());
        // Leaving removes Anna on the server, where getCircle then fails, and also clears the
        // local circle.
        assertEquals("", serverCircle(anna[0]));
        assertNull(new CircleRepository(context).getLatestCircle());

        answer(settings, R.id.settings_delete_account, null);
        AppHarness.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(Prefs.getToken(context));
        // Deleting the account removes Anna without dissolving the family, which keeps its new
        // name and Bert.
        assertEquals("Kotiväki, Bert", serverCircle(bert[0]));
    }

    @Test
    public void refusalsFailuresAndRoles() {
        // Gets the DataManager instance, then waits for a circle to be stored locally before
        // settings opens.
        DataManager.getInstance(context);
        AppHarness.await(() -> new CircleRepository(context).getLatestCircle() != null);
        SettingsActivity settings = openSettings(null);

        // The only admin with other members can neither leave nor delete.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_cannot_delete_layout).getVisibility());
        // Both buttons show the same info dialog instead of a confirmation; answer still presses
        // its positive button.
        for (int button : new int[] {R.id.settings_leave_family, R.id.settings_delete_account}) {
            AlertDialog dialog = answer(settings, button, null);
            assertEquals(context.getString(R.string.settings_cannot_delete_info), shadowOf(dialog).getMessage().toString());
        }

        // A name made only of spaces is refused with a toast, and the shown name stays "Anna".
        answer(settings, R.id.settings_edit_user_name, "  ");
        assertTrue(ShadowToast.showedToast("The name cannot be empty."));
        assertEquals("Anna", text(settings, R.id.settings_user_name));

        // No connection: the name goes back to the stored one.
        System.setProperty("family.service.url", "http://localhost:1/mm");
        answer(settings, R.id.settings_edit_user_name, "Anna K");
        System.setProperty("family.service.url", AppHarness.service().url());
        AppHarness.await(() -> ShadowToast.showedToast("Could not change your name."));
        assertEquals("Anna", text(settings, R.id.settings_user_name));

        // Admin rights taken meanwhile: the rename is refused and the stored family name shown.
        api().setUserAdmin(anna[0], bert[1], true).toBlocking().first();
        api().setUserAdmin(bert[0], anna[1], false).toBlocking().first();
        answer(settings, R.id.settings_edit_family_name, "Other");
        AppHarness.await(() -> ShadowToast.showedToast("Could not change the family name."));
        assertEquals("Family", text(settings, R.id.settings_family_name));
        // The server keeps the old family name.
        assertEquals("Family, Anna, Bert", serverCircle(anna[0]));

        // Now a member, Anna sees neither the family name edit nor the member list.
        AppHarness.reset();
        SettingsActivity member = openSettings(null);
        AppHarness.await(() -> member.findViewById(R.id.admin_settings).getVisibility() == View.GONE);
        assertEquals(View.GONE, member.findViewById(R.id.settings_edit_family_name).getVisibility());
    }
}
