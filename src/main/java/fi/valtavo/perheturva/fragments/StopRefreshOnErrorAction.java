/*
 * Error handler that ignores the error itself and only turns off the refresh spinner of the
 * UserRemovedFragment it was given.
 */
package fi.valtavo.perheturva.fragments;

import rx.functions.Action1;

class StopRefreshOnErrorAction implements Action1<Throwable> {

    final UserRemovedFragment fragment;

    StopRefreshOnErrorAction(UserRemovedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        fragment.refreshLayout.setRefreshing(false);
    }
}
