/*
 * Login button handler. The phone text must be a valid Finnish number; otherwise an alert asks for
 * a valid one and nothing is sent. When it is valid, the name, phone and both checkbox states go
 * to the LoginListener host. The name is not checked again here.
 */
package fi.valtavo.perheturva.fragments;

import android.app.AlertDialog;
import android.view.View;

import fi.valtavo.perheturva.R;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String phoneNumber = fragment.phoneView.getText().toString();
        if (fragment.isValidPhoneNumber(phoneNumber)) {
            fragment.listener.onLoginRequested(fragment.nameView.getText().toString(), phoneNumber, fragment.tcCheckBox.isChecked(), fragment.marketingCheckBox.isChecked());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(R.string.login_valid_number)
                    .setPositiveButton(R.string.ok, new DialogDismissListener(this));
            builder.show();
        }
    }
}
