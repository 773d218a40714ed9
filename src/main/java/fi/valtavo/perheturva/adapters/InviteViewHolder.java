/*
 * Holds an invite row's text view and registers an item click handler built with the listener
 * given to the constructor.
 */
package fi.valtavo.perheturva.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.models.Invite;

public class InviteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView inviteText;

    public InviteClickListener listener;


    public InviteViewHolder(View itemView, InviteClickListener listener) {
        super(itemView);

        inviteText = (TextView) itemView.findViewById(R.id.invitation);
        itemView.setOnClickListener(new InviteItemClickListener(this, listener));

    }

    /**
     * Only this class's own onClick reads the field set here. The handler registered in the
     * constructor keeps the listener it was given at construction.
     */
    public void setListener(InviteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // listening directly, NOT USED
        if (listener != null) {
            listener.onInviteClicked((Invite) itemView.getTag());
        }
    }

}
