/*
 * Handles the verification step of registration in LoginActivity. A non-null response stores the
 * client token and own id, clears the sms-sent flag, records the registration, opens
 * CreateOrJoinCircleActivity and finishes the login screen. A failed request clears the saved
 * phone number and name and returns to MainActivity; a null response only shows an error.
 */
package fi.valtavo.perheturva.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.models.RegistrationVerificationResponse;

import rx.Observer;

class VerificationObserver implements Observer<RegistrationVerificationResponse> {

    final LoginActivity activity;

    public VerificationObserver(LoginActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, R.string.error_registration_verification_failed, Toast.LENGTH_LONG).show();

        // The stored phone number and name are dropped before leaving this screen.
        Prefs.clearPhoneNumber(activity);
        Prefs.clearName(activity);

        Intent mainActivityIntent = new Intent(activity, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mainActivityIntent);
        activity.finish();

        Log.d("LoginActivity", "onError: " + e.getMessage());

    }

    @Override
    public void onNext(RegistrationVerificationResponse response) {
        handleVerification(response);
    }

    public void handleVerification(RegistrationVerificationResponse response) {
        if (response != null) {
            Prefs.setToken(response.clientToken, activity);
            Prefs.setOwnId(response.ownId, activity);
            Prefs.setSmsSent(false, activity);

            Analytics.trackRegister(activity);

            Intent householdActivity = new Intent(activity, CreateOrJoinCircleActivity.class); // Access created->navigates to create or join
            // CLEAR_TOP removes any activities above an existing instance, and finish() below also
            // closes LoginActivity itself.
            householdActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(householdActivity);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.error_registration, Toast.LENGTH_LONG).show();
            // No navigation happens here, so the user stays on the current screen.
            Log.d("LoginActivity", "auth verification: Response is null");
        }
    }
}
