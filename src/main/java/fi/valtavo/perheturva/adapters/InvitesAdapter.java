/*
 * Shows one row per invite, with text built from the inviter's name, a localized phrase and the
 * family name in bold. The list is replaced through setInvites, and row clicks reach the listener
 * through the holder.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.models.Invite;

import java.util.ArrayList;
import java.util.List;

public class InvitesAdapter extends RecyclerView.Adapter<InviteViewHolder> {

    private Context context;
    private InviteClickListener listener;

    private List<Invite> invites = new ArrayList<Invite>();


    public InvitesAdapter() {
    }

    public InvitesAdapter(Context context, InviteClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return invites == null ? 0 : invites.size();
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InviteViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        bindView(holder, position);
    }

    public void bindView(InviteViewHolder holder, int position) {

            // Fetch the data model based on position
            Invite invite  = getInvite(position);

            if (invite != null) {
                // The click handler reads this tag to report the invite. String.valueOf turns a
                // null name or family name into the text null before encoding.
                holder.itemView.setTag(invite);
                // Names come from other users, so they are escaped before being parsed as HTML
                holder.inviteText.setText(Html.fromHtml(String.format("%s %s<br/><b>%s</b>", TextUtils.htmlEncode(String.valueOf(invite.getInvitingPersonName())), context.getString(R.string.invite_invites_you), TextUtils.htmlEncode(String.valueOf(invite.getFamilyName())))));
                holder.setListener(listener);
            }

    }

    public void setInvites(List<Invite> invites) {
        // Keeps the caller's list itself, not a copy, and sends no change notification.
        this.invites = invites;
    }

    // Create new views (invoked by the layout manager)
    public InviteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Rows are created before they are bound, so bindView's getString has a context here even
        // after the no-argument constructor.
        this.context = parent.getContext();

        // items
        View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.invite_item, parent, false);


        InviteViewHolder holder = new InviteViewHolder(v, listener);

        return holder;
    }

    public Invite getInvite(int position) {
        // A null list, or a position at or past the end, yields null, and bindView then leaves the
        // row unchanged.
        return invites != null && position < invites.size() ? invites.get(position) : null;
    }

}
