/*
 * Screen for building a new family: the user types a name and picks members from the phone's
 * contacts, and sending is allowed only while a non-empty name and at least one member exist.
 * Picked contacts are normalized to E.164 and checked to be valid Finnish numbers not yet in the
 * list before being added through the FamilyAdapter. Pulling to refresh on an untouched form
 * fetches pending invites, and InvitesResponseAction moves on to the accept screen if any exist.
 * Sending is done by CreateFamilyClickListener, which reads familyName, memberAdapter and
 * progressDialog from this fragment.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.adapters.FamilyActionListener;
import fi.valtavo.perheturva.adapters.FamilyAdapter;
import fi.valtavo.perheturva.adapters.NameChangeListener;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateFamilyFragment extends android.support.v4.app.Fragment implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener,
    NameChangeListener, FamilyActionListener {

    private View rootView;
    private Button sendInvitesButton;
    private ImageView backButton;
    private RecyclerView memberList;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Package-visible so CreateFamilyClickListener can read the chosen members; it is built in
     * onActivityCreated, so it is null before that.
     */
    FamilyAdapter memberAdapter;
    private LayoutInflater inflater;
    SwipeRefreshLayout refreshLayout;

    /**
     * Last text reported through onNameChanged; null until the first change.
     */
    String familyName;

    /**
     * The list handed to the FamilyAdapter; the button-state checks read its emptiness.
     */
    private List<Person> members = new ArrayList<Person>();
    /**
     * Set by CreateFamilyClickListener on each send and dismissed by the success or error action.
     */
    LoadingDialog progressDialog;
    /**
     * Read from the "allow_back" argument; when false the back button is hidden instead of given a
     * listener.
     */
    private boolean allowBack = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.fragment_create_family, container, false);

        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        sendInvitesButton = (Button) rootView.findViewById(R.id.send_invites);
        memberList = (RecyclerView) rootView.findViewById(R.id.new_member_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Once a name has been typed or a member added, a refresh only stops the spinner, so the
        // invite fetch happens only on an untouched form.
        if ((familyName != null && !familyName.isEmpty()) || !members.isEmpty()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // The spinner stays on until InvitesResponseAction or FetchInvitesErrorAction turns it
        // off.
        ApiClient.create(getActivity())
                .getInvites(Prefs.getToken(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InvitesResponseAction(this),
                    new FetchInvitesErrorAction(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the contact picker started in onAddMemberRequested
        if (requestCode == 156) {

            if (resultCode == Activity.RESULT_OK) {
                data.getData();
                Cursor cursor = getActivity().getContentResolver().query(
                    data.getData(), null, null, null, null);
                String name = "";
                String number = "";
                // If the picked URI yields several rows, the values of the last row win; with no
                // rows both stay empty and nothing is added.
                while (cursor.moveToNext()) {
                    cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    number = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    name =
                            cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                }
                cursor.close();
                // The number is normalized first, so the validity check, the duplicate check and
                // addMember all see the same E.164 form.
                if (!name.equals("") && !number.equals("")) {
                    number = normalizePhoneNumber(number);
                    if (!isValidPhoneNumber(number)) {
                        Toast.makeText(getActivity(), R.string.new_family_error_foreign_number, Toast.LENGTH_LONG).show();
                    } else if (hasMemberWithPhone(number)) {
                        Toast.makeText(getActivity(), R.string.new_family_error_number_exists, Toast.LENGTH_LONG).show();
                    } else {
                        addMember(name, number);
                    }
                }
            }
        }
    }

    private void addMember(String name, String phoneNumber) {
        Person p = new Person();
        p.setName(name);
        p.setPhoneNumber(phoneNumber);
        memberAdapter.addMember(p);
        // Enabling needs at least one member and a non-empty name.
        sendInvitesButton.setEnabled(!members.isEmpty() && familyName != null && !familyName.isEmpty());
        // The click listener is attached only here, so the button has none until a contact has
        // been added; each add replaces it with a fresh one.
        sendInvitesButton.setOnClickListener(new CreateFamilyClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            allowBack = args.getBoolean("allow_back");
        }
    }


    @Override
    public void onMemberSelected(Person p) {
        memberAdapter.removeMember(p);
        // Removing can only disable the button; it is enabled again by a later add or name change.
        if (members == null || members.isEmpty())
            sendInvitesButton.setEnabled(false);

    }

    @Override
    public void onNameChanged(String text) {
        familyName = text;
        // An empty name always disables sending, while a non-empty one enables it only if a member
        // exists.
        if (text == null || text.equals("")) {
            sendInvitesButton.setEnabled(false);
        } else {
            sendInvitesButton.setEnabled(!members.isEmpty());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "createFamilyView");
    }

    @Override
    public void onAddMemberRequested() {
        if (getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            // Request code 156 must match the check in onActivityResult(int, int, Intent).
            startActivityForResult(intent, 156);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutManager = new LinearLayoutManager(getActivity());
        memberList.setLayoutManager(layoutManager);

        memberList.setItemAnimator(new DefaultItemAnimator());
        // The fragment serves as both the name-change listener and the family-action listener of
        // the adapter.
        memberAdapter = new FamilyAdapter(getActivity(), members, this, this);
        memberList.setAdapter(memberAdapter);
        refreshLayout.setOnRefreshListener(this);
        if (!allowBack) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setOnClickListener(new BackButtonClickListener(this));
        }
    }

    private String normalizePhoneNumber(String phoneNumber) {
        // Parses with Finland as the default region and formats as E.164, so a local number
        // without a country prefix gains the Finnish country code; on a parse error the input
        // comes back unchanged.
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        try {
            return phoneUtil.format(phoneUtil.parse(phoneNumber, "FI"), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            Log.e("CreateFamilyFragment", "Could not parse phone number: " + phoneNumber);
        }
        return phoneNumber;
    }

    private boolean isValidPhoneNumber(String phoneNumber) {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        try {
            // Only numbers valid for Finland pass; a foreign number or an unparsable string gives
            // false, which leads to the foreign-number message.
            return phoneUtil.isValidNumberForRegion(phoneUtil.parse(phoneNumber, "FI"), "FI");
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            Log.e("CreateFamilyFragment", "Could not parse phone number: " + phoneNumber);
        }
        return false;
    }

    private boolean hasMemberWithPhone(String phoneNumber) {
        // Checks against the adapter's members by case-insensitive string match; stored numbers
        // are already normalized, so two spellings of one Finnish number are caught as a
        // duplicate.
        List<Person> members = memberAdapter.getMembers();
        if (members == null || members.isEmpty()) {
            return false;
        }
        for (Person member : members) {
            if (phoneNumber.equalsIgnoreCase(member.getPhoneNumber())) {
                return true;
            }
        }
        return false;
    }
}
