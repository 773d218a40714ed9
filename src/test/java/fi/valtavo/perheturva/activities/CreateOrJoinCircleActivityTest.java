/*
 * Drives CreateOrJoinCircleActivity under Robolectric and checks which fragment fills the
 * container as invites, removals and refreshes change the server's state. Each test starts from
 * AppHarness.reset() and sets up server state directly through ApiClient calls signed with tokens
 * that AppHarness.signIn leaves in Prefs. The order of signIn calls therefore decides whose token
 * Prefs holds when the activity starts, and some tests put the user's token back by hand. Helpers
 * lay the window out before finding views, send touch gestures, answer contact picks through
 * ContactPickProvider and wait on the main looper.
 */
package fi.valtavo.perheturva.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.fragments.AcceptInvitesFragment;
import fi.valtavo.perheturva.fragments.CreateFamilyFragment;
import fi.valtavo.perheturva.fragments.InviteDetailsFragment;
import fi.valtavo.perheturva.fragments.UserRemovedFragment;
import fi.valtavo.perheturva.sync.CircleRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating or joining a family from CreateOrJoinCircleActivity, against the family-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrJoinCircleActivityTest {

    /**
     * Replaced on every start(), so assertions always read the most recently built activity.
     */
    private Context context;
    private CreateOrJoinCircleActivity activity;

    @Before
    public void setUp() {
        context = AppHarness.reset();
        // Registered under the real contacts authority so the URI that ContactPickProvider.contact
        // builds resolves when the activity queries the picked contact.
        Robolectric.buildContentProvider(ContactPickProvider.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void choosesInvitesCreationOrRemovedScreen() {
        // family() signs in "Inviter" first, and signing in "Me" afterwards leaves Me's token in
        // Prefs. myToken is kept because later family() calls overwrite it.
        String inviter = family("Virtanen");
        String me = AppHarness.signIn(context, "Me");
        String myToken = Prefs.getToken(context);
        start();
        assertTrue(shown() instanceof CreateFamilyFragment);
        // Hands a 403 straight to the invites error handler, with no server round trip, and
        // expects the removed screen in response.
        new InvitesErrorHandler(activity).call(RetrofitError.httpError("/invites",
            new Response("/invites", 403, "Forbidden", Collections.emptyList(), null), null, null));
        assertTrue(shown() instanceof UserRemovedFragment);
        // The invite is sent after the first start, so a second start is needed for the invites
        // screen to appear.
        invite(inviter, me);
        start();
        assertTrue(texts().containsAll(List.of("Pending invitations: 1", "Inviter invites you to join the family\nVirtanen")));
        view(R.id.new_family_button).performClick();
        assertTrue(shown() instanceof CreateFamilyFragment);

        // joined, then removed by the admin: the removed screen, whose button opens creation
        String id = api().getInvites(myToken).toBlocking().first().getInvites().get(0).getId();
        api().acceptInvite(myToken, id).toBlocking().first();
        api().removeUser(inviter, Prefs.getOwnId(context)).toBlocking().first();
        start();
        assertTrue(shown() instanceof UserRemovedFragment);
        view(R.id.new_family_button).performClick();
        assertTrue(shown() instanceof CreateFamilyFragment);
        view(R.id.back_button).performClick();
        assertTrue(shown() instanceof UserRemovedFragment);
        // On the removed screen, back neither pops the fragment nor finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(shown() instanceof UserRemovedFragment);
        assertFalse(activity.isFinishing());
        // With no invites pending, refreshing ends and the removed screen stays.
        pull(R.id.refreshLayout);
        AppHarness.await(() -> !refreshing(R.id.refreshLayout));
        assertTrue(shown() instanceof UserRemovedFragment);
        // family("Korhonen") signs in a new inviter and replaces Me's token in Prefs, so Me's
        // token is restored before the pull.
        invite(family("Korhonen"), me);
        Prefs.setToken(myToken, context);
        pull(R.id.refreshLayout);
        AppHarness.await(() -> shown() instanceof AcceptInvitesFragment);
        assertTrue(texts().contains("Pending invitations: 1"));
        invite(inviter, me);
        // The invites screen refreshes through its own layout id, not refreshLayout.
        pull(R.id.inviteRefreshLayout);
        AppHarness.await(() -> texts().contains("Pending invitations: 2"));
        assertTrue(texts().contains("Inviter invites you to join the family\nVirtanen"));
    }

    @Test
    public void joinsAnInvitedFamily() throws Exception {
        // The inviter is signed in first so that Me ends up as the current user.
        invite(family("Virtanen"), AppHarness.signIn(context, "Me"));
        start();
        ((ViewGroup) view(R.id.inviteList)).getChildAt(0).performClick();
        // Tapping the first row of the invite list opens that invite's details.
        assertTrue(shown() instanceof InviteDetailsFragment);
        assertTrue(texts().containsAll(List.of("You have been invited to join the family\nVirtanen", "Inviter")));
        view(R.id.join_family_button).performClick();
        // A loader dialog stays up while the join request is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The default is true, so the check passes only when the extra is present and false, which
        // marks a joined family rather than a created one.
        assertFalse(awaitWalkthrough().getBooleanExtra("tutorial_created_family", true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        Circle circle = new CircleRepository(context).getLatestCircle();
        assertEquals("Virtanen", circle.getName());
        assertEquals(circle.getServerId(), Prefs.getCircleId(context));
        // Two members, the inviter and Me, are on the server after the join.
        assertEquals(2, api().getCircle(Prefs.getToken(context)).toBlocking().first().getMembers().size());
    }

    @Test
    public void failedJoinHidesLoaderAndShowsError() {
        String inviter = family("Virtanen");
        invite(inviter, AppHarness.signIn(context, "Me"));
        start();
        ((ViewGroup) view(R.id.inviteList)).getChildAt(0).performClick();
        Circle circle = api().getCircle(inviter).toBlocking().first();
        // The inviter withdraws the only invite after its details are open, so the join that
        // follows fails on the server.
        api().removeInvite(inviter, circle.getInvites().iterator().next().getServerId()).toBlocking().first();
        view(R.id.join_family_button).performClick();
        // The toast is read only after the loader has closed.
        AppHarness.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Registration failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof InviteDetailsFragment);
    }

    @Test
    public void createsAFamilyFromPickedContacts() throws Exception {
        AppHarness.signIn(context, "Me");
        start();
        name("Korhonen");
        // The number is picked in local form; the invite on the server holds +358401234567, as
        // checked below.
        pick("Mum", "040 123 4567");
        assertTrue(texts().contains("Mum"));
        view(R.id.send_invites).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The default here is false, the reverse of the join test, so the extra must be present
        // and true for a created family.
        assertTrue(awaitWalkthrough().getBooleanExtra("tutorial_created_family", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Circle circle = api().getCircle(Prefs.getToken(context)).toBlocking().first();
        assertEquals("Korhonen", circle.getName());
        assertEquals("+358401234567", circle.getInvites().iterator().next().getPhoneNumber());
        assertEquals(circle.getServerId(), Prefs.getCircleId(context));
        assertEquals("Korhonen", new CircleRepository(context).getLatestCircle().getName());
    }

    @Test
    public void formChecksPicksAndRefreshesOnlyWhenEmpty() {
        String me = AppHarness.signIn(context, "Me");
        String myToken = Prefs.getToken(context);
        start();
        // A Swedish number is refused with a toast and never joins the member list.
        pick("Bob", "+46 70 123 45 67");
        assertEquals("Only Finnish phone numbers can be invited.", ShadowToast.getTextOfLatestToast());
        assertFalse(texts().contains("Bob"));
        pick("Mum", "0401234567");
        // A member alone does not enable sending; a family name is needed as well.
        assertFalse(view(R.id.send_invites).isEnabled());
        name("Korhonen");
        assertTrue(view(R.id.send_invites).isEnabled());
        // "+358 40 123 4567" and "0401234567" count as the same number, so the second pick is
        // refused as a duplicate.
        pick("Mother", "+358 40 123 4567");
        assertEquals("This number is already in the family.", ShadowToast.getTextOfLatestToast());
        assertFalse(texts().contains("Mother"));
        // Removing the only member disables sending again even though the name is still filled in.
        view(R.id.added_member_remove).performClick();
        assertFalse(texts().contains("Mum"));
        assertFalse(view(R.id.send_invites).isEnabled());

        // invites that arrived meanwhile replace only an empty form
        invite(family("Virtanen"), me);
        // family() left the new inviter's token in Prefs, so Me's token is put back first.
        Prefs.setToken(myToken, context);
        pull(R.id.refreshLayout);
        // The name "Korhonen" is still typed, so the form is not empty and the pull ends at once
        // without leaving creation. Clearing the name lets the next pull switch to the invites.
        assertFalse(refreshing(R.id.refreshLayout));
        assertTrue(shown() instanceof CreateFamilyFragment);
        name("");
        pull(R.id.refreshLayout);
        AppHarness.await(() -> shown() instanceof AcceptInvitesFragment);
    }

    /**
     * A new client is built from the test context for every call.
     */
    private ApiClient api() {
        return ApiClient.create(context);
    }

    /** Signs in a new inviter who creates a family; returns the inviter's token. */
    private String family(String name) {
        // Side effect: Prefs keeps the inviter's token, so a caller acting as Me afterwards must
        // sign in again or restore Me's token.
        AppHarness.signIn(context, "Inviter");
        CreateFamilyRequest request = new CreateFamilyRequest();
        request.setFamilyName(name);
        api().createFamily(Prefs.getToken(context), request).toBlocking().first();
        return Prefs.getToken(context);
    }

    private void invite(String inviter, String number) {
        // The invitee is addressed by phone number, the value AppHarness.signIn returns; "Me" is
        // sent as the name.
        api().sendInvite(inviter, number, "Me").toBlocking().first();
    }

    private void start() {
        // setup() runs the lifecycle up to visible. The fragment choice can come in later, so the
        // method waits until the container holds a fragment.
        activity = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().get();
        AppHarness.await(() -> shown() != null);
    }

    private Fragment shown() {
        // The condition holds at once, so no real waiting happens; the call runs only the work
        // AppHarness.await does around its check before the container is read.
        AppHarness.await(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lays the screen out (lists build their rows then) and finds a view. */
    static View laidOut(Activity activity, int id) {
        AppHarness.await(() -> true);
        View root = activity.getWindow().getDecorView();
        // Exact 1080x1920 specs give every view real bounds. gesture() depends on this too,
        // because touches are delivered by hit-testing against those bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root.findViewById(id);
    }

    /** Sends a touch gesture through a view: {action, x, y} each 50 ms apart. */
    static void gesture(View view, int[]... events) {
        // All events share one down time; event i is stamped time + 50·i, so a down, move, up
        // sequence falls at +0, +50 and +100 ms.
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < events.length; i++) {
            // Each row is {action, x, y}; the meta state is always 0.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * i, events[i][0], events[i][1], events[i][2], 0));
        }
        AppHarness.await(() -> true);
    }

    private View view(int id) {
        return laidOut(activity, id);
    }

    private List<String> texts() {
        return AppHarness.texts(view(R.id.container));
    }

    private void name(String name) {
        ((EditText) view(R.id.family_name)).setText(name);
    }

    /** Taps the add-member row and returns the contact as the picker does. */
    private void pick(String name, String number) {
        ((View) view(R.id.add_member_button).getParent()).performClick();
        // Starting an activity for a result is recorded in the plain started list as well. Popping
        // that record too keeps the picker out of what awaitWalkthrough later reads.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result's data is the provider URI, so the activity's contact query returns exactly
        // this name and number.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
            new Intent().setData(ContactPickProvider.contact(name, number)));
    }

    /** Drags down in a refresh layout. */
    private void pull(int id) {
        // Presses at y=10, drags to y=600 (590 px down) and lifts at the same point.
        gesture(view(id), new int[] {MotionEvent.ACTION_DOWN, 100, 10},
            new int[] {MotionEvent.ACTION_MOVE, 100, 600}, new int[] {MotionEvent.ACTION_UP, 100, 600});
    }

    private boolean refreshing(int id) {
        // Only valid for ids that are SwipeRefreshLayouts; any other view makes the cast fail.
        return ((SwipeRefreshLayout) view(id)).isRefreshing();
    }

    /** Looks for the walkthrough before each turn of the main looper, so what ran there has ended. */
    private Intent awaitWalkthrough() throws InterruptedException {
        Intent started = null;
        // Up to 500 tries 20 ms apart. The sleep gives requests on other threads time to finish
        // before the looper is idled again.
        for (int i = 0; i < 500 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first activity started after the picker must be the walkthrough.
        assertEquals(WalkthroughActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
