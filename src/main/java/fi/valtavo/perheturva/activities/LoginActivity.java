/*
 * Routes the user by CircleStatus and, when needed, drives phone-number registration and its
 * verification. In onCreate, a deep link with an auth_code while the code is unverified only
 * prepares analytics and leaves verification to onStart. Otherwise onCreate shows
 * RegistrationDoneFragment, moves on to CreateOrJoinCircleActivity or MainActivity, or shows a
 * splash and posts ShowVerificationFragmentTask after two seconds. login, reached through the
 * LoginListener callback, normalizes the user's details and stores them in Prefs before calling
 * register. onStart also starts a version check on each start, and onStop ends it.
 */
package fi.valtavo.perheturva.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.analytics.AnalyticsHolder;
import fi.valtavo.perheturva.fragments.LoginFragment;
import fi.valtavo.perheturva.fragments.LoginListener;
import fi.valtavo.perheturva.fragments.RegistrationDoneFragment;
import fi.valtavo.perheturva.fragments.RegistrationDoneListener;
import fi.valtavo.perheturva.fragments.SplashScreenFragment;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.models.Invite;
import fi.valtavo.perheturva.status.CircleStatus;
import fi.valtavo.perheturva.status.CircleStatusResolver;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity which displays a login screen to the user, offering login via registration.
 */
public class LoginActivity extends android.support.v7.app.AppCompatActivity
    implements LoginListener, RegistrationDoneListener {

    private Subscription networkSubscription;
    private List<Invite> invites = new ArrayList<Invite>();

    /**
     * Parses with FI as the default region and formats as E.164, e.g. "040 1234567" becomes
     * "+358401234567"; a number that cannot be parsed is logged and returned unchanged, so
     * unnormalized input can still reach Prefs and the API.
     */
    private String normalizePhoneNumber(String phoneNumberStr) {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        try {
            return phoneUtil.format(phoneUtil.parse(phoneNumberStr, "FI"), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            Log.e("LoginActivity", "Could not parse phone number: " + phoneNumberStr);
            return phoneNumberStr;
        }
    }

    private boolean isAuthCodePending() {
        String authCode;
        try {
            // Any failure here, such as an intent with no data URI, counts as no pending code.
            authCode = getIntent().getData().getQueryParameter("auth_code");
        } catch (Exception e) {
            return false;
        }
        // Pending means a non-empty auth_code in the intent URI and a circle status of
        // AUTH_CODE_NOT_VERIFIED; a code that arrives in any other status is ignored.
        if (authCode != null && authCode.length() > 0) {
            CircleStatus status = CircleStatusResolver.getCircleStatus(this);
            if (status == CircleStatus.AUTH_CODE_NOT_VERIFIED) {
                return true;
            }
        }
        return false;
    }

    private Observable<Integer> observeVersionCheck() {
        // Returned as null when the lookup of this app's own package info fails.
        Observable<Integer> ret = null;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Maps the server's latest version through VersionExtractor and passes it on only if
            // NewerVersionFilter, given the installed PackageInfo, lets it through.
            ret = ApiClient.create(this)
                .getLatestVersion()
                .map(new VersionExtractor(this)).filter(new NewerVersionFilter(this, pi));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onLoginRequested(String name, String phoneNumber, boolean termsAccepted, boolean marketingAllowed) {
        login(name, phoneNumber, termsAccepted, marketingAllowed);
    }

    /**
     * Trigger registration here.
     * @param name name of the user
     * @param phoneNumber users phone number
     */
    public void login(String name, String phoneNumber, boolean termsAccepted, boolean marketingAllowed) {

        // Normalized before storing, so Prefs and register see the same string; onStart later
        // reuses the stored number for verifyRegistration.
        String phoneNumberNormalized = normalizePhoneNumber(phoneNumber);
        String nameTrimmed = name.trim();
        Prefs.setName(nameTrimmed, this);
        Prefs.setPhoneNumber(phoneNumberNormalized, this);
        // Set before the request completes; onCreate checks this flag together with
        // AUTH_CODE_NOT_VERIFIED to choose RegistrationDoneFragment.
        Prefs.setSmsSent(true, this);
        // The result reaches RegistrationObserver on the main thread; the subscription is not
        // stored, so onStop does not end it.
        ApiClient.create(this).register(nameTrimmed, phoneNumberNormalized, marketingAllowed)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new RegistrationObserver(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With a pending code nothing is laid out here. Analytics is set up only when no holder
        // instance exists or its tracker is not initialized, and onStart sends the verification.
        if (isAuthCodePending()) {
            if (AnalyticsHolder.getInstance() == null || !AnalyticsHolder.getInstance().getTracker().isInitialized()) {
                Analytics.initialize(this);
            }
        } else {
            // Checked first, so an unverified user who has been sent an SMS never reaches the
            // splash branch; the final else still covers AUTH_CODE_NOT_VERIFIED when no SMS has
            // been sent.
            if (CircleStatusResolver.getCircleStatus(this) == CircleStatus.AUTH_CODE_NOT_VERIFIED && Prefs.isSmsSent(this)) {
                setContentView(R.layout.activity_login);
                getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.login_fragment_container, new RegistrationDoneFragment())
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .commit();

            } else if (CircleStatusResolver.getCircleStatus(this) == CircleStatus.USER_NOT_IN_CIRCLE) {
                Intent invitesIntent = new Intent(this, CreateOrJoinCircleActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(invitesIntent);
                // Finishing keeps this activity off the back stack, so back from the next screen
                // does not return here.
                finish();
            } else if (CircleStatusResolver.getCircleStatus(this) == CircleStatus.USER_IN_CIRCLE) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task
                // instead of stacking another on top.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
            } else {
                setContentView(R.layout.activity_login);
                getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.login_fragment_container, new SplashScreenFragment())
                    .commit();

                // The no-argument Handler is bound to the main thread running onCreate, so
                // ShowVerificationFragmentTask runs there after 2000 ms.
                new Handler().postDelayed(new ShowVerificationFragmentTask(this), 2000);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while unverified swaps in a fresh LoginFragment and is consumed; in any other
            // status the default back behaviour applies.
            CircleStatus status = CircleStatusResolver.getCircleStatus(this);
            if (status == CircleStatus.AUTH_CODE_NOT_VERIFIED) {
                getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.login_fragment_container, new LoginFragment())
                    .commit();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets isAuthCodePending and onStart read the auth_code from a
        // deep link that reaches an already running instance.
        setIntent(intent);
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

    @Override
    protected void onStart() {
        super.onStart();

        Observable<Integer> lastVersionCode = observeVersionCheck();

        // This subscription is created on every start and ended in onStop. It depends on
        // observeVersionCheck returning non-null.
        networkSubscription = lastVersionCode
            .cache()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new UpdateAvailableObserver(this));

        // A true result means the intent has a data URI, so getData below is not null.
        if (isAuthCodePending()) {

            Intent intent = getIntent();
            String authCode = intent.getData().getQueryParameter("auth_code");
            // Verification is skipped when login has stored no phone number, because the request
            // sends it alongside the code.
            if (authCode != null && Prefs.getPhoneNumber(this) != null) {
                ApiClient.create(this).verifyRegistration(Prefs.getPhoneNumber(this), authCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VerificationObserver(this));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the version check ends here; a verification started in onStart keeps running after
        // the activity stops.
        networkSubscription.unsubscribe();
    }
}
