/*
 * Handles the confirm button of the settings edit dialog. It rejects blank input, shows the new
 * text at once, and sends it to the server as a user rename (type 2) or a family rename (type 1).
 * Each request runs on the io scheduler, and its result comes back on the main thread to an
 * observer that restores the label on failure.
 */
package fi.valtavo.perheturva.activities;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class EditDialogConfirmClickListener implements DialogInterface.OnClickListener {


    final SettingsActivity activity;
    final EditText text;
    final TextView view;
    /**
     * Chooses the request: 2 renames the user and 1 renames the circle; any other value only
     * updates the label.
     */
    final int dialogType;


    EditDialogConfirmClickListener(SettingsActivity settingsActivity, EditText text, TextView view,  int type) {
        this.activity = settingsActivity;
        this.text = text;
        this.view = view;
        this.dialogType = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Check for empty fields, then update the text view
        if(text.getText().toString().isEmpty() || text.getText().toString().trim().isEmpty()) {
            Toast.makeText(activity, R.string.error_empty_name, Toast.LENGTH_LONG).show();
        }
        else {
            // The label shows the untrimmed text, while both requests send the trimmed form.
            view.setText(text.getText().toString());
            if(dialogType == 2) {
                // Updating user
                activity.pendingUserName = text.getText().toString().trim();
                ApiClient.create(activity).updateAccountName(Prefs.getToken(activity), activity.pendingUserName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UserNameUpdateObserver(activity));
            }
            else if(dialogType == 1) {
                // Update circle
                ApiClient.create(activity).renameCircle(Prefs.getToken(activity), text.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FamilyNameUpdateObserver(activity));
            }
        }
    }
}
