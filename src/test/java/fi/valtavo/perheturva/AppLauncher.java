package fi.valtavo.perheturva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * Starts the app as Android's launcher does, under Robolectric: the manifest's launcher activity,
 * with ApiConfig's setting pointed at the family-service stand-in on this machine (started here
 * unless family.service.url is given). Prints the visible texts of the screen once the splash is
 * over. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Read before AppHarness.reset() so a URL given on the command line survives the reset and
        // is set back right after it.
        String url = System.getProperty("family.service.url");
        Context context = AppHarness.reset();
        if (url != null) {
            System.setProperty("family.service.url", url);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the manifest's launcher activity, so the unchecked cast holds
        // only if that class is an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>)
            Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 2500 ms of main-looper time runs past the splash, which LoginActivityTest finds over
        // after 2000 ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        System.out.println("== " + launcher.getSimpleName() + " ==");
        for (String text : AppHarness.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
