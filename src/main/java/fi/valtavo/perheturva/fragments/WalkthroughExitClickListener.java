/*
 * Click handler for the walkthrough's exit button: it opens MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity in the task is brought forward and the
 * activities above it are cleared.
 */
package fi.valtavo.perheturva.fragments;

import android.content.Intent;
import android.view.View;

import fi.valtavo.perheturva.activities.MainActivity;

class WalkthroughExitClickListener implements View.OnClickListener {
    final WalkthroughFragment fragment;

    WalkthroughExitClickListener(WalkthroughFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        Intent i = new Intent(fragment.getActivity(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(i);
    }
}
