/*
 * Receives the circle fetched after an invite is accepted and finishes the join on the main
 * thread. A non-null circle is saved locally and its server id is stored as the current circle.
 * The loading dialog then closes, and the walkthrough starts before the host activity finishes. A
 * null circle only closes the dialog and logs. An error also shows a toast. It relies on
 * InviteDetailsFragment.progressDialog having been created, which JoinFamilyClickListener does
 * before subscribing.
 */
package fi.valtavo.perheturva.fragments;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.activities.WalkthroughActivity;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.sync.CircleRepository;

import rx.Observer;

public class CircleObserver implements Observer<Circle> {
    final InviteDetailsFragment detailsFragment;

    public CircleObserver(InviteDetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override
    public void onCompleted() {
    }

    public void onCircleFetched(Circle circle) {
        if (circle != null) {
            CircleRepository circleRepository = new CircleRepository(detailsFragment.getActivity());
            circleRepository.saveCircle(circle);
            Prefs.setCircleId(circle.getServerId(), detailsFragment.getActivity());
            detailsFragment.progressDialog.dismiss();

            Intent walkthroughIntent = new Intent(detailsFragment.getActivity(), WalkthroughActivity.class);
            // CLEAR_TOP removes any activities above an existing walkthrough instance in the task.
            walkthroughIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            walkthroughIntent.putExtra("tutorial_created_family", false);
            detailsFragment.startActivity(walkthroughIntent);
            // Finishing the host takes the invite screens off the back stack, so back from the
            // walkthrough does not return here.
            detailsFragment.getActivity().finish();
        } else {
            detailsFragment.progressDialog.dismiss();
            Log.d("InviteDetailsFragment", "Couldn't fetch the family");
        }
    }

    @Override
    public void onError(Throwable e){
        detailsFragment.progressDialog.dismiss();
        Toast.makeText(detailsFragment.getActivity(), R.string.error_registration, Toast.LENGTH_LONG).show();
        Log.d("InviteDetailsFragment", "trying to get the circle. onError: " + e.getMessage());
    }

    @Override
    public void onNext(Circle circle) {
        onCircleFetched(circle);
    }


}
