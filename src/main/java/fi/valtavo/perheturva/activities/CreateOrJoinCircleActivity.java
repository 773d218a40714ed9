/*
 * Hosts the create-or-join flow in one container view. On create it reads the stored token and
 * fetches the user's invites off the main thread, then passes the result or error to
 * InvitesResponseHandler or InvitesErrorHandler on the main thread. Fragments in R.id.container
 * move forward through navigateForward, which pushes the fragment being replaced onto
 * fragmentStack, and move back through navigateBack, which pops it again. The hardware back key is
 * routed to navigateBack and always consumed. The invites subscription opened in onCreate is
 * released in onDestroy.
 */
package fi.valtavo.perheturva.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.fragments.AcceptInvitesFragment;
import fi.valtavo.perheturva.fragments.CreateFamilyFragment;
import fi.valtavo.perheturva.models.Invite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrJoinCircleActivity extends android.support.v7.app.AppCompatActivity {

    static final String TAG = CreateOrJoinCircleActivity.class.getName();
    List<Invite> invites = new ArrayList<Invite>();
    private String token = null;
    private Subscription invitesSubscription;
    /**
     * Holds the fragments replaced by navigateForward, the most recent on top; the fragment
     * currently shown is not on the stack.
     */
    private Stack<Fragment> fragmentStack = new Stack<>();

    void showInvitesFragment(List<Invite> invites) {
        AcceptInvitesFragment aif = new AcceptInvitesFragment();
        Bundle args = new Bundle();
        // The list is cast to Serializable, so the passed implementation must be serializable, as
        // ArrayList is; it is stored under the key BundleInvites.
        args.putSerializable("BundleInvites", (Serializable) invites);
        aif.setArguments(args);
        // Uses add rather than replace and leaves fragmentStack untouched, so a fragment already
        // in the container stays attached underneath.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, aif)
                .commit();
    }

    /**
     * Like showInvitesFragment, this adds to the container without recording anything on
     * fragmentStack.
     */
    final void showCreateCircleFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, new CreateFamilyFragment())
                .commit();
    }

    /**
     * Takes the next fragment you want to navigate to as a parameter and navigates there with the
     * default animation.
     */
    public void navigateForward(Fragment nextFragmentToShow) {
        // Looked up before the replace, so the outgoing fragment is what gets pushed; with an
        // empty container this pushes null.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        fragmentStack.push(currentFragment);
        Log.v(TAG, "Navigating forward to next fragment.");
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(R.id.container, nextFragmentToShow)
                .commit();
    }

    /**
     * Navigates to the previous fragment in the navigation stack.
     */
    public void navigateBack() {
        // Acts only with two or more stacked entries: after a single navigateForward the stack
        // holds one fragment, so back only logs a warning and the current fragment stays.
        if (!fragmentStack.isEmpty() && fragmentStack.size() != 1) {
            Log.v(TAG, "Navigating back to previous fragment.");
            // The fragment being left is not pushed, so each back step shortens the stack by one.
            Fragment previousFragment = fragmentStack.pop();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.container, previousFragment)
                    .commit();
        } else {
            Log.w(TAG, "Trying to navigate back on an empty navigation stack.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_join_circle);

        // Read once per creation and passed to getInvites below.
        token = Prefs.getToken(this);

        // fetch all invites for this user; a destroyed screen takes no answer
        invitesSubscription = ApiClient.create(this).getInvites(token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new InvitesResponseHandler(this),
                new InvitesErrorHandler(this)
        );
    }

    @Override
    protected void onDestroy() {
        // Releases the subscription from onCreate; if the request has already finished this has no
        // further effect.
        invitesSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_family, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to navigateBack and is consumed, so back never closes this
        // activity, even when navigateBack has nothing to pop.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed with no action taken.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
