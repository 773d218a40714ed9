/*
 * Error handler for FamilyListFragment's circle subscription; it only logs the message under the
 * fragment's tag and leaves the shown list as it was.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;

import rx.functions.Action1;

class CircleLoadErrorAction implements Action1<Throwable> {
    final FamilyListFragment fragment;

    CircleLoadErrorAction(FamilyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable error) {
        Log.d(FamilyListFragment.TAG, "onError: couldn't get a circle: " + error.getMessage());
    }
}
