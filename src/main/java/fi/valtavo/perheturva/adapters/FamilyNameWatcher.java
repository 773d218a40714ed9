package fi.valtavo.perheturva.adapters;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the adapter's name listener the header's family name as it is typed.
 */
class FamilyNameWatcher implements TextWatcher {

    final FamilyAdapter adapter;

    FamilyNameWatcher(FamilyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including text set in code, so the listener sees each
        // intermediate string.
        adapter.nameListener.onNameChanged(s.toString());
    }
}
