/*
 * Leave button handler that CircleUpdateAction sets when the sole-admin rule does not apply; it
 * opens the leave family dialog.
 */
package fi.valtavo.perheturva.activities;

import android.view.View;

class MemberLeaveClickListener implements View.OnClickListener {

    final CircleUpdateAction handler;

    MemberLeaveClickListener(CircleUpdateAction handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

        handler.activity.showLeaveFamilyDialog();
    }
}
