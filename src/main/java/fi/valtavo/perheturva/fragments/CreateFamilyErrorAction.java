/*
 * Error handler for the create-family chain: it logs the failure and dismisses the loading dialog
 * that the click listener stored on the fragment, leaving the user on the create form.
 */
package fi.valtavo.perheturva.fragments;

import android.util.Log;

import rx.functions.Action1;

class CreateFamilyErrorAction implements Action1<Throwable> {
    final CreateFamilyClickListener listener;

    CreateFamilyErrorAction(CreateFamilyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        Log.d("CreateFamilyFragment", "failed to create circle");

        listener.fragment.progressDialog.dismiss();
    }
}
