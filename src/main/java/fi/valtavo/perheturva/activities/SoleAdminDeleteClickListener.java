/*
 * Delete handler for the only admin of a circle with other members; it shows the cannot-delete
 * dialog instead of deleting.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class SoleAdminDeleteClickListener implements View.OnClickListener {

    final CircleUpdateAction handler;

    SoleAdminDeleteClickListener(CircleUpdateAction handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {

        handler.activity.showCannotDeleteDialog();
    }
}
