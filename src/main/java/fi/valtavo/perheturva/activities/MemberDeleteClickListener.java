/*
 * Delete button handler that CircleUpdateAction sets when the sole-admin rule does not apply; it
 * opens the normal delete account dialog.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class MemberDeleteClickListener implements View.OnClickListener {

    final CircleUpdateAction handler;

    MemberDeleteClickListener(CircleUpdateAction handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {
        handler.activity.showDeleteAccountDialog();
    }
}
