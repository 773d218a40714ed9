/*
 * Turns Retrofit failures into app reactions: handleErrors attaches an ErrorMapper as the resume
 * function, and the mapper calls back into handleNetworkError or handleUnauthorized. The context
 * given at construction is shared with NetworkErrorToast and decides whether a toast can be shown
 * and how the login screen is started.
 */
package fi.valtavo.perheturva.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.activities.LoginActivity;
import fi.valtavo.perheturva.models.Invite;
import fi.valtavo.perheturva.sync.CircleRepository;

import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;

public class ErrorHandler {

    static final String TAG = ErrorHandler.class.getName();
    /**
     * When true, network errors are passed on without a toast.
     */
    private boolean silent = false;

    public ErrorHandler(Context context) {
        this.context = context;
    }

    Observable<? extends List<Invite>> handleNetworkError(RetrofitError error) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // A toast needs an Activity's UI thread, so with any other context the error is only
        // passed on.
        if (activity != null && !silent) {
            activity.runOnUiThread(new NetworkErrorToast(this));
        }
        return Observable.error(error);
    }

    final Observable<? extends List<Invite>> handleUnauthorized() {
        Log.d(TAG, "handling error: unauthorized, deleting token");
        Prefs.clearToken(context);
        CircleRepository circleRepository = new CircleRepository(context);
        circleRepository.deleteCircle();
        Intent logout = new Intent(context, LoginActivity.class);
        logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Outside an Activity the login screen needs a task of its own.
        if (!(context instanceof Activity)) {
            logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(logout);
        // Completing empty ends the stream without an error once the user has been logged out.
        return Observable.empty();
    }

    public Observable handleErrors(Observable observable) {
        return observable.onErrorResumeNext(new ErrorMapper(this));
    }

    Context context;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
