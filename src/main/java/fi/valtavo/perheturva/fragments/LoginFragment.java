/*
 * Collects the name, phone, terms and marketing choices and hands them to the host activity, which
 * must implement LoginListener. The saved name and phone from Prefs prefill the fields. Reactive
 * streams then watch both text fields and the terms checkbox, so the login button is enabled only
 * while both fields are non-empty and the terms box is ticked. The click goes to
 * LoginClickListener, which checks the number with isValidPhoneNumber before calling the listener.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;

import rx.Observable;
import rx.android.widget.WidgetObservable;

/**
 * Registration screen asking for name, phone number and terms acceptance.
 */
public class LoginFragment extends android.support.v4.app.Fragment {
    /**
     * Set in onAttach() and cleared in onDetach(), so it is null while the fragment is detached.
     */
    LoginListener listener;
    TextView nameView;
    TextView phoneView;
    CheckBox tcCheckBox;
    CheckBox marketingCheckBox;
    Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        nameView = (TextView) v.findViewById(R.id.login_name);
        phoneView = (TextView) v.findViewById(R.id.login_phone);
        marketingCheckBox = (CheckBox) v.findViewById(R.id.marketing_checkbox);
        tcCheckBox = (CheckBox) v.findViewById(R.id.tc_checkbox);
        loginButton = (Button) v.findViewById(R.id.login_button);

        return v;
    }

    /**
     * Fails fast with a clearer message when the host activity does not implement LoginListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (LoginListener) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must "
                    + "implement LoginListener");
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
        Analytics.trackScreen(getActivity(), "registrationView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nameView.setText(Prefs.getName(getActivity()));
        phoneView.setText(Prefs.getPhoneNumber(this.getActivity()));
        String marketingHtml = getActivity().getString(R.string.login_marketing_text);
        marketingCheckBox.setText(marketingHtml);
        String tcHtml = getActivity().getString(R.string.login_tc_text);
        // Only the terms text is parsed as HTML; LinkMovementMethod makes its links tappable.
        tcCheckBox.setText(Html.fromHtml(tcHtml));
        tcCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        loginButton.setOnClickListener(new LoginClickListener(this));

        // The true argument makes each stream emit its current value at once, so combineLatest has
        // a value from every source without waiting for a first edit.
        Observable<CharSequence> name = WidgetObservable.text(nameView, true)
                .map(new NameTextFunc(this));

        Observable<CharSequence> phone = WidgetObservable.text(phoneView, true)
                .map(new PhoneTextFunc(this));

        Observable<Boolean> termsOfCondition = WidgetObservable.input(tcCheckBox, true)
                .map(new TcCheckedFunc(this));

        Observable<Boolean> marketing = WidgetObservable.input(marketingCheckBox, true)
                .map(new MarketingCheckedFunc(this));


        // For example, name "a" with an empty phone gives false, so the button stays disabled
        // whatever the checkbox says.
        Observable<Boolean> nameAndPhoneGiven = Observable.combineLatest(
                name, phone,
                new BothNotEmptyFunc(this));

        Observable<Boolean> activateLoginButton = Observable.combineLatest(
                nameAndPhoneGiven, termsOfCondition,
                new BothTrueFunc(this));

        // LoginButtonEnabler receives each combined flag as the inputs change.
        activateLoginButton.subscribe(new LoginButtonEnabler(this));
    }

    /**
     * Parses with Finland as the default region, so a number without a country code is read as
     * Finnish. A number starting with + keeps its own country code and then fails the Finland-only
     * check. Input that cannot be parsed is caught and reported as invalid instead of thrown.
     */
    boolean isValidPhoneNumber(String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        boolean isValid = false;
        try {
            PhoneNumber number = phoneUtil.parse(phoneNumber, "FI");
            isValid = phoneUtil.isValidNumberForRegion(number, "FI");

        } catch (NumberParseException e) {
        }

        return isValid;
    }

}
