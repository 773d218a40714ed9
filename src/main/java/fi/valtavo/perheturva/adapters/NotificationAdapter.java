/*
 * Shows Notification rows in a RecyclerView as cards. Each card's title and subtitle depend on the
 * notification type, and its background shows whether it has been seen. setNotifications replaces
 * the whole list. onCreateViewHolder also stores the parent's context, which bindNotification uses
 * for strings and colours.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = NotificationAdapter.class.getName();
    /**
     * Can be set to null through setNotifications; getItemCount then reports zero, so no positions
     * are bound.
     */
    private List<Notification> notifications = new ArrayList<Notification>();
    private Context context;

    /**
     * Leaves context null until createNotificationViewHolder assigns it from the parent, which
     * happens before any bind.
     */
    public NotificationAdapter(){
        notifications = new ArrayList<>();
    }

    public NotificationAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNotificationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNotification((NotificationViewHolder) holder, position);
    }

    public void bindNotification(NotificationViewHolder holder, int position) {
        Notification data = getNotification(position);

        if (data != null) {
            // Both names fall back to the notifications_unknown text when missing or empty.
            String userName = context.getString(R.string.notifications_unknown);
            String placeName = context.getString(R.string.notifications_unknown);

            if (data.getMemberName() != null && !data.getMemberName().isEmpty()) {
                userName = data.getMemberName();
            }

            if (data.getPlaceName() != null && !data.getPlaceName().isEmpty()) {
                placeName = data.getPlaceName();
            }

            holder.itemView.setTag(data);

            // Types are matched case-insensitively with the literal first, so a null type matches
            // nothing; for any other type the title and subtitle keep whatever a recycled holder
            // showed before.
            if ("circle_enter_place".equalsIgnoreCase(data.getNotificationType())) {
                holder.titleView.setText(userName + " " +
                        context.getString(R.string.notifications_entered));
                holder.subtitleView.setText(placeName);
            } else if ("circle_leave_place".equalsIgnoreCase(data.getNotificationType())) {
                holder.titleView.setText(userName + " " +
                        context.getString(R.string.notifications_left));
                holder.subtitleView.setText(placeName);
            } else if ("circle_joined".equalsIgnoreCase(data.getNotificationType())) {
                holder.titleView.setText(userName);
                holder.subtitleView.setText(context.getString(R.string.notifications_joined));
            } else if ("circle_removed".equalsIgnoreCase(data.getNotificationType())) {
                holder.titleView.setText(userName);
                holder.subtitleView.setText(context.getString(R.string.notifications_removed));
            }

            Date notificationDate = data.getNotificationTimestamp();
            if (notificationDate != null) {
                // Uses the default locale, e.g. 14:07 on Tuesday 5 March prints as "Tue 05 March
                // 14.07" in English; with no timestamp the time view keeps its previous text.
                holder.timeView.setText(new SimpleDateFormat("EE dd MMMM H.mm").format(notificationDate));
            }

            // A seen timestamp turns the card grey; the cast requires notification_item to have a
            // CardView root.
            if(data.getTimestampSeen() != null){
                ((CardView)holder.itemView).setCardBackgroundColor(context.getResources().getColor(R.color.primaryGrayColor));
            } else {
                ((CardView)holder.itemView).setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
            }
        }
    }

    public void setNotifications(List<Notification> notifications) {
        // Swaps the reference without copying it and without notifying the RecyclerView, so
        // callers must trigger the refresh.
        this.notifications = notifications;
    }

    public NotificationViewHolder createNotificationViewHolder(ViewGroup parent, int viewType) {
        // Overwrites any context given to the constructor with the parent's.
        context = parent.getContext();

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);

        NotificationViewHolder vh = new NotificationViewHolder(v);

        return vh;
    }

    public Notification getNotification(int position) {
        // Positions come from getItemCount, so they stay within the current list.
        return notifications.get(position);
    }
}
