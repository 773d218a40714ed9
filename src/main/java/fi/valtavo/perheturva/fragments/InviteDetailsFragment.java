/*
 * Shows one invite: a title with the family name, a member list that ReceivedInvitesAdapter builds
 * from the invite, and back and join buttons. The invite is read from the arguments in onCreate(),
 * before the views are inflated. The list and listeners are wired once the activity exists.
 * JoinFamilyClickListener and CircleObserver read invite and progressDialog straight from this
 * fragment, so those two fields stay package-private.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.adapters.ReceivedInvitesAdapter;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.models.Invite;
import fi.valtavo.perheturva.views.LoadingDialog;

public class InviteDetailsFragment extends android.support.v4.app.Fragment {
    private RecyclerView memberList;
    private RecyclerView.LayoutManager layoutManager;
    private ReceivedInvitesAdapter membersAdapter;
    private Button joinFamilyButton;
    private ImageView backButton;
    /**
     * Null when no arguments were given; the title text and the join listener are skipped in that
     * case.
     */
    Invite invite;
    /**
     * Created and shown by JoinFamilyClickListener and dismissed by CircleObserver; it is null
     * until the join button is pressed.
     */
    LoadingDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.fragment_invitation_details, container, false);
       TextView text = (TextView) v.findViewById(R.id.invite_details_title);
       backButton = (ImageView) v.findViewById(R.id.back_button);
       backButton.setVisibility(View.VISIBLE);

       joinFamilyButton = (Button) v.findViewById(R.id.join_family_button);


       // The invite comes from the arguments in onCreate(), which runs before the view is created;
       // without arguments the title keeps its layout default.
       if (invite != null) {
           // Builds a small HTML string, the heading, a line break, then the family name in bold,
           // which Html.fromHtml renders as styled text.
           text.setText(Html.fromHtml(String.format("%s<br/><b>%s</b>", getString(R.string.invitation_details_title),
            invite.getFamilyName())));
       }

        memberList = (RecyclerView) v.findViewById(R.id.family_member_list);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (getArguments() != null) {
        invite = (Invite) getArguments().getSerializable("BundleInvite");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "inviteDetailsView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutManager = new LinearLayoutManager(getActivity());
        memberList.setLayoutManager(layoutManager);
        memberList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the invite itself, which is null when no arguments were passed.
        membersAdapter = new ReceivedInvitesAdapter(getActivity(), invite);
        memberList.setAdapter(membersAdapter);

        //back button listener
        backButton.setOnClickListener(new InviteDetailsBackListener(this));

        // The listener uses invite and progressDialog from this fragment, so without an invite
        // there is nothing to join.
        if (invite != null) {
            joinFamilyButton.setOnClickListener(new JoinFamilyClickListener(this));
        }



    }
}
