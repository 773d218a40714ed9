/*
 * Forwards a footer click to the family adapter's listener as an add-member request, reading the
 * listener when the click happens.
 */
package fi.valtavo.perheturva.adapters;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final FamilyAdapter adapter;

    FooterClickListener(FamilyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAddMemberRequested();
    }
}
