/*
 * Host activity callback that receives the registration form values when login is requested.
 */
package fi.valtavo.perheturva.fragments;

public interface LoginListener {

    void onLoginRequested(String name, String phoneNumber, boolean termsAccepted, boolean marketingAllowed);
}
