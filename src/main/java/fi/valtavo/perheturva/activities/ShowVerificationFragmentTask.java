/*
 * Replaces whatever fragment is in LoginActivity's login container with a new LoginFragment,
 * sliding it in from the right. It must run while the activity can still commit fragment
 * transactions.
 */
package fi.valtavo.perheturva.activities;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.fragments.LoginFragment;

class ShowVerificationFragmentTask implements Runnable {

    final LoginActivity activity;


    ShowVerificationFragmentTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.login_fragment_container, new LoginFragment()).commit();
    }
}
