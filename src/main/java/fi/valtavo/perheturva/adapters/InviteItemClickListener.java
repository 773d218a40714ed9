/*
 * Reports a click on an invite row by reading the invite from the row's tag when the click
 * happens, so a recycled row reports the invite it was last bound to. A null listener does
 * nothing.
 */
package fi.valtavo.perheturva.adapters;

import android.view.View;

import fi.valtavo.perheturva.models.Invite;

class InviteItemClickListener implements View.OnClickListener {

    final InviteClickListener listener;
    final InviteViewHolder holder;

    InviteItemClickListener(InviteViewHolder holder, InviteClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onInviteClicked((Invite) holder.itemView.getTag());
        }
    }
}
