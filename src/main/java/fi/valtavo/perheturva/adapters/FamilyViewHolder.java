/*
 * Holds the views for every row type of the family adapter. Any id missing from a row's layout
 * leaves the matching field null.
 */
package fi.valtavo.perheturva.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import fi.valtavo.perheturva.R;

public class FamilyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays 0 until the adapter's inflate method sets it to 1, 2 or 3.
     */
    int viewType = 0;

    public TextView nameView;

    public EditText nameEdit;

    public ImageView addButton;

    public ImageView removeButton;


    public FamilyViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.added_member_name);
        addButton = (ImageView) itemView.findViewById(R.id.add_member_button);
        removeButton = (ImageView) itemView.findViewById(R.id.added_member_remove);
        nameEdit = (EditText) itemView.findViewById(R.id.family_name);

    }


}
