package fi.valtavo.perheturva.fragments;

import android.support.v4.view.dq;

/**
 * Keeps the page dots in step with the page the user swipes to.
 */
class WalkthroughPageChangeListener extends dq {
    final WalkthroughFragment fragment;

    WalkthroughPageChangeListener(WalkthroughFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position) {
        fragment.updatePageDots(position);
    }
}
