/*
 * Checks the notifications screen: the badge count on the family screen, rows marked seen or
 * unseen, pull-to-refresh, and how stored rows are pruned and given names from the local store.
 * The badge is read by drawing its icon onto a canvas and taking the first text drawn. Rows are
 * read as "title / subtitle" with a mark for their background colour. The screen is opened by
 * clicking the family screen's notifications button and replaying the intent that click starts,
 * and a pull is three touch events. The family comes from AppHarness.family, with Anna, the second
 * account, as the admin who adds the "Home" place.
 */
package fi.valtavo.perheturva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.activities.MainActivity;
import fi.valtavo.perheturva.activities.NotificationActivity;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.sync.NotificationRepository;
import fi.valtavo.perheturva.sync.PersonRepository;
import fi.valtavo.perheturva.sync.PlaceRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFFE0E0E0;
    /**
     * Today's date in the default locale; every row shown here is from today, so its time text
     * must start with this.
     */
    private static final String DAY = new SimpleDateFormat("EE dd MMMM").format(new Date());

    private Context context;
    /**
     * Server id of the "Home" place, set by familyWithHome and used by the pruning test.
     */
    private String home;

    @Before
    public void setUp() {
        context = AppHarness.reset();
    }

    private ApiClient api() {
        return ApiClient.create(context);
    }

    /** Bert and Anna (signed in, admin) in one family, a place "Home" telling arrivals and departures. */
    private String[][] familyWithHome() {
        String[][] accounts = AppHarness.family(context, "Bert", "Anna");
        Place place = new Place();
        place.setName("Home");
        place.setLatitude(60.17);
        place.setLongitude(24.94);
        place.setNotifyArrival(true);
        place.setNotifyDeparture(true);
        // accounts[1] is Anna, and an account's [0] is its token, so the admin adds the place.
        home = api().addPlace(accounts[1][0], place).toBlocking().first().placeId;
        return accounts;
    }

    /** The number drawn on the family screen's notifications icon; null when no badge is drawn. */
    private static String badge(MainActivity main) {
        TextView item = (TextView) main.findViewById(R.id.action_notifications);
        // Drawing into a 96×96 bitmap lets the shadow canvas record drawText calls; no recorded
        // text means no badge.
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        item.getCompoundDrawables()[0].draw(canvas);
        return shadowOf(canvas).getTextHistoryCount() == 0 ? null : shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    /** Each shown row as "title / subtitle", with " (seen)" on a gray card; each shows its day and time. */
    private static List<String> rows(NotificationActivity activity) {
        View root = activity.findViewById(R.id.container);
        // Measuring and laying out the screen at 480×2000 makes the rows exist as child views
        // before they are read.
        root.measure(0, 0);
        root.layout(0, 0, 480, 2000);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.notificationsList);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // White means unseen and gray means seen; any other colour is appended as " #" plus
            // its int so a failure shows it. The third text must be DAY, a space and an H.mm time.
            int colour = ((ColorDrawable) list.getChildAt(i).getBackground()).getColor();
            List<String> texts = AppHarness.texts(list.getChildAt(i));
            assertTrue(texts.get(2), texts.get(2).matches(DAY + " \\d+\\.\\d\\d"));
            rows.add(texts.get(0) + " / " + texts.get(1) + (colour == GRAY ? " (seen)" : colour == WHITE ? "" : " #" + colour));
        }
        return rows;
    }

    private static ActivityController<NotificationActivity> open(MainActivity main) {
        // The click must start NotificationActivity; the recorded intent is then used to build
        // that screen.
        main.findViewById(R.id.action_notifications).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup();
    }

    /** A downward drag over the list, as a user pulls to refresh. */
    private static void pull(NotificationActivity activity) {
        View layout = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // DOWN at y=10, MOVE to y=400 and UP there, all at x=100 and one timestamp: a 390-pixel
        // drag downward.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void badgeListRefreshAndSeen() throws Exception {
        String[][] accounts = familyWithHome();
        String[] bert = accounts[0];
        // Seconds apart, as the server's times are in whole seconds.
        Thread.sleep(1100);
        // The first status puts Bert at Home (an arrival); the second, about 14 km north, is a
        // departure. With his join that makes the badge "3".
        api().updateStatus(bert[0], Map.of("lat", "60.17", "lon", "24.94")).toBlocking().first();
        Thread.sleep(1100);
        api().updateStatus(bert[0], Map.of("lat", "60.3", "lon", "24.94")).toBlocking().first();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main looper briefly so the screen starts loading, then polls until the badge
        // reads "3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHarness.await(() -> "3".equals(badge(main.get())));

        // The family screen is paused and stopped, as it would be behind the notifications screen.
        main.pause().stop();
        ActivityController<NotificationActivity> screen = open(main.get());
        NotificationActivity notes = screen.get();
        // Rows come newest first.
        assertEquals(Arrays.asList("Bert left / Home", "Bert arrived at / Home", "Bert / joined the family"), rows(notes));

        Thread.sleep(1100);
        // Anna's token removes Bert; the sleep before it keeps this a whole second after the
        // departure.
        api().removeUser(accounts[1][0], bert[1]).toBlocking().first();
        pull(notes);
        // The pull fetches again; the removal becomes a fourth row at the top.
        AppHarness.await(() -> rows(notes).size() == 4);
        assertEquals(Arrays.asList("Bert / was removed from the family", "Bert left / Home"), rows(notes).subList(0, 2));

        // Back to the family screen: the shown ones are seen, the badge goes.
        notes.findViewById(R.id.back_button).performClick();
        assertTrue(notes.isFinishing());
        // Mirrors going back: the notifications screen pauses, the family screen restarts and
        // resumes, then the notifications screen stops and is destroyed. Reopening the list then
        // shows every row gray.
        screen.pause();
        main.restart().resume();
        screen.stop().destroy();
        AppHarness.await(() -> badge(main.get()) == null);
        main.pause().stop();
        for (String row : rows(open(main.get()).get())) {
            assertTrue(row, row.endsWith(" (seen)"));
        }
    }

    private static Notification note(String type, String member, String name, String place, long time) {
        Notification note = new Notification();
        // The server id is "n" plus the time, so notes with different times are separate rows.
        note.setServerId("n" + time);
        note.setNotificationType(type);
        note.setMemberId(member);
        note.setMemberName(name);
        note.setPlaceId(place);
        note.setNotificationTimestamp(new Date(time));
        return note;
    }

    @Test
    public void storedRowsPrunedAndNamesFilled() throws Exception {
        String bert = familyWithHome()[0][1];
        // The person and place are synced before the screen opens, so names can later be filled
        // from the store.
        DataManager.getInstance(context).syncAll();
        AppHarness.await(() -> new PersonRepository(context).getPerson(bert) != null && new PlaceRepository(context).getPlace(home) != null);
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Only Bert's join exists so far, hence one row.
        AppHarness.await(() -> rows(notes).size() == 1);

        // Rows older than the oldest the server sends go; names missing are taken from the store.
        NotificationRepository repository = new NotificationRepository(context);
        long now = System.currentTimeMillis();
        // Dated 1000000 ms after the epoch, older than anything the server sends, so the refresh
        // prunes it.
        repository.saveNotification(note(Notification.TYPE_JOINED, "old", "Old", null, 1000000L));
        // No member name is given: "Bert" comes from the stored person and "Home" from the stored
        // place.
        repository.saveNotification(note(Notification.TYPE_ENTER, bert, null, home, now));
        // Member and place ids that match nothing stored are shown as "Unknown".
        repository.saveNotification(note(Notification.TYPE_LEAVE, "gone", null, "gone", now + 1000));
        // One with no member, at a place stored only after it: the place's name is still filled.
        repository.saveNotification(note(Notification.TYPE_ENTER, null, null, "shop", now + 500));
        Place shop = new Place();
        shop.setServerId("shop");
        shop.setName("Shop");
        new PlaceRepository(context).savePlace(shop);
        pull(notes);
        // Waits until the refreshed list has the stored rows on top, i.e. the first row is no
        // longer Bert's.
        AppHarness.await(() -> rows(notes).size() >= 4 && !rows(notes).get(0).startsWith("Bert"));
        List<String> rows = rows(notes);
        // Newest first: now+1000, now+500, now, then the server's join; the old join is gone.
        assertEquals(Arrays.asList("Unknown left / Unknown", "Unknown arrived at / Shop", "Bert arrived at / Home",
            "Bert / joined the family"), rows);
    }
}
