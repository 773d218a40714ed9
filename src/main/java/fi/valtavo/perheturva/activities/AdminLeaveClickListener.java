package fi.valtavo.perheturva.activities;

import android.view.View;

/**
 * Delete button for a sole admin. Deletion is refused through the cannot-delete dialog.
 */
class AdminLeaveClickListener implements View.OnClickListener {

    final CircleUpdateAction handler;

    AdminLeaveClickListener(CircleUpdateAction handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {

        handler.activity.showCannotDeleteDialog();
    }
}
