package fi.valtavo.perheturva.fragments;

/**
 * This interface must be implemented by activities that contain a
 * RegistrationDoneFragment.
 */
public interface RegistrationDoneListener {

}
