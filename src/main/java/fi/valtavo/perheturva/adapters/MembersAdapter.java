/*
 * Lists people and sent invites, followed by one add-member footer row, with no header, so a list
 * index equals its adapter position. Person rows show an address or coordinates, a formatted
 * update time and a detail arrow. Invite rows show the phone number and a pending label, plus a
 * delete button only when editable. The footer is always counted but is hidden unless editable.
 * Its click goes to the add listener, and invite deletions go to the remove listener with the
 * server id.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.AbstractPerson;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.SentInvite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MembersAdapter extends RecyclerView.Adapter<PersonViewHolder> {

    public final static String TAG = MembersAdapter.class.getName();

    private Context context;
    AddMemberListener addListener;
    MemberRemoveListener removeListener;

    private List<AbstractPerson> persons = new ArrayList<>();

    private boolean editable;

    public MembersAdapter() {
        persons = new ArrayList<>();
    }

    public MembersAdapter(Context context, AddMemberListener addListener, MemberRemoveListener removeListener, boolean editable) {
        this.context = context;
        this.addListener = addListener;
        this.removeListener = removeListener;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        // One footer follows the persons: 2 persons give 3 rows, with the footer at position 2.
        return persons == null ? 1 : persons.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the footer; type 1 is every other row.
        return position == getItemCount() - 1 ? 2 : 1;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PersonViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        bindView(holder, position);
    }

    public void bindView(PersonViewHolder holder, int position) {

        if (holder.viewType == 2) {

            if (!editable) {
                // GONE hides the footer row, but it still counts toward the item count.
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                // This replaces the click listener the holder set on itself, so a footer click
                // never reaches the holder's onClick.
                holder.itemView.setOnClickListener(new AddFooterClickListener(this));
            }

        } else {
            AbstractPerson person  = getPerson(position);

            if (person != null) {

                holder.itemView.setTag(person);
                holder.nameView.setText(person.getName());

                if (person instanceof Person) {
                    Person p = (Person) person;

                    if (p.hasLocation()) {
                        if (p.getAddress() != null) {
                            holder.locationView.setText(p.getAddress());
                        } else {
                            // Without an address the coordinates are shown
                            holder.locationView.setText(p.getLatitude() + ", " + p.getLongitude());
                        }
                    } else {
                        holder.locationView.setText("");
                    }

                    Date updated = p.getUpdated();

                    try {
                        // The pattern gives the abbreviated weekday, the day, the full month name
                        // and hour.minutes in the default locale. A null update time makes format
                        // throw NullPointerException, which is caught below to show the not-found
                        // text.
                        SimpleDateFormat format = new SimpleDateFormat("EE dd MMMM H.mm");
                        holder.dateView.setText(format.format(updated));

                    } catch(NullPointerException e) {

                        holder.dateView.setText( context.getString(R.string.update_date_not_found) );
                    }

                    // Both views are set on every bind, because a recycled holder may still carry
                    // an invite row's visibility.
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.GONE);

                } else if (person instanceof SentInvite) {

                    holder.locationView.setText(person.getPhoneNumber());
                    holder.dateView.setText(context.getString(R.string.invite_pending));

                    holder.arrowView.setVisibility(View.GONE);

                    // Hidden when not editable, since a rebound view may have shown it.
                    if (editable) {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        holder.deleteButton.setOnClickListener(new RemoveMemberClickListener(this, person));
                    } else {
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void addOrUpdatePerson(Person person) {
        // Matching uses equals, through indexOf.
        if (persons.indexOf(person)<0) {
            persons.add(person);
            // A new person is inserted before the footer row.
            notifyItemInserted(persons.indexOf(person));
        } else {
            // An equal person is swapped in at its old index, so its row stays in place. With [A,
            // B] and an update for B, row 1 is changed.
            int index = persons.indexOf(person);
            persons.remove(person);
            persons.add(index, person);
            notifyItemChanged(index);
        }
    }

    public void setPersons(Collection<AbstractPerson> persons) {
        // Copies the collection in its iteration order, so later changes to the collection do not
        // reach the adapter.
        this.persons = new ArrayList<>(persons);
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        // Sends no notification; only rows bound afterwards use the new value.
        this.editable = editable;
    }

    public PersonViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Replaces any context given to the constructor with the parent's context.
        this.context = parent.getContext();
        View v;
        if (viewType == 2) // add member button
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_family_list_footer, parent, false);
        else // items
            v =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.person_item, parent, false);


        PersonViewHolder holder = new PersonViewHolder(v);
        holder.viewType = viewType;

        return holder;
    }

    public AbstractPerson getPerson(int position) {
        // Returns null for the footer position or beyond, so bindView skips that row.
        return persons != null && position<persons.size() ? persons.get(position) : null;
    }

}
