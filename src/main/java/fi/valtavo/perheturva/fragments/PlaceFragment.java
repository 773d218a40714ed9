/*
 * Shows one place on a fixed map. It either views an existing place, offering rename, delete and
 * notification changes, or names and saves a new place at given coordinates. Arguments from
 * newInstance are read in onCreate, and views are bound in onCreateView. onActivityCreated then
 * fills the views, picks edit mode for a new place and attaches the helper listeners, and
 * onMapReady draws the map afterwards. Server calls go through ApiClient on an IO thread, and the
 * package's observer classes handle the answers on the main thread, reaching back through the
 * package-visible place and nameView fields.
 */
package fi.valtavo.perheturva.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.analytics.Analytics;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.status.AddressFormatter;
import fi.valtavo.perheturva.sync.PersonRepository;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlaceFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Log tag shared with the package's observers.
     */
    final static String LOG_TAG = PlaceFragment.class.getName();

    private RelativeLayout headerLayout;
    private LinearLayout peopleListLayout;
    private TextView titleView;
    private ImageView editNameButton;
    private EditText nameEditText;
    /**
     * Package-visible so EditNameClickListener can read the shown name and hand this view on to be
     * updated after a rename.
     */
    TextView nameView;
    private TextView addressView;
    private RelativeLayout removeButton;
    private Switch checkinSwitch;
    private Switch checkoutSwitch;
    private ImageView backButton;
    private TextView peopleCountView;

    /**
     * Null when a new place is being created; the listeners and observers read this field
     * directly.
     */
    Place place;
    /**
     * Coordinates taken from the arguments; for an existing place, onMapReady overwrites them with
     * the place's own.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String name;
    /**
     * Set from the current person in onActivityCreated; it decides whether the rename and remove
     * controls are offered.
     */
    private boolean isAdmin = false;
    /**
     * True only when arguments were given without a place.
     */
    private boolean isNewPlace = false;
    private Person currentPerson;

    private MapView mapView;

    public PlaceFragment() {
        // Required empty public constructor
    }

    /**
     * Draws a filled, borderless circle of radius 200 around the point; Google Maps circle radii
     * are in meters.
     */
    private Circle addCircle(double latitude, double longitude) {
        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .fillColor(getActivity().getResources().getColor(R.color.grayBackgroundCircle))
                .strokeWidth(0.0f)
                .radius(200);
        return mapView.getMap().addCircle(circleOptions);

    }

    /**
     * An anchor of (0.5, 0.5) centres the pin image on the point instead of placing its bottom
     * edge there.
     */
    private Marker addMarker(double latitude, double longitude, String title, int pin) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(pin))
                .anchor(0.5f, 0.5f);
        return mapView.getMap().addMarker(markerOptions);
    }

    /**
     * Pass null as place to create a new place at lat/lon. The address and name then prefill the
     * form, and a null address is later looked up from the coordinates.
     */
    public static PlaceFragment newInstance(Place place, double lat, double lon, String address, String name) {
        PlaceFragment fragment = new PlaceFragment();
        Bundle args = new Bundle();
        args.putSerializable("place", place);
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        args.putString("address", address);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the rename dialog with a single-line text field holding oldName. Confirm hands the
     * field and nameView to EditNameConfirmListener, and cancel only closes the dialog.
     */
    void showEditNameDialog(String oldName, String title, TextView nameView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(oldName);
        builder.setView(input);

        builder.setPositiveButton(getText(R.string.confirm), new EditNameConfirmListener(this, input, nameView));
        builder.setNegativeButton(getText(R.string.cancel), new DialogCancelListener(this));

        builder.show();
    }


    /**
     * Builds a new Place from the form and posts it. PlaceSaveObserver handles the answer,
     * resyncing and returning to MainActivity on success.
     */
    public void savePlace() {
        Place place = new Place();
        // The check trims but the saved name does not: "   " is rejected with a toast, while "
        // Home " passes and is sent with its spaces.
        if ((nameEditText.getText().toString().trim() == null || nameEditText.getText().toString().trim().isEmpty())) {
            Toast.makeText(getActivity(), R.string.error_empty_name, Toast.LENGTH_LONG).show();
            return;
        }
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setAddress(addressView.getText().toString());
        place.setName(nameEditText.getText().toString());
        if (place.getAddress() == null) {
            place.setAddress("");
        }
        if (place.getName() == null) {
            place.setName("");
        }
        // For a new place both switches start checked, so unless the user changes them, both
        // arrival and departure notices are requested.
        place.setNotifyArrival(checkinSwitch.isChecked());
        place.setNotifyDeparture(checkoutSwitch.isChecked());
        Analytics.trackPlaceCreated(getActivity(), checkinSwitch.isChecked(), checkoutSwitch.isChecked(), null, place.getName());

        Log.d(LOG_TAG, place.toString());
        ApiClient.create(getActivity()).addPlace(Prefs.getToken(getActivity()), place)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaceSaveObserver(this));
    }

    /**
     * The action button of the hosting activity's bar, shown only when creating: saves the new
     * place.
     */
    public void handleActionClick() {
        savePlace();
    }

    /**
     * Sends both switch states for the existing place. Either switch's listener calls this, so one
     * toggle always sends the pair. It reads place.getServerId(), and the switch listeners are
     * only attached when a place exists.
     */
    public void updateNotificationSettings() {
        ApiClient.create(getActivity()).setPlaceNotifications(Prefs.getToken(getActivity()), place.getServerId(), checkinSwitch.isChecked(), checkoutSwitch.isChecked())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NotificationUpdateObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_place, container, false);

        nameView = (TextView) view.findViewById(R.id.place_name);
        addressView = (TextView) view.findViewById(R.id.place_address);
        nameEditText = (EditText) view.findViewById(R.id.place_name_edit);
        removeButton = (RelativeLayout) view.findViewById(R.id.remove_place_button);
        editNameButton = (ImageView) view.findViewById(R.id.edit_place_name);
        checkinSwitch = (Switch) view.findViewById(R.id.place_checkin_switch);
        checkoutSwitch = (Switch) view.findViewById(R.id.place_checkout_switch);
        headerLayout = (RelativeLayout) view.findViewById(R.id.place_header);
        titleView = (TextView) view.findViewById(R.id.place_title);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView gets onCreate here, before getMapAsync and the other lifecycle calls
        // forwarded further down.
        mapView.onCreate(savedInstanceState);
        peopleCountView = (TextView) view.findViewById(R.id.people_in_place);
        peopleListLayout = (LinearLayout) view.findViewById(R.id.people_list);
        backButton = (ImageView) view.findViewById(R.id.back_button);


        return view;
    }

    /**
     * Appends one row per person to whatever peopleListLayout already holds. Each row is tagged
     * with its Person so that PersonClickListener can find it; a null people list adds nothing.
     */
    public void populatePeopleList() {
        if (place.getPeople() != null) {
            for (Person person : place.getPeople()) {
                LinearLayout itemLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.place_person_item, null);
                TextView name = (TextView) itemLayout.findViewById(R.id.name);
                // The name is HTML-escaped before being wrapped in bold, so "A<B" shows literally;
                // a null name shows as "null".
                name.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(String.valueOf(person.getName())) + "</b>"));
                itemLayout.setTag(person);
                itemLayout.setOnClickListener(new PersonClickListener(this, itemLayout));
                peopleListLayout.addView(itemLayout);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "place" argument means the fragment is creating a new place.
            place = (Place) getArguments().getSerializable("place");
            latitude = getArguments().getDouble("lat");
            longitude = getArguments().getDouble("lon");
            address = getArguments().getString("address");
            name = getArguments().getString("name");
            if (place == null) {
                isNewPlace = true;
            }
        }
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Uses the default pin; an existing place with at least one person in it gets the selected
        // pin instead.
        int pinId = R.drawable.map_place;

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        if (place != null) {
            if (place.getPeople() != null && !place.getPeople().isEmpty()) {
                pinId = R.drawable.pointer_place_selected;
            }
            // For an existing place, its stored coordinates replace the argument ones before
            // drawing.
            longitude = place.getLongitude();
            latitude = place.getLatitude();
            addCircle(latitude, longitude);
            addMarker(latitude, longitude, place.getName(), pinId);
        } else {
            addCircle(latitude, longitude);
            addMarker(latitude, longitude, "", pinId);
        }
        // Centres the map on the place at zoom 15; gestures are then disabled so the map stays
        // fixed.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        googleMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Does nothing for a null place; otherwise DeletePlaceObserver handles the answer.
     */
    public void deletePlace(Place place) {
        if (place != null) {
            ApiClient.create(getActivity()).deletePlace(Prefs.getToken(getActivity()), place.getServerId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeletePlaceObserver(this));
        }
    }

    /**
     * Edit mode shows only the name field and hides the header, the people list and the remove
     * button. View mode shows the name and header, plus the count and list when the place has
     * people, with rename and remove only for admins. The view branch reads place, so it needs a
     * place to be set.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            nameView.setVisibility(View.GONE);
            editNameButton.setVisibility(View.GONE);
            nameEditText.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            peopleListLayout.setVisibility(View.GONE);
            peopleCountView.setVisibility(View.GONE);

        } else {
            nameView.setVisibility(View.VISIBLE);
            editNameButton.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            nameEditText.setVisibility(View.GONE);
            removeButton.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            titleView.setText(place.getName());
            if (place.getPeople() != null && !place.getPeople().isEmpty()) {
                peopleListLayout.setVisibility(View.VISIBLE);
                peopleCountView.setVisibility(View.VISIBLE);
                populatePeopleList();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracked screen name depends on whether a place was passed in.
        if (isNewPlace) {
            Analytics.trackScreen(getActivity(), "createPlaceView");
        } else {
            Analytics.trackScreen(getActivity(), "placeView");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isAdmin is settled before setEditMode, which uses it for the rename and remove buttons;
        // if no self person is found, it stays false.
        currentPerson = new PersonRepository(getActivity()).getSelf();
        if (currentPerson != null) {
            isAdmin = currentPerson.isAdmin();
        }
        if (isAdmin) {
            editNameButton.setOnClickListener(new EditNameClickListener(this));
        } else {
            // For non-admins the edit button gets no listener, and setEditMode hides it as well.
            removeButton.setVisibility(View.GONE);
        }

        setEditMode(isNewPlace);
        backButton.setOnClickListener(new BackClickListener(this));
        // The remove listener is attached for everyone, but the button stays hidden for
        // non-admins.
        removeButton.setOnClickListener(new RemovePlaceClickListener(this));

        if (place != null) {
            nameView.setText(place.getName());
            addressView.setText(place.getAddress());
            // The switch states are set before their listeners are attached, so filling them in
            // sends no notification update.
            checkinSwitch.setChecked(place.isNotifyArrival());
            checkoutSwitch.setChecked(place.isNotifyDeparture());
            checkinSwitch.setOnCheckedChangeListener(new CheckinChangeListener(this));
            checkoutSwitch.setOnCheckedChangeListener(new CheckoutChangeListener(this));
        } else {
            if (address == null) {
                // The address is looked up from the coordinates only when none was passed; if the
                // lookup also yields null, the address view keeps its layout text.
                address = AddressFormatter.formatAddress(getActivity(), latitude, longitude);
            }
            if (address != null) {
                addressView.setText(address);
            }
            if (name != null) {
                nameEditText.setText(name);
            }
            // A new place starts with both notices on and gets no change listeners; savePlace
            // reads the switches when saving.
            checkinSwitch.setChecked(true);
            checkoutSwitch.setChecked(true);
        }

        // Requested last, so onMapReady runs with the place and coordinates already settled.
        mapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView follows the fragment's lifecycle: it resumes after super, while pause and
        // destroy run before super.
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
