/*
 * Final step of a successful family creation, run on the main thread: it stores the circle and its
 * id locally, opens the walkthrough flagged as coming from a newly created family, and dismisses
 * the loading dialog.
 */
package fi.valtavo.perheturva.fragments;

import android.content.Intent;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.activities.WalkthroughActivity;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.sync.CircleRepository;

import rx.functions.Action1;

class CreateFamilySuccessAction implements Action1<Circle> {
    final CreateFamilyClickListener listener;

    CreateFamilySuccessAction(CreateFamilyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Circle res) {
        Prefs.setCircleId(res.getServerId(), listener.fragment.getActivity());

        Intent i = new Intent(listener.fragment.getActivity(), WalkthroughActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        new CircleRepository(listener.fragment.getActivity()).saveCircle(res);
        Prefs.setCircleId(res.getServerId(), listener.fragment.getActivity());
        // The extra name is the same string WalkthroughFragment uses for its tutorialCreatedFamily
        // argument.
        i.putExtra("tutorial_created_family", true);

        listener.fragment.startActivity(i);
        listener.fragment.progressDialog.dismiss();
    }
}
