/*
 * Shows the post-registration screen with the user's stored phone number in Finnish national
 * format, plus a back button that sends the host a back key press. onAttach checks that the host
 * implements RegistrationDoneListener, and onDetach drops the reference. Views are bound in
 * onCreateView and filled in onActivityCreated, which runs after it.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;

public class RegistrationDoneFragment extends Fragment {

    private RegistrationDoneListener listener;
    private TextView phoneText;
    private ImageView backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_registration_done, container, false);
        phoneText = (TextView) root.findViewById(R.id.user_number);
        backButton = (ImageView) root.findViewById(R.id.back_button);
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // RegistrationDoneListener declares no methods, so this cast only checks the host's
            // type; a host that fails it gets a ClassCastException naming it.
            listener = (RegistrationDoneListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RegistrationDoneListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "smsSentView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String phoneNumber = Prefs.getPhoneNumber(getActivity());
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        try {
            // "FI" is the region assumed for numbers written without a country code, and NATIONAL
            // format leaves the country code out. If parsing fails, the raw stored number is shown
            // unchanged and logged.
            phoneNumber = phoneUtil.format(phoneUtil.parse(phoneNumber, "FI"), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            Log.e("RegistrationDoneFrag", "Could not parse phone number: " + phoneNumber);
        }
        phoneText.setText(phoneNumber);
        // The listener casts the host to LoginActivity, so this screen must be hosted there.
        backButton.setOnClickListener(new BackToLoginListener(this));
    }
}
