/*
 * Tests analytics through the messages that it logs under the "DataLayer" tag, which pushes reads
 * back from ShadowLog in log order. The first test registers a number, opens LoginActivity with
 * the verification link from the service's SMS, and expects the tracker to be initialized, a
 * single register push, and CreateOrJoinCircleActivity to start next. The second test checks that
 * events are logged only while analytics is allowed, while consent changes are logged either way.
 */
package fi.valtavo.perheturva.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.activities.CreateOrJoinCircleActivity;
import fi.valtavo.perheturva.activities.LoginActivity;
import fi.valtavo.perheturva.api.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Context context;

    @Before
    public void setUp() {
        context = AppHarness.reset();
    }

    /** The job: the SMS link loads the default container, and the registration is tracked. */
    @Test
    public void verificationLinkLoadsContainerAndTracksRegister() {
        // Registers a fresh number and stores the prefs that a sent SMS leaves behind, so
        // LoginActivity can handle the link as the verification step.
        String number = AppHarness.newNumber();
        ApiClient.create(context).register("Anna", number, false).toBlocking().first();
        Prefs.setName("Anna", context);
        Prefs.setPhoneNumber(number, context);
        Prefs.setSmsSent(true, context);
        String sms = AppHarness.service().lastSms(number);
        // The link is the SMS text from "familyservice:" on; without that text indexOf gives -1
        // and substring throws.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(sms.substring(sms.indexOf("familyservice:"))));
        // The tracker must not be initialized before the activity handles the link.
        assertFalse(AnalyticsHolder.getInstance().getTracker().isInitialized());

        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        // Waits until the activity finishes itself after handling the link.
        AppHarness.await(() -> activity.isFinishing());
        assertTrue(AnalyticsHolder.getInstance().getTracker().isInitialized());
        assertEquals(Arrays.asList("push event: register"), pushes());
        assertEquals(CreateOrJoinCircleActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Events go only while analytics is allowed; the consent toggle always goes. */
    @Test
    public void eventsOnlyWhileAllowedExceptConsent() {
        // While analytics is off, the screen, register and circle-created calls log nothing, but
        // the consent change does.
        Prefs.setAnalyticsAllowed(false, context);
        Analytics.trackScreen(context, "placeView");
        Analytics.trackRegister(context);
        Analytics.trackCircleCreated(context, 2, "Koti");
        Analytics.trackAnalyticsConsent(context, false);
        Prefs.setAnalyticsAllowed(true, context);
        // Consent on is logged before analytics events are allowed again, so it comes second in
        // the expected list.
        Analytics.trackAnalyticsConsent(context, true);
        Analytics.trackScreen(context, "placeView");
        Analytics.trackJoinCircle(context);
        // Exact list and order: two consent pushes, then only the screen and join events made
        // after allowing.
        assertEquals(Arrays.asList("push analyticsConsent: {toggle=off}", "push analyticsConsent: {toggle=on}",
            "push openScreen: {screenName=placeView}", "push event: joinCircle"), pushes());
    }

    private static List<String> pushes() {
        List<String> pushes = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataLayer")) {
            pushes.add(item.msg);
        }
        return pushes;
    }
}
