/*
 * Lists the users of the one invite given at construction, one row each with a name and a number.
 * Counting, binding and lookup all guard against a missing invite or user list, and in that case
 * the list simply shows no rows.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.models.Invite;

public class ReceivedInvitesAdapter extends RecyclerView.Adapter<ReceivedInviteViewHolder> {

    private Context context;

    private Invite invite;

    public ReceivedInvitesAdapter() {
    }

    public ReceivedInvitesAdapter(Context context, Invite invite) {
        this.context = context;
        this.invite = invite;
    }

    @Override
    public int getItemCount() {
        // Zero rows when the invite or its user list is null.
        return invite != null && invite.getInviteUsers() != null ? invite.getInviteUsers().size() : 0;
    }

    @Override
    public ReceivedInviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReceivedInviteViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReceivedInviteViewHolder holder, int position) {
        bindView(holder, position);
    }

    public void bindView(ReceivedInviteViewHolder holder, int position) {

            // Fetch the data model based on position
                if (invite != null && invite.getInviteUsers() != null && position < invite.getInviteUsers().size()) {
                    // The guard above matches getUser's own checks, so getUser does not take its
                    // null branch here.
                    holder.nameView.setText(getUser(position).getName());
                    holder.numberView.setText(getUser(position).getNumber());
            }

    }

    // Create new views (invoked by the layout manager)
    public ReceivedInviteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Replaces the constructor's context with the parent's context.
        this.context = parent.getContext();

        // items
        View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.received_invite_item, parent, false);


        ReceivedInviteViewHolder holder = new ReceivedInviteViewHolder(v);

        return holder;
    }

    public Invite.CircleUsers getUser(int position) {
        // Null when there is no invite or user list, or when the position is at or past the end.
        return invite != null && invite.getInviteUsers() != null && position < invite.getInviteUsers().size() ? invite.getInviteUsers().get(position) : null;
    }

}
