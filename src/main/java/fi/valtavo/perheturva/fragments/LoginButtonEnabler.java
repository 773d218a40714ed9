package fi.valtavo.perheturva.fragments;

import rx.functions.Action1;

/**
 * Enables the login button while name, phone and the accepted terms are all given.
 */
class LoginButtonEnabler implements Action1<Boolean> {
    final LoginFragment fragment;

    LoginButtonEnabler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean enabled) {
        // Unboxes the value and touches a view, so it must run on the main thread with a non-null
        // value.
        fragment.loginButton.setEnabled(enabled);
    }
}
