/*
 * Keeps the three TextViews of one notification_item row, looked up once by id, so
 * NotificationAdapter can set title, subtitle and time on each bind without searching again.
 */
package fi.valtavo.perheturva.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import fi.valtavo.perheturva.R;

/**
 * ViewHolder pattern for notifications.
 */
public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView)itemView.findViewById(R.id.text1view);
        subtitleView = (TextView)itemView.findViewById(R.id.text2view);
        timeView = (TextView)itemView.findViewById(R.id.time_view);
    }
}
