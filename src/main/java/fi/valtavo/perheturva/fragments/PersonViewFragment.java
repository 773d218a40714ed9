/*
 * Shows one circle member's details and, when a location is known, a static map of it. newInstance
 * puts the Person in the arguments. onCreateView finds the views and creates the MapView.
 * onActivityCreated fills in the texts, looks up a favourite place and requests the map.
 * onMapReady then draws an accuracy circle and a pin chosen by place and sharing state, and fits
 * the camera once layout is done. onMapReady reads the place and isOwnPerson fields that
 * onActivityCreated sets, so that order matters. The resume, pause and destroy calls are forwarded
 * to the MapView.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.status.AddressFormatter;
import fi.valtavo.perheturva.sync.PlaceRepository;

import java.text.SimpleDateFormat;

/**
 * A fragment representing a single Family Person view
 */
public class PersonViewFragment extends android.support.v4.app.Fragment implements OnMapReadyCallback {
    private TextView locationText;
    private TextView lastLocationUpdateText;
    private TextView phoneNumberTitleText;
    private TextView phoneNumberText;
    private TextView lastPhoneUpdateText;
    private TextView batteryText;
    private ImageView backButton;

    /**
     * Package-visible so RequestUpdateClickListener and RequestUpdateDelayTask can swap these
     * three views while the update request is shown.
     */
    View requestUpdateInfo;
    View requestingUpdateView;
    View requestSentView;

    private TextView phoneTitleText;
    private TextView personNameText;
    private TextView lastUpdateText;
    private TextView lastUpdateTimeText;
    private TextView accuracyText;

    /**
     * Package-visible for MapBoundsLayoutListener, which unregisters itself from this view's tree
     * observer.
     */
    MapView mapView;
    private Person person;
    /**
     * The favourite place the person is at, looked up in onActivityCreated. Null when no place
     * matches, which makes onMapReady use the non-favourite pins.
     */
    private Place place;
    /**
     * Set in onActivityCreated when the person's server id matches the stored own id, ignoring
     * case. It selects the own-user pin rules in onMapReady.
     */
    private boolean isOwnPerson = false;

    private LinearLayout lastUpdateInfoLayout;

    /**
     * Draws a filled circle with no outline around the point. The radius is in metres, as
     * CircleOptions expects.
     */
    private Circle addCircle(LatLng point, Double radius) {
        GoogleMap map = mapView.getMap();
        CircleOptions circleOptions = new CircleOptions()
                .center(point)
                .fillColor(getActivity().getResources().getColor(R.color.grayBackgroundCircleTransparent))
                .strokeWidth(0.0f)
                .radius(radius);

        return map.addCircle(circleOptions);
    }

    /**
     * Adds a titled pin at the coordinates with a drawable resource as its icon. The anchor puts
     * the icon's horizontal centre on the location.
     */
    private Marker addMarker(double lat, double lng, String label, int markerResId) {
        GoogleMap map = mapView.getMap();

        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.857142857142857f)
                .position(new LatLng(lat, lng))
                .title(label)
                .icon(BitmapDescriptorFactory.fromResource(markerResId));

