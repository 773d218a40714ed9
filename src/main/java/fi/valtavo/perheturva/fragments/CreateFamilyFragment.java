package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cl;
import android.support.v7.widget.eu;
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

/**
 * Lets the user name a family and pick members from contacts; the send button needs both a name
 * and at least one member.
 */
public class CreateFamilyFragment extends android.support.v4.app.x implements android.support.v4.widget.bo,
    NameChangeListener, FamilyActionListener {

    private View rootView;
    private Button sendInvitesButton;
    private ImageView backButton;
    private RecyclerView memberList;
    private eu layoutManager;
    FamilyAdapter memberAdapter;
    private LayoutInflater inflater;
    SwipeRefreshLayout refreshLayout;

    String familyName;

    /**
     * Passed to the adapter, so it is the same list the adapter adds to and removes from; the
     * emptiness checks here rely on that.
     */
    private List<Person> members = new ArrayList<Person>();
    LoadingDialog progressDialog;
    private boolean allowBack = false;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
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
    public void a() {
        // Once the user has typed a name or added someone, a pull does not fetch invites, so the
        // form is not replaced.
        if ((familyName != null && !familyName.isEmpty()) || !members.isEmpty()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        ApiClient.create2(i())
                .getInvites(Prefs.getToken(i()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InvitesResponseAction(this),
                    new FetchInvitesErrorAction(this));
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // result of the contact picker started in onAddMemberRequested
        if (requestCode == 156) {

            if (resultCode == Activity.RESULT_OK) {
                data.getData();
                Cursor cursor = i().getContentResolver().query(
                    data.getData(), null, null, null, null);
                String name = "";
                String number = "";
                // If the cursor has several rows, the last one wins; with no rows both values stay
                // empty and nothing is added.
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
                // The number is normalized before the checks, so duplicates compare in the same
                // E164 form.
                if (!name.equals("") && !number.equals("")) {
                    number = normalizePhoneNumber(number);
                    if (!isValidPhoneNumber(number)) {
                        Toast.makeText(i(), R.string.new_family_error_foreign_number, Toast.LENGTH_LONG).show();
                    } else if (hasMemberWithPhone(number)) {
                        Toast.makeText(i(), R.string.new_family_error_number_exists, Toast.LENGTH_LONG).show();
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
        // Enabled only when a family name has also been entered.
        sendInvitesButton.setEnabled(!members.isEmpty() && familyName != null && !familyName.isEmpty());
        sendInvitesButton.setOnClickListener(new CreateFamilyClickListener(this));
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);

    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        Bundle args = g();
        if (args != null) {
            allowBack = args.getBoolean("allow_back");
        }
    }


    @Override
    public void onMemberSelected(Person p) {
        memberAdapter.removeMember(p);
        // Disables sending once the last member is removed.
        if (members == null || members.isEmpty())
            sendInvitesButton.setEnabled(false);

    }

    @Override
    public void onNameChanged(String text) {
        familyName = text;
        // Clearing the name always disables sending, whatever the member count.
        if (text == null || text.equals("")) {
            sendInvitesButton.setEnabled(false);
        } else {
            sendInvitesButton.setEnabled(!members.isEmpty());
        }

    }

    @Override
    public void b() {
        super.b();

    }

    @Override
    public void c() {
        super.c();
        Analytics.trackScreen(i(), "createFamilyView");
    }

    @Override
    public void onAddMemberRequested() {
        if (i() != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            // Request code 156 must match the check in a(int, int, Intent).
            startActivityForResult(intent, 156);
        }

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        layoutManager = new LinearLayoutManager(i());
        memberList.setLayoutManager(layoutManager);

        memberList.setItemAnimator(new cl());
        memberAdapter = new FamilyAdapter(i(), members, this, this);
        memberList.setAdapter(memberAdapter);
        refreshLayout.setOnRefreshListener(this);
        // The back button keeps its space but is hidden unless the arguments allow going back.
        if (!allowBack) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setOnClickListener(new BackButtonClickListener(this));
        }
    }

    /**
     * Parses with Finland as the default region; if parsing fails the input comes back unchanged.
     */
    private String normalizePhoneNumber(String phoneNumber) {
        com.google.a.a.d phoneUtil = com.google.a.a.d.a();
        try {
            return phoneUtil.a(phoneUtil.a(phoneNumber, "FI"), com.google.a.a.f.E164);
        } catch (com.google.a.a.b e) {
            Log.e("CreateFamilyFragment", "Could not parse phone number: " + phoneNumber);
        }
        return phoneNumber;
    }

    /**
     * A number that does not parse counts as invalid, which shows the foreign-number message.
     */
    private boolean isValidPhoneNumber(String phoneNumber) {
        com.google.a.a.d phoneUtil = com.google.a.a.d.a();
        try {
            return phoneUtil.a(phoneUtil.a(phoneNumber, "FI"), "FI");
        } catch (com.google.a.a.b e) {
            Log.e("CreateFamilyFragment", "Could not parse phone number: " + phoneNumber);
        }
        return false;
    }

    /**
     * Compares against the adapter's current list, so members that were removed do not block a
     * number.
     */
    private boolean hasMemberWithPhone(String phoneNumber) {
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
