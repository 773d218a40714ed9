package fi.valtavo.perheturva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.fragments.LoginFragment;
import fi.valtavo.perheturva.fragments.RegistrationDoneFragment;
import fi.valtavo.perheturva.fragments.SplashScreenFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import rx.Subscription;

/**
 * Registration, verification by the SMS link and the update check, run from LoginActivity (and
 * MainActivity's update check) against the family-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = AppHarness.reset();
        // At version 1 no dialog appears, so this counts as the app's own version;
        // versionCheckCases relies on it.
        AppHarness.service().setLatestVersion(1);
    }

    @After
    public void tearDown() {
        // Set again after the test because offersUpdate and versionCheckCases raise the version on
        // the same service object.
        AppHarness.service().setLatestVersion(1);
    }

    /** Fresh install: splash, form, button rule, invalid number, registration, back, restart. */
    @Test
    public void registers() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(fragment(activity) instanceof SplashScreenFragment);
        assertEquals("[App]", AppHarness.texts(fragment(activity).getView()).toString());
        // idleFor advances main-looper time by 2000 ms; the splash is gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(fragment(activity) instanceof LoginFragment);
        assertEquals("[Your name, Phone number, I accept the terms of use, Send me news about the app, Register]",
                AppHarness.texts(fragment(activity).getView()).toString());

        TextView name = activity.findViewById(R.id.login_name);
        TextView phone = activity.findViewById(R.id.login_phone);
        CheckBox terms = activity.findViewById(R.id.tc_checkbox);
        Button login = activity.findViewById(R.id.login_button);
        name.setText("Maija");
        terms.setChecked(true);
        // With the phone field empty the button stays off even when the name and terms are set.
        assertFalse(login.isEnabled());
        phone.setText("123");
        // A three-digit number enables the button: it needs only non-empty fields and the terms
        // box. The number's validity is checked on click.
        assertTrue(login.isEnabled());
        terms.setChecked(false);
        assertFalse(login.isEnabled());
        terms.setChecked(true);
        name.setText("");
        assertFalse(login.isEnabled());
        // Padded with spaces; the name is stored trimmed, as "Maija".
        name.setText(" Maija ");

        login.performClick();
        // "123" is rejected with an alert, and nothing is stored.
        assertEquals(context.getString(R.string.login_valid_number),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Prefs.getPhoneNumber(context));

        // substring(4) drops the first four characters of the number, and a leading 0 turns it
        // into local form. For example, +358401234567 is typed as 0401234567 and shown on the done
        // screen as 040 1234567.
        String number = AppHarness.newNumber();
        phone.setText("0" + number.substring(4));
        login.performClick();
        AppHarness.await(() -> fragment(activity) instanceof RegistrationDoneFragment);
        assertEquals("Maija", Prefs.getName(context));
        assertEquals(number, Prefs.getPhoneNumber(context));
        assertTrue(AppHarness.service().lastSms(number).startsWith("familyservice://verify?auth_code="));
        // The news box was never checked, so the stored registration carries marketing = false; it
        // is read by reflection.
        assertEquals(Boolean.FALSE, registration(number, "marketing"));
        assertEquals("0" + number.substring(4, 6) + " " + number.substring(6),
                ((TextView) activity.findViewById(R.id.user_number)).getText().toString());

        // Back returns to the form, but the registration stays in Prefs, so a new LoginActivity
        // opens straight on the done screen.
        activity.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity) instanceof LoginFragment);

        LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(fragment(restarted) instanceof RegistrationDoneFragment);
    }

    /** RegistrationObserver: 422, 429, another status and a network failure each tell their own. */
    @Test
    public void registrationErrors() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // signIn has already registered this number, so registering it again is refused as taken.
        String taken = AppHarness.signIn(context, "Taken");
        assertRegistrationError(activity, "Maija", taken, R.string.error_registration_phonenumber_taken);

        String busy = AppHarness.newNumber();
        // Three direct registrations of one number make the fourth, sent through the activity,
        // exceed the limit.
        for (int i = 0; i < 3; i++) {
            ApiClient.create(context).register("Maija", busy, false).toBlocking().first();
        }
        assertRegistrationError(activity, "Maija", busy, R.string.error_registration_too_many_times);

        // A blank name is refused with a status other than the two above, which gives the generic
        // message.
        assertRegistrationError(activity, " ", AppHarness.newNumber(), R.string.error_registration);

        // Nothing listens on the released port, so the request fails to connect and the network
        // message is shown.
        System.setProperty("family.service.url", "http://127.0.0.1:" + freePort() + "/mm");
        assertRegistrationError(activity, "Maija", AppHarness.newNumber(), R.string.error_network);
    }

    /** The SMS link verifies the stored number, stores token and id and opens circle choice. */
    @Test
    public void verifies() {
        String number = AppHarness.newNumber();
        register(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Maija", number);
        // Waits until the service has recorded the SMS, so the link below holds a real code.
        AppHarness.await(() -> AppHarness.service().lastSms(number) != null);

        // The SMS text itself is the link, opened as a VIEW intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHarness.service().lastSms(number)));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        AppHarness.await(() -> activity.isFinishing());
        assertTrue(Prefs.getToken(context) != null && Prefs.getOwnId(context) != null);
        // The SMS-sent flag is cleared once verification succeeds.
        assertFalse(Prefs.isSmsSent(context));
        assertEquals(CreateOrJoinCircleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user goes on to circle choice or the family screen, and login closes. */
    @Test
    public void signedInUserGoesOnAndLoginCloses() {
        // A token alone leads to circle choice; a token and a circle id lead to the family screen.
        // The redirect is asserted right after setup, with no request awaited.
        Prefs.setToken("token", context);
        LoginActivity choosing = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(CreateOrJoinCircleActivity.class.getName(),
                shadowOf(choosing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choosing.isFinishing());
        Prefs.setCircleId("circle", context);
        LoginActivity member = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        assertTrue(member.isFinishing());
    }

    /** A wrong code shows the error, clears number and name and redirects. */
    @Test
    public void wrongCodeFails() {
        String number = AppHarness.newNumber();
        register(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Maija", number);
        AppHarness.await(() -> AppHarness.service().lastSms(number) != null);

        // Carries a code other than the one the SMS sent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("familyservice://verify?auth_code=1"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        AppHarness.await(() -> activity.isFinishing());
        assertEquals(context.getString(R.string.error_registration_verification_failed), ShadowToast.getTextOfLatestToast());
        assertNull(Prefs.getPhoneNumber(context));
        assertNull(Prefs.getName(context));
        assertNull(Prefs.getToken(context));
        // After a failed verification the activity starts MainActivity, not the login form.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A newer version blocks with the update dialog, whose button opens the store page; a screen
     * left before the answer came shows none, and shows one when it comes back.
     */
    @Test
    public void offersUpdate() throws Exception {
        AppHarness.service().setLatestVersion(2);
        // The screen is stopped before the version answer can arrive. The sleep lets the request
        // finish off the main thread, and idle() then delivers the answer to a stopped screen,
        // which must show no dialog.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create().start();
        controller.stop();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Coming back through restart up to visible brings up the dialog.
        LoginActivity activity = controller.restart().start().resume().visible().get();
        AppHarness.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.new_version_available_title), shadowOf(dialog).getTitle().toString());
        assertEquals(String.format(context.getString(R.string.new_version_available), 2),
                shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so the store button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store link is built from the package name.
        assertEquals(Uri.parse("market://details?id=fi.valtavo.perheturva"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    /** An equal version and an error show nothing; MainActivity also offers a newer version. */
    @Test
    public void versionCheckCases() throws Exception {
        // Version 1 first: waiting until the check has ended shows that no dialog came. The
        // unreachable URL then gives an error that shows nothing either.
        waitVersionCheck(Robolectric.buildActivity(LoginActivity.class).setup().get());
        System.setProperty("family.service.url", "http://127.0.0.1:" + freePort() + "/mm");
        waitVersionCheck(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The URL points back at the service so MainActivity's check can succeed.
        System.setProperty("family.service.url", AppHarness.service().url());
        AppHarness.signIn(context, "Maija");
        // MainActivity needs a signed-in user, and it gets a version above the equal one.
        AppHarness.service().setLatestVersion(3);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(String.format(context.getString(R.string.new_version_available), 3),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static android.support.v4.app.Fragment fragment(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
    }

    private static void register(LoginActivity activity, String name, String number) {
        activity.onLoginRequested(name, number, true, false);
    }

    /** Registers through the activity and checks the toast it shows. */
    private void assertRegistrationError(LoginActivity activity, String name, String number, int message) {
        // Clears earlier toasts so the wait below is satisfied only by this registration's toast.
        ShadowToast.reset();
        register(activity, name, number);
        AppHarness.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Waits until LoginActivity's version check has ended. */
    private static void waitVersionCheck(LoginActivity activity) throws Exception {
        // Reads the private networkSubscription once, right after setup, so this is the
        // subscription that existed then.
        Field field = LoginActivity.class.getDeclaredField("networkSubscription");
        field.setAccessible(true);
        Subscription subscription = (Subscription) field.get(activity);
        AppHarness.await(() -> subscription.isUnsubscribed());
    }

    private static Object registration(String number, String name) throws Exception {
        // The service's private registrations map is keyed by phone number; name selects a field
        // of the stored registration.
        Field field = AppHarness.service().getClass().getDeclaredField("registrations");
        field.setAccessible(true);
        Object registration = ((Map<?, ?>) field.get(AppHarness.service())).get(number);
        Field value = registration.getClass().getDeclaredField(name);
        value.setAccessible(true);
        return value.get(registration);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port. The socket closes on return, leaving that
        // port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
