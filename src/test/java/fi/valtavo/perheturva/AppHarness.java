package fi.valtavo.perheturva;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import familyservice.FamilyService;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.analytics.ContainerHolder;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.api.models.RegistrationVerificationResponse;
import fi.valtavo.perheturva.sync.BaseRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test harness: the family-service stand-in in this JVM with the app pointed at it, the app's
 * static state reset between tests, and waits for work that ends on the main looper.
 */
public final class AppHarness {

    private static FamilyService service;
    /**
     * Seeded from the clock so separate runs are unlikely to reuse numbers. The modulo keeps the
     * seed below 1000000.
     */
    private static int nextNumber = (int) (System.nanoTime() % 1000000);

    private AppHarness() {
    }

    /** The running stand-in; the first call starts it. */
    public static FamilyService service() {
        // Started once and kept for the whole JVM; later calls reuse it. Not synchronised.
        if (service == null) {
            try {
                service = FamilyService.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return service;
    }

    /**
     * Points ApiConfig's setting at the stand-in and clears the statics that Robolectric's sandbox
     * keeps from test to test.
     */
    public static Context reset() {
        // Set before the singletons are cleared below, so the next client built sees this URL.
        System.setProperty("family.service.url", service().url());
        try {
            Field helper = BaseRepository.class.getDeclaredField("databaseHelper");
            helper.setAccessible(true);
            // Released only when one is held, so OpenHelperManager's count of users stays matched
            // before the field is nulled.
            if (helper.get(null) != null) {
                OpenHelperManager.releaseHelper();
                helper.set(null, null);
            }
            // Nulled singletons are rebuilt from the fresh application on next use.
            setStatic(DataManager.class, "instance");
            setStatic(ApiClient.class, "instance");
            setStatic(ApiClient.class, "context");
            setStatic(ContainerHolder.class, "container");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return RuntimeEnvironment.getApplication();
    }

    private static void setStatic(Class<?> cls, String name) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A valid Finnish mobile number that no other test has used. */
    public static String newNumber() {
        // The modulo keeps seven digits; for example, 123456 gives "+358400123456".
        return String.format("+35840%07d", (nextNumber++) % 10000000);
    }

    /** Idles the main looper until the condition holds, waiting for background work. */
    public static void await(Callable<Boolean> condition) {
        // Waits up to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs posted main-looper work first, so results delivered there are visible to
                // the condition.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition met on the last pass still succeeds.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                // A short sleep lets background threads progress between idles.
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers and verifies a new account through the app's client, as the SMS link does, and
     * stores its token, id, name and number as the app does.
     */
    public static String signIn(Context context, String name) {
        String number = newNumber();
        // toBlocking().first() waits for the first emission and throws if the call emits none.
        ApiClient.create(context).register(name, number, false).toBlocking().first();
        String sms = service().lastSms(number);
        // Everything after "auth_code=" to the end of the SMS is taken as the code.
        String code = sms.substring(sms.indexOf("auth_code=") + "auth_code=".length());
        RegistrationVerificationResponse response = ApiClient.create(context)
            .verifyRegistration(number, code).toBlocking().first();
        // These overwrite the stored account, so after several sign-ins Prefs hold the last one.
        Prefs.setName(name, context);
        Prefs.setPhoneNumber(number, context);
        Prefs.setToken(response.clientToken, context);
        Prefs.setOwnId(response.ownId, context);
        return number;
    }

    /**
     * Signs in each name; the last one (signed in at the end, its circle id stored as the app does)
     * creates the family "Family" and invites the others, who join it. Returns the accounts as
     * {token, id} in the given order.
     */
    public static String[][] family(Context context, String... names) {
        String[][] accounts = new String[names.length][];
        String[] numbers = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            numbers[i] = signIn(context, names[i]);
            // Read back right after each sign-in, before the next one overwrites Prefs.
            accounts[i] = new String[] {Prefs.getToken(context), Prefs.getOwnId(context)};
        }
        ApiClient api = ApiClient.create(context);
        // The last name is the admin, and the Prefs still hold that account.
        String admin = accounts[names.length - 1][0];
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName("Family");
        // The circle id is stored as the app does, so the app sees the admin in this circle.
        Prefs.setCircleId(api.createFamily(admin, request).toBlocking().first().circleId, context);
        for (int i = 0; i < names.length - 1; i++) {
            api.sendInvite(admin, numbers[i], names[i]).toBlocking().first();
            // get(0): every invitee has a fresh number, so this invite is its only one.
            String invite = api.getInvites(accounts[i][0]).toBlocking().first().getInvites().get(0).getId();
            api.acceptInvite(accounts[i][0], invite).toBlocking().first();
        }
        return accounts;
    }

    /** The texts (or, where empty, the hints) of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; views with neither add nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
