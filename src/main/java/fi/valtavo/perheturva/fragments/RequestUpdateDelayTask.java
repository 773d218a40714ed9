/*
 * Second step of the request-update display. After the delay it hides the spinner view and shows
 * the request-sent view, reaching the fragment through the click listener that posted it.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class RequestUpdateDelayTask implements Runnable {

    final RequestUpdateClickListener requestListener;

    RequestUpdateDelayTask(RequestUpdateClickListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void run() {
        requestListener.fragment.requestingUpdateView.setVisibility(View.GONE);
        requestListener.fragment.requestSentView.setVisibility(View.VISIBLE);
    }
}
