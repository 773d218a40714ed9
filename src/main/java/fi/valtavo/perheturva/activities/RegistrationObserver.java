/*
 * Handles the registration request in LoginActivity. A 200 response replaces the login container
 * with RegistrationDoneFragment using a slide animation, and any other status shows a generic
 * registration error. Failures become a user message through ApiErrorFactory, so new server error
 * codes belong in the switch in onError.
 */
package fi.valtavo.perheturva.activities;

import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiError;
import fi.valtavo.perheturva.api.ApiErrorFactory;
import fi.valtavo.perheturva.api.ErrorKind;
import fi.valtavo.perheturva.fragments.RegistrationDoneFragment;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;

class RegistrationObserver implements Observer<Response> {

    final LoginActivity activity;

    public RegistrationObserver(LoginActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // This is the default message. A toast appears only for RetrofitError failures; other
        // exceptions are just logged.
        int errorMessage = R.string.error_network;

        if(e instanceof RetrofitError) {
            ApiErrorFactory factory = ApiErrorFactory.create();
            ApiError apiError = factory.toApiError((RetrofitError) e);
            // HTTP errors map by status: 422 means the phone number is taken, 429 means too many
            // attempts, and any other code gives a generic registration error and is logged.
            // Non-HTTP kinds keep the network message.
            if(apiError.kind == ErrorKind.HTTP) {
                switch(apiError.statusCode) {
                    case 422: errorMessage =
                            R.string.error_registration_phonenumber_taken; break;
                    case 429:
                        errorMessage = R.string.error_registration_too_many_times; break;
                    default:
                        Log.d("LoginActivity", "RegistrationObserver.onError: " + apiError.statusCode);
                        errorMessage = R.string.error_registration; break;
                }
            } else {
                errorMessage = R.string.error_network;
            }
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
        Log.d("LoginActivity", "onError: " + e.getMessage());
    }

    @Override
    public void onNext(Response response) {

        handleRegistrationResponse(response);
    }

    public void handleRegistrationResponse(Response response) {
        // Expects a non-null response; a 201 or other 2xx status still counts as failure.
        if (response.getStatus() == 200) {
            activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.login_fragment_container, new RegistrationDoneFragment()).commit();
        } else {
            Toast.makeText(activity, R.string.error_registration, Toast.LENGTH_LONG).show();

        }
    }
}
