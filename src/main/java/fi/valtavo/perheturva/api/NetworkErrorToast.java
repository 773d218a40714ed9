/*
 * Runnable posted to the UI thread that shows the short network-error toast using the
 * ErrorHandler's context.
 */
package fi.valtavo.perheturva.api;

import android.widget.Toast;

import fi.valtavo.perheturva.R;

class NetworkErrorToast implements Runnable {

    final ErrorHandler handler;

    NetworkErrorToast(ErrorHandler handler) {
        this.handler = handler;
    }

    @Override public void run() {
        Toast.makeText(handler.context, R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
