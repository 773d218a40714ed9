/*
 * Page-change listener that keeps WalkthroughFragment's dot indicators in step with the pager by
 * passing each newly selected page to updatePageDots.
 */
package fi.valtavo.perheturva.fragments;

import android.support.v4.view.ViewPager;

class WalkthroughPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final WalkthroughFragment fragment;

    WalkthroughPageChangeListener(WalkthroughFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updatePageDots(position);
    }
}
