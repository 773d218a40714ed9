/*
 * Backs a list for building a family: a name-entry header at position 0, one row per member, and
 * an add-member footer at the last position. The view type comes from the position and is stored
 * on the holder at inflation, and bindView branches on it. Members are read with a one-row offset
 * for the header. Footer clicks and member remove-button clicks go out through the family action
 * listener, and header text edits go through the name watcher.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.Person;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyViewHolder> {

    private Context context;
    FamilyActionListener listener;
    NameChangeListener nameListener;
    private final FamilyNameWatcher nameWatcher = new FamilyNameWatcher(this);

    private List<Person> members = new ArrayList<>();

    private String headerName;

    public FamilyAdapter() {
        members = new ArrayList<Person>();
    }

    public FamilyAdapter(Context context) {
        this.context = context;
    }

    public FamilyAdapter(Context context, List<Person> members, FamilyActionListener listener, NameChangeListener nameListener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
        this.nameListener = nameListener;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus the members. With 3 members the count is 5 and the footer sits at
        // position 4; with a null list only the header and footer remain.
        return members == null ? 2 : members.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, but the count is at least 2, so position 0 is always the
        // header. Types are 1 for the header, 2 for a member and 3 for the footer.
        return position == getItemCount() - 1 ? 3 : position == 0 ? 1 : 2;
    }

    @Override
    public FamilyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FamilyViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(FamilyViewHolder holder, int position) {
        bindView(holder, position);
    }

    public void bindView(FamilyViewHolder holder, int position) {

        if (holder.viewType == 3)  {
            holder.itemView.setOnClickListener(new FooterClickListener(this));
        } else if (holder.viewType == 1) {
            if (holder.nameEdit.getText() != null) {
                holder.itemView.setTag(holder.nameEdit.getText().toString());
                // Remembered so that getItem(0) returns the header's current text.
                headerName = holder.nameEdit.getText().toString();
            }
            // The one watcher is taken off before it is added, so a rebound header keeps one.
            holder.nameEdit.removeTextChangedListener(nameWatcher);
            holder.nameEdit.addTextChangedListener(nameWatcher);
        } else {
            // Fetch the data model based on position
            Person person = (Person) getItem(position);
            holder.itemView.setTag(person);
            holder.nameView.setText(person.getName());

            // Remove button
            holder.removeButton.setOnClickListener(new PersonClickListener(this, person));
        }
    }


    public void addMember(Person p) {
        members.add(p);
        // Adding one to indexOf skips past the header, so the third member goes to adapter
        // position 3.
        notifyItemInserted(members.indexOf(p)+1);
    }

    public void removeMember(Person p) {
        // The index is taken before removal, because indexOf returns -1 once the person is gone.
        int index = members.indexOf(p)+1;
        members.remove(p);
        notifyItemRemoved(index);
    }

    // Create new views (invoked by the layout manager)
    public FamilyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Replaces any context given to the constructor with the parent's context.
        this.context = parent.getContext();
        View v;
        if (viewType == 3) // add family member button footer
            v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_family_list_footer, parent, false);

        else if (viewType == 1) // header with family name
                v =  LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.create_family_list_header, parent, false);

            else // items
            v =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.added_member, parent, false);


        FamilyViewHolder holder = new FamilyViewHolder(v);
        // bindView branches on this stored type, not on the position.
        holder.viewType = viewType;

        return holder;
    }

    public ArrayList<Person> getMembers() {
        // Returns a copy, so callers that change it do not alter the adapter's rows.
        return new ArrayList<>(this.members);
    }

    public Object getItem(int position) {
        // Position 0 gives the header name, positions 1 to size give member position-1, and
        // anything later, such as the footer, gives null. With 2 members, position 3 returns null.
        return position == 0 ? headerName : members != null && position <= members.size()  ? members.get(position-1) : null;
    }

}
