/*
 * Holds the name and number text views of one row listing an invite's users, looked up once when
 * the row is created.
 */
package fi.valtavo.perheturva.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import fi.valtavo.perheturva.R;

public class ReceivedInviteViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public TextView numberView;

    public ReceivedInviteViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.name);
        numberView = (TextView) itemView.findViewById(R.id.number);

    }

}
