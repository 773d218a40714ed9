/*
 * Shows one circle member's settings: the name, an admin switch and a delete button. newInstance
 * stores the Person serialized in the arguments, and onCreate reads it back. onCreateView finds
 * the views and onActivityCreated wires them, so it needs both of these earlier steps. The
 * package's listener and observer classes send admin toggles and delete confirmations to the
 * server and reach back into the person and adminSwitch fields, so those two fields stay
 * package-visible.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.database.dao.Person;

/**
 * A fragment representing the settings of a single Family Person
 *
 */
public class PersonSettingsFragment extends android.support.v4.app.Fragment {
    //region fields and constants
    static final String TAG = PersonSettingsFragment.class.getName();
    /**
     * Null when the fragment was created without arguments; in that case the admin switch and
     * delete button get no listeners.
     */
    Person person;
    private TextView nameText;
    private View deleteButton;
    /**
     * Package-visible because AdminUpdateObserver resets it and reinstalls its listener after a
     * failed update.
     */
    Switch adminSwitch;
    private ImageView backButton;
    //endregion

    final void confirmDelete() {
        // Confirm sends the removal through DeleteConfirmListener; cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.person_delete_confirm_text));
        builder.setPositiveButton(getText(R.string.confirm), new DeleteConfirmListener(this));
        builder.setNegativeButton(getText(R.string.cancel), new DeleteCancelListener(this));
        builder.show();
    }

    /**
     * Factory method to create PersonSettingsFragment
     */
    public static PersonSettingsFragment newInstance(Person person) {
        PersonSettingsFragment fragment = new PersonSettingsFragment();

        Bundle args = new Bundle();
        // Stored under the "person" key that onCreate reads back, so Person must be Serializable.
        args.putSerializable("person", person);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_person_settings, container, false);

        // Detect UI elements
        nameText = (TextView) rootView.findViewById(R.id.person_name);
        deleteButton = rootView.findViewById(R.id.delete_person_button);
        adminSwitch = (Switch) rootView.findViewById(R.id.admin_status);
        backButton = (ImageView) rootView.findViewById(R.id.back_button);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            person = (Person)getArguments().getSerializable("person");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.trackScreen(getActivity(), "memberSettingsView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (person != null) {
            nameText.setText(person.getName());
            // The switch is set before its listener is attached, so showing the stored value does
            // not send an update to the server.
            adminSwitch.setChecked(person.isAdmin());
            adminSwitch.setOnCheckedChangeListener(new AdminCheckedChangeListener(this));
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }

        // The back button is wired even when there is no person, so the user can still leave the
        // screen.
        backButton.setOnClickListener(new PersonSettingsBackClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
