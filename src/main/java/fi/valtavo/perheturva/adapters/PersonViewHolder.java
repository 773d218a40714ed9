/*
 * Holds the views of a person or invite row and handles a click by opening the person screen for
 * the tagged person.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.activities.PersonActivity;
import fi.valtavo.perheturva.database.dao.AbstractPerson;
import fi.valtavo.perheturva.database.dao.SentInvite;

public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Stays 0 until MembersAdapter's inflate sets it to 1 for person rows or 2 for the footer.
     */
    int viewType = 0;

    public TextView nameView;

    public ImageView addButton;

    public ImageView arrowView;

    public ImageView deleteButton;

    public TextView locationView;

    public TextView dateView;

    public PersonViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.name);
        locationView = (TextView) itemView.findViewById(R.id.location);
        dateView = (TextView) itemView.findViewById(R.id.date_time);
        addButton = (ImageView) itemView.findViewById(R.id.add_member_button);
        arrowView = (ImageView) itemView.findViewById(R.id.arrow);
        deleteButton = (ImageView) itemView.findViewById(R.id.delete_button);

        // On footer rows the adapter replaces this with its own listener.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Invites and rows without a person (the footer) are skipped.
        if (itemView.getTag() != null && ! (itemView.getTag() instanceof SentInvite)) {

            // The tagged person's server id is passed to the activity under the extra key
            // personServerId.
            Intent i = new Intent(itemView.getContext(), PersonActivity.class);
            i.putExtra("personServerId", ((AbstractPerson) itemView.getTag()).getServerId());
            itemView.getContext().startActivity(i);

        }

    }
}
