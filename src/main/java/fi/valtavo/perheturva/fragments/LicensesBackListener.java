/*
 * Back-arrow handler that runs the host activity's normal back press, leaving the licenses screen
 * the same way the system back key does.
 */
package fi.valtavo.perheturva.fragments;

import android.view.View;

class LicensesBackListener implements View.OnClickListener {
    final LicensesFragment fragment;

    LicensesBackListener(LicensesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
