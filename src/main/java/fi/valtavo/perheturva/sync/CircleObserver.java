package fi.valtavo.perheturva.sync;

import android.app.Activity;
import android.util.Log;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.database.dao.Circle;

import retrofit.RetrofitError;

import rx.Observer;

/**
 * Observer for fetchCircles: saves each circle received and reacts to network or 404 errors.
 */
class CircleObserver implements Observer<Circle> {
    final CircleRepository repository;

    public CircleObserver(CircleRepository repository) {
        this.repository = repository;
    }

    /**
     * A null circle is ignored. The saved, reloaded circle is what subscribers get.
     */
    public void handleCircle(Circle circle) {
        if (circle != null) {
            Circle cachedCircle = repository.saveCircle(circle);
            repository.circleSubject.onNext(cachedCircle);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(repository.TAG, "onError: " + throwable.getMessage());
        RetrofitError e = null;
        if (throwable instanceof RetrofitError) {
            e = (RetrofitError) throwable;
        } else {
            Log.d(repository.TAG, "Uups, got some weird error back.");
        }
        // Network errors only show a toast, and only when the repository's context is an Activity.
        if (e != null && e.getKind() == RetrofitError.Kind.NETWORK) {
            Activity activity = null;
            if (repository.context instanceof Activity) {
                activity = (Activity) repository.context;
            }
            if (activity != null) {
                activity.runOnUiThread(new CircleErrorToast(this));
            }
        } else if (e != null && e.getKind() == RetrofitError.Kind.HTTP) {
            Log.e(repository.TAG, "retrofit error");
            // Only 404 is handled. It errors the subject, which then ends for all subscribers (the
            // map's error action drops the DataManager holding it), and clears the local circle and
            // its id.
            switch (e.getResponse().getStatus()) {
                case 404:
                    Log.e(repository.TAG, "retrofit error 404");
                    repository.circleSubject.onError(throwable);
                    Prefs.clearCircleId(repository.context);
                    repository.deleteCircle();
                    break;
            }
        }
        Log.e(repository.TAG, "returning");
    }

    @Override
    public void onNext(Circle circle) {
        handleCircle(circle);
    }
}
