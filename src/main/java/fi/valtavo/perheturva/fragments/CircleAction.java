/*
 * Consumes each circle emitted by the data manager's circle stream and applies it to the map
 * fragment. The circle is always stored on the fragment, but everything else runs only while the
 * host activity reports its first page. In that case it resolves the current user, shows or hides
 * the add-place button by admin status, queues a redraw of member markers and sets the action bar
 * title to the circle name. On the first such emission only, it also moves the camera to the
 * members or to the user.
 */
package fi.valtavo.perheturva.fragments;

import android.support.v7.app.AppCompatActivity;

import fi.valtavo.perheturva.activities.MainActivity;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.sync.PersonRepository;

import rx.functions.Action1;

class CircleAction implements Action1<Circle> {
    final MapFragment fragment;

    CircleAction(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void handleCircle(Circle circle){
        // Stored before the first-page check, so the member-marker callback always reads the
        // newest circle even when it was queued for an older one.
        fragment.circle = circle;
        // The host must be a MainActivity; any other activity makes this cast throw.
        MainActivity activity = (MainActivity) fragment.getActivity();
        if (activity.isFirstPage()){
            fragment.me = circle.getMyself(fragment.getActivity());
            if (fragment.me == null) {
                // fall back to the stored self when the circle doesn't contain it
                fragment.me = new PersonRepository(fragment.getActivity()).getSelf();
            }

            fragment.isAdmin = fragment.me.isAdmin();
            fragment.setAddPlaceVisible(fragment.isAdmin);
            // Markers are drawn later, when the map is ready, and the callback reads the
            // fragment's circle at that moment.
            fragment.getMapAsync(new CircleMembersMapCallback(this, circle));
            ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setTitle(circle.getName());

            if (fragment.firstLoad) {
                // Cleared before zooming, so later circle emissions never move the camera again.
                fragment.firstLoad = false;
                // For example, a circle with three members zooms to their bounds, while an empty
                // circle zooms to the user's own stored location.
                if (circle.getMembers().size() > 0) {
                    fragment.getMapAsync(new CircleZoomMapCallback(this, circle));
                } else {
                    fragment.zoomToMe();
                }
            }
        }
    }

    @Override
    public void call(Circle circle) {
        handleCircle(circle);
    }
}
