/*
 * Waits until the map view has been laid out before fitting the camera to a bounds box, because
 * newLatLngBounds with padding needs the view's size. It removes itself on the first layout pass,
 * so the camera moves only once, with 20 pixels of padding.
 */
package fi.valtavo.perheturva.fragments;

import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

class MapBoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PersonViewFragment fragment;
    final GoogleMap map;
    final LatLngBounds bounds;

    MapBoundsLayoutListener(PersonViewFragment personViewFragment, GoogleMap map, LatLngBounds bounds) {
        this.fragment = personViewFragment;
        this.map = map;
        this.bounds = bounds;
    }

    @Override
        public void onGlobalLayout() {
            fragment.mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                bounds,
                20));
        }
}
