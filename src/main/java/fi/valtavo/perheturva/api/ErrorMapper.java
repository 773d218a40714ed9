/*
 * Decides for each error which ErrorHandler reaction to use and returns the Observable that
 * replaces the failed stream.
 */
package fi.valtavo.perheturva.api;

import android.util.Log;

import fi.valtavo.perheturva.models.Invite;

import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.functions.Func1;

class ErrorMapper implements Func1<Throwable, Observable<? extends List<Invite>>> {
    final ErrorHandler handler;

    ErrorMapper(ErrorHandler handler) {
        this.handler = handler;
    }

    public Observable<? extends List<Invite>> mapError(Throwable throwable) {
        Observable observable;
        if (throwable instanceof RetrofitError) {
            RetrofitError e = (RetrofitError) throwable;
            // NETWORK shows a toast if allowed and rethrows; HTTP 401 logs out and completes;
            // every other HTTP status, other Retrofit kinds and non-Retrofit throwables are
            // re-emitted unchanged.
            if (e.getKind() == RetrofitError.Kind.NETWORK) {
                observable = handler.handleNetworkError(e);
            } else if (e.getKind() == RetrofitError.Kind.HTTP) {
                // Example: a 403 response falls to default and the subscriber still sees the
                // original error.
                switch (e.getResponse().getStatus()) {
                    case 401:
                        observable = handler.handleUnauthorized();
                        break;
                    default:
                        observable = Observable.error(throwable);
                        break;
                }
            } else observable = Observable.error(throwable);
        } else {
            Log.d(ErrorHandler.TAG, "Uups, got some weird error back.");
            observable = Observable.error(throwable);
        }
        return observable;
    }

    /**
     * Rx entry point called by onErrorResumeNext; all the work is in mapError.
     */
    @Override public Observable<? extends List<Invite>> call(Throwable t) {
        return mapError(t);
    }
}
