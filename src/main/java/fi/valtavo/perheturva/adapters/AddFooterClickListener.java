/*
 * Forwards a click on the members list footer to the adapter's add-member listener.
 */
package fi.valtavo.perheturva.adapters;

import android.view.View;

class AddFooterClickListener implements View.OnClickListener {

    final MembersAdapter adapter;

    AddFooterClickListener(MembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.addListener.onAddMember();
    }
}
