/*
 * Runnable run on the UI thread that shows a long network-error toast with the context of the
 * observer's repository.
 */
package fi.valtavo.perheturva.sync;

import android.widget.Toast;

import fi.valtavo.perheturva.R;

class CircleErrorToast implements Runnable{
    final CircleObserver observer;

    CircleErrorToast(CircleObserver circleObserver) {
        this.observer = circleObserver;
    }

    @Override
    public void run() {
        Toast.makeText(observer.repository.context, R.string.error_network, Toast.LENGTH_LONG).show();
    }
}