        return map.addMarker(markerOptions);
    }

    /**
     * Factory method to create PersonViewFragment
     */
    public static PersonViewFragment newInstance(Person person) {
        PersonViewFragment fragment = new PersonViewFragment();

        Bundle args = new Bundle();
        args.putSerializable("person", person);

        fragment.setArguments(args);

        return fragment;
    }

    private void fitBoundsWhenLaidOut(GoogleMap map, LatLngBounds bounds) {
        // A dead tree observer cannot take listeners, so in that case the camera is left where it
        // is.
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new MapBoundsLayoutListener(this, map, bounds));
        }
    }

    /**
     * Draws the circles from the largest inward so smaller ones stack on top. Example: radius 50
     * with 2 circles adds radii 50 and then 25; a count of 0 adds nothing.
     */
    private void addCircles(LatLng point, Double radius, int numberOfCircles) {
        for (int step = numberOfCircles; step > 0; step--) {
            addCircle(point, radius * step / numberOfCircles);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_person, container, false);

        // Detect UI elements
        personNameText = (TextView) rootView.findViewById(R.id.person_name);
        locationText = (TextView) rootView.findViewById(R.id.person_location);
        lastLocationUpdateText = (TextView) rootView.findViewById(R.id.last_updated_location);
        batteryText = (TextView) rootView.findViewById(R.id.person_battery);
        lastPhoneUpdateText = (TextView) rootView.findViewById(R.id.last_updated_phone);
        requestUpdateInfo = rootView.findViewById(R.id.request_update_info);
        requestingUpdateView = rootView.findViewById(R.id.requesting_update);
        requestSentView = rootView.findViewById(R.id.request_sent);
        phoneTitleText = (TextView) rootView.findViewById(R.id.phone_title);
        phoneNumberTitleText = (TextView) rootView.findViewById(R.id.phone_number_title);
        phoneNumberText = (TextView) rootView.findViewById(R.id.phone_number);
        lastUpdateInfoLayout = (LinearLayout) rootView.findViewById(R.id.last_update_information);
        lastUpdateText = (TextView) rootView.findViewById(R.id.last_update_text);
        lastUpdateTimeText = (TextView) rootView.findViewById(R.id.last_update_time);
        accuracyText = (TextView) rootView.findViewById(R.id.accuracy);

        mapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView needs onCreate before use, and the saved state is passed through to it.
        mapView.onCreate(savedInstanceState);
        backButton = (ImageView) rootView.findViewById(R.id.back_button);

        // hidden by default
        requestingUpdateView.setVisibility(View.GONE);
        requestSentView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            person = (Person)getArguments().getSerializable("person");
        }

        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The toolbar is turned off before the location check, so it stays off even when nothing
        // is drawn.
        map.getUiSettings().setMapToolbarEnabled(false);

        if (person != null && person.hasLocation()) {
            final double lng = person.getLongitude();
            final double lat = person.getLatitude();
            final LatLng location = new LatLng(lat, lng);
            // The accuracy in metres is used both as the circle radius and as the half-width of
            // the fit box.
            final Double circleRadius = person.getAccuracy();
            // With one circle, addCircles draws a single circle with the full accuracy radius.
            final int numberOfCircles = 1;

            addCircles(location, circleRadius, numberOfCircles);

            // Points offset by the radius due north, east, south and west; the box they span just
            // encloses the accuracy circle.
            final LatLngBounds locationBounds = new LatLngBounds.Builder()
            .include(SphericalUtil.computeOffset(location, circleRadius, 0))
            .include(SphericalUtil.computeOffset(location, circleRadius, 90))
            .include(SphericalUtil.computeOffset(location, circleRadius, 180))
            .include(SphericalUtil.computeOffset(location, circleRadius, 270))
            .build();

            // The camera shows at least this many metres around the point when the accuracy circle
            // is smaller.
            final Double MaxDistanceWhenZoomedOutInMeters = 100.;

            final LatLngBounds zoomLevel1Bounds = new LatLngBounds.Builder()
                .include(SphericalUtil.computeOffset(location, MaxDistanceWhenZoomedOutInMeters, 0))
                .include(SphericalUtil.computeOffset(location, MaxDistanceWhenZoomedOutInMeters, 90))
                .include(SphericalUtil.computeOffset(location, MaxDistanceWhenZoomedOutInMeters, 180))
                .include(SphericalUtil.computeOffset(location, MaxDistanceWhenZoomedOutInMeters, 270))
                .build();

            // The place decides whether a favourite pin is used. For the own user the stored
            // share-location preference picks the pin, and for others their isLocationSharing flag
            // does. The _nolocation variants are used when sharing is off.
            if (place == null) {
                // Not a favourite location or unknown
                if (isOwnPerson) {
                    if (Prefs.getShareLocation(getActivity())) {
                        // Own location is known
                        addMarker(lat, lng, person.getName(), R.drawable.map_pointer_non_favorite2);
                    } else {
                        addMarker(lat, lng, person.getName(), R.drawable.map_pointer_non_favorite2_nolocation);
                    }
                } else if (person.isLocationSharing()) {
                    addMarker(lat, lng, person.getName(), R.drawable.map_pointer_non_favorite2);
                } else {
                    addMarker(lat, lng, person.getName(), R.drawable.map_pointer_non_favorite2_nolocation);
                }
            } else if(place != null) {
                // Pin is a favourite location
                if (isOwnPerson) {
                    if (Prefs.getShareLocation(getActivity())) {
                        // Own location is known
                        addMarker(lat, lng, person.getName(), R.drawable.map_pointer_favorite2);
                    } else {
                        addMarker(lat, lng, person.getName(), R.drawable.map_pointer_favorite2_nolocation);
                    }
                } else if (person.isLocationSharing()) {
                    addMarker(lat, lng, person.getName(), R.drawable.map_pointer_favorite2);
                } else {
                    addMarker(lat, lng, person.getName(), R.drawable.map_pointer_favorite2_nolocation);
                }
            }

            // Example: an accuracy of 250 m fits the 250 m box, while 30 m or exactly 100 m uses
            // the fixed 100 m box, so the view frames at least 100 m around the pin.
            if (circleRadius > MaxDistanceWhenZoomedOutInMeters) {
                //fitBounds
                fitBoundsWhenLaidOut(map, locationBounds);
            }
            else {
                //zoom to fixed level
                fitBoundsWhenLaidOut(map, zoomLevel1Bounds);
            }

            // Turned off after the camera is framed, leaving a static map that cannot be panned or
            // zoomed.
            map.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.trackScreen(getActivity(), "personView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (person != null) {
            // One formatter serves all timestamps on the screen, and it uses the device's default
            // locale for day and month names.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd MMMM H.mm");

            // A case-insensitive match with the stored own id hides the phone-status and
            // request-update views for the viewer's own record.
            if (person.getServerId().equalsIgnoreCase(Prefs.getOwnId(getActivity()))) {
                isOwnPerson = true;
                lastPhoneUpdateText.setVisibility(View.GONE);
                batteryText.setVisibility(View.GONE);
                requestUpdateInfo.setVisibility(View.GONE);
                phoneTitleText.setVisibility(View.GONE);

                lastUpdateInfoLayout.setVisibility(View.GONE);
            }

            // The own person's last-update layout stays hidden, whatever the record says.
            if (person.isLocationSharing() || isOwnPerson) {
                lastUpdateInfoLayout.setVisibility(View.GONE);
            } else {
                // Shown only for another member who has location sharing off, naming them and
                // giving the record's general updated time.
                lastUpdateInfoLayout.setVisibility(View.VISIBLE);
                lastUpdateText.setText(String.format(getString(R.string.person_view_last_updated_data), person.getName()));
                lastUpdateTimeText.setText(dateFormat.format(person.getUpdated()));
            }

            //General information
            personNameText.setText(person.getName());
            phoneNumberText.setText(person.getPhoneNumber());

            if (person.hasLocation()) {
                // Location data
                //get place data for this person
                PlaceRepository placeRepository = new PlaceRepository(getActivity());
                // The place found here also decides which pin onMapReady draws later.
                place = placeRepository.getPlaceForPerson(person);
                if (place != null) {
                    //person is in favourite location
                    locationText.setText(place.getName());
                }
                else if(person.getAddress()!=null) {
                    //person address is in database
                    locationText.setText(person.getAddress());
                }
                else {
                    //person is nowhere near favourite locations --> get human readable address for current device
                    //calculate human readable address
                    locationText.setText(AddressFormatter.formatAddress(getActivity(), person.getLatitude(), person.getLongitude()));
                }

                // Phone data
                if (person.getBatteryLevel() != null) {
                    // Example: a battery level of 87.6 is truncated by the int cast to "87%", then
                    // placed into the phone-data string.
                    batteryText.setText(String.format(
                            getString(R.string.person_view_phone_data),
                            ((int)person.getBatteryLevel().doubleValue()) + "%"));
                }
                if (person.getLocationUpdated() != null) {
                    lastLocationUpdateText.setText(getString(R.string.person_view_updated) + " " + dateFormat.format(person.getLocationUpdated()));
                    // Accuracy is rounded to whole metres, so 12.5 becomes 13m, and it is shown
                    // only when a location update time exists.
                    accuracyText.setText(getString(R.string.person_view_accuracy) + " " + Math.round(person.getAccuracy()) + "m");
                }
                if (person.getBatteryUpdated() != null) {
                    lastPhoneUpdateText.setText(dateFormat.format(person.getBatteryUpdated()));
                }
            }
        }

        // Without a location the map is hidden and never requested. Otherwise getMapAsync calls
        // onMapReady once the map is available.
        if (!person.hasLocation()) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.getMapAsync(this);
        }
        backButton.setOnClickListener(new PersonViewBackClickListener(this));
        // Tapping the request-update view starts the spinner and sent-message sequence in
        // RequestUpdateClickListener.
        requestUpdateInfo.setOnClickListener(new RequestUpdateClickListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's lifecycle forwarded: resume comes after super, while pause
        // and destroy come before it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
