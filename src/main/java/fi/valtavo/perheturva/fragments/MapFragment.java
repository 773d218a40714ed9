/*
 * Hosts the family map and keeps it in step with the person, circle and place streams from the
 * data manager. onAttach takes the host activity as the reload listener, onCreateView lays the
 * custom buttons over the map, and onActivityCreated subscribes to the streams, requests the map,
 * connects the location client and loads the current user. The package's helper classes share this
 * fragment's state: the current user, the admin flag, the latest circle, the first-load flag and
 * the marker cache. Person and place markers are drawn as composed bitmaps, and the cache maps a
 * clicked marker back to the person or place that opens. onDestroyView stops the streams and
 * disconnects the client.
 */
package fi.valtavo.perheturva.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.activities.PersonActivity;
import fi.valtavo.perheturva.activities.PlaceActivity;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.models.MapLocation;
import fi.valtavo.perheturva.models.PersonLocation;
import fi.valtavo.perheturva.sync.PersonRepository;
import fi.valtavo.perheturva.sync.PlaceRepository;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Fragment which hosts the Google map
 */
public class MapFragment extends com.google.android.gms.maps.SupportMapFragment implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.maps.GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback{
    /**
     * Also used as the log tag by the helper classes in this package.
     */
    static final String TAG = MapFragment.class.getName();
    /**
     * Held so that unsubscribeAll can stop the person stream when the view is destroyed.
     */
    private Subscription personSubscription;
    /**
     * Stops the circle stream, together with its error handler, when the view goes away.
     */
    private Subscription circleSubscription;
    /**
     * Holds the place stream's subscription until onDestroyView.
     */
    private Subscription placeSubscription;
    /**
     * Built and connected in buildApiClient and disconnected in onDestroyView.
     */
    private com.google.android.gms.common.api.GoogleApiClient apiClient;

    /**
     * The current user, first read from the local repository and then replaced by CircleAction on
     * each first-page circle; it may be null, and the zoom methods check for that.
     */
    Person me;
    /**
     * Decides whether the add-place button is shown.
     */
    boolean isAdmin = false;
    /**
     * The latest emitted circle, written by CircleAction and read when member markers are drawn.
     */
    Circle circle;
    /**
     * Filled only when the client connects and fine location permission has been granted;
     * otherwise it keeps its old value, starting at null.
     */
    private Location lastLocation;
    /**
     * Both buttons come from the map_buttons layout in onCreateView and stay null until then.
     */
    private ImageButton locateMyselfButton;
    private ImageButton addPlaceButton;
    /**
     * The host activity seen as Reloadable, set in onAttach and null after onDetach.
     */
    Reloadable listener;
    /**
     * Links persons and places to their markers so that markers can be replaced, pruned and
     * resolved on click.
     */
    MarkerCache markerManager = new MarkerCache(this);
    /**
     * Stays true until the first circle shown on the first page has triggered the initial zoom.
     */
    boolean firstLoad = true;

    public MapFragment() {
        com.google.android.gms.maps.SupportMapFragment.newInstance(new GoogleMapOptions());
    }

    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        // An empty bundle is attached, so getArguments returns a bundle rather than null.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so stream callbacks that touch the buttons find them already
        // inflated.
        subscribeToData();

        // Registers this fragment as the map-ready callback; onMapReady(GoogleMap) then wires marker clicks and the
        // locate-myself button, which must already be inflated in the view-creation step.
        getMapAsync(this);
        buildApiClient();

        // Loads the user locally so the admin state is known before any circle arrives; with no
        // stored self, isAdmin stays false and the add-place button is hidden.
        me = new PersonRepository(getActivity()).getSelf();
        if (me != null){
            isAdmin = me.isAdmin();
        }
        setAddPlaceVisible(isAdmin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the streams here keeps their actions from touching markers and buttons after
        // the view is gone.
        unsubscribeAll();
        // The client built in onActivityCreated is let go with the view.
        apiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * All three subscriptions are created in subscribeToData, so this relies on onActivityCreated having run
     * before onDestroyView; a missing subscription would throw here.
     */
    private void unsubscribeAll(){
        personSubscription.unsubscribe();
        circleSubscription.unsubscribe();
        placeSubscription.unsubscribe();
    }

    final void zoomToMe(){
        // The map's availability is checked only after a usable self location is found, so a map
        // that is not ready skips the zoom without logging.
        if (me != null && me.hasLocation()) {
            GoogleMap map = getMap();
            if (map != null){
                // Centres on the user at a fixed zoom of 16, replacing whatever zoom was set
                // before.
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(me.getLatitude(), me.getLongitude()), 16.0F));
            }
        }
        else{
            Log.w(TAG, "Could not get myself from the DB. Cannot zoom in to the map...");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState); //Map controls
        // Passing the map's view as root attaches the buttons inside it, and inflate then returns
        // that same root, so the lookups below search the map's own view tree.
        View rootView = inflater.inflate(R.layout.map_buttons, (ViewGroup) parent); //Custom buttons
        locateMyselfButton = (ImageButton) rootView.findViewById(R.id.locate_myself);
        addPlaceButton = (ImageButton) rootView.findViewById(R.id.add_place);
        return parent;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Reloadable fails here, with the activity named in the
            // message.
            listener = (Reloadable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Reloadable");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Hooks up marker clicks and the locate-myself button once the map is ready
     */
    @Override
    public void onMapReady(GoogleMap map) {
        getMap().setOnMarkerClickListener(this);
        // Turns off the map toolbar that would otherwise appear on marker taps.
        map.getUiSettings().setMapToolbarEnabled(false);
        locateMyselfButton.setOnClickListener(new LocateMyselfClickListener(this));
        // The built-in my-location button is turned off; centring goes through the custom
        // locate-myself button instead.
        map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Reads the last known fix only when fine location permission is already granted; nothing
        // here requests the permission.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed");
    }

    /**
     * Builds client for Google API (location services)
     */
    protected synchronized void buildApiClient() {
        // Connects with this fragment as both connection and failure callback, so onConnected and
        // onConnectionFailed(ConnectionResult) receive the outcome.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .addApi(com.google.android.gms.location.places.Places.PLACE_DETECTION_API)
                .build();
        // connect returns at once, and the outcome arrives later through onConnected or
        // onConnectionFailed.
        apiClient.connect();
    }


    /**
     * Create markers for circle members to the map
     */
    Marker createPersonMarker(Person member) {
        // Try to find marker from cache
        Marker marker = markerManager.getPersonMarker(member);
        // If there was a marker remove it before creating new ones
        if (marker != null){
            marker.remove();
        }
        // Now create a new marker
        if (member.hasLocation()) {
            // The icon depends on two things: a linked place picks the favorite drawables, and a
            // sharing member gets the plain icon rather than the nolocation one.
            PersonLocation latLng = member.getPersonLocation();
            if (hasPlaceAround(member)) {
                // Server ids are compared ignoring case; for the user's own marker the sharing
                // state comes from Prefs instead of the member record.
                if (me != null && member.getServerId().equalsIgnoreCase(me.getServerId())) {
                    if (Prefs.getShareLocation(getActivity())) {
                        marker = addMarker(latLng, R.drawable.map_pointer_favorite, true, false);
                    }else{
                        marker = addMarker(latLng, R.drawable.map_pointer_favorite_nolocation, true, false);
                    }
                } else if (member.isLocationSharing()){
                    marker = addMarker(latLng, R.drawable.map_pointer_favorite, true, false);
                }else{
                    // For example, another member with a linked place who does not share their
                    // location gets map_pointer_favorite_nolocation.
                    marker = addMarker(latLng, R.drawable.map_pointer_favorite_nolocation, true, false);
                }
            } else {
                if (me != null && member.getServerId().equalsIgnoreCase(me.getServerId())) {
                    if (Prefs.getShareLocation(getActivity())) {
                        marker = addMarker(latLng, R.drawable.map_pointer_non_favorite, true, false);
                    }else{
                        marker = addMarker(latLng, R.drawable.map_pointer_non_favorite_nolocation, true, false);
                    }
                } else if (member.isLocationSharing()){
                    marker = addMarker(latLng, R.drawable.map_pointer_non_favorite, true, false);
                }else{
                    marker = addMarker(latLng, R.drawable.map_pointer_non_favorite_nolocation, true, false);
                }
            }
        } else {
            // The old marker has already been removed above, so a member without a location
            // vanishes from the map.
            marker = null;
        }
        return marker;
    }

    /**
     * Replaces a place's marker, using the selected pointer when people are at the place and the
     * plain place icon otherwise; both are drawn in the label style.
     */
    Marker createPlaceMarker(Place place){
        // Try to find an existing marker for the place
        Marker marker = markerManager.findPlaceMarker(place);
        // If there was already a marker remove it
        if (marker != null){
            marker.remove();
        }
        // Add a new marker for the place
        if (place.getPeople() != null && !place.getPeople().isEmpty()){
            marker = addMarker(place, R.drawable.pointer_place_selected, false, true);
        }else{
            marker = addMarker(place, R.drawable.map_place, false, true);
        }
        return marker;
    }



    /**
     * Add marker to map with given icon. With padding the icon is drawn under a name tag,
     * otherwise under a text label.
     */
    private Marker addMarker(MapLocation latLng, int resource, boolean padding, boolean flat) {
        double lat = latLng.getLatitude();
        double lon = latLng.getLongitude();
        Marker marker = null;
        // The marker title is the location's marker name, which is also the text drawn into the
        // icon.
        MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lon)).title(latLng.getMarkerName());
        // When the map is not ready, nothing is added and null is returned; callers then hand that
        // null to the marker cache.
        if (getMap() != null) {
            if (padding) {
                marker = getMap().addMarker(options);
                Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), resource);
                Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.drawable.map_pointer_nametag_bottom);
                Bitmap left = BitmapFactory.decodeResource(getResources(), R.drawable.map_pointer_nametag_top_left);
                Bitmap right = BitmapFactory.decodeResource(getResources(), R.drawable.map_pointer_nametag_top_right);
                Bitmap midTop = BitmapFactory.decodeResource(getResources(), R.drawable.map_pointer_nametag_top_middle);
                Bitmap composite = createNametagBitmap(iconBitmap, bottom, left, right, midTop, latLng.getMarkerName());
                marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(composite));
                int height = composite.getHeight();
                float padX = 0.5f;
                // The anchor fraction is measured from the top of the composite, so the map point
                // sits one seventh of the icon height above its bottom edge; for example, a
                // composite 140 high with a 70-high icon gives (140 - 10) / 140, about 0.93.
                float padY = (float)(height - iconBitmap.getHeight()*0.1428571428571429) / height;
                marker.setAnchor(padX, padY);
            } else {
                Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), resource);
                Bitmap composite = createLabelBitmap(iconBitmap, latLng.getMarkerName());

                int height = composite.getHeight();
                float padX = 0.5f;
                // The anchor is the icon's vertical centre; for example, height 100 with a 40-high
                // icon gives (100 - 20) / 100 = 0.8, and an unlabelled icon returned unchanged
                // gives 0.5.
                float padY = (float)(height - iconBitmap.getHeight()/2.0f) / height;

                marker = getMap().addMarker(options);
                marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(composite));
                marker.setAnchor(padX, padY);
            }
        }
        return marker;
    }

    /**
     * Builds a name tag above the icon. It is as wide as the text plus the left and right cap
     * widths, and as tall as the icon plus the middle strip. The caps sit in the top corners, with
     * the middle strip stretched between them, and the bottom piece and the icon are centred below
     * the strip. For example, text 60 wide with caps 10 wide each gives an 80-wide bitmap.
     */
    private Bitmap createNametagBitmap(Bitmap iconBitmap, Bitmap bottomBitmap, Bitmap leftBitmapColor, Bitmap rightBitmapColor, Bitmap centerBitmap, String text){
        int textSize = getResources().getDimensionPixelSize(R.dimen.pointer_text_size);

        // compute text width
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);

        Rect textBounds = new Rect();
        // getTextBounds measures the tight box of the glyphs, so the width covers the drawn text
        // without extra side bearing.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        final int textWidth = textBounds.width() + leftBitmapColor.getWidth() + rightBitmapColor.getWidth();

        int totalWidth = textWidth;
        int totalHeight = iconBitmap.getHeight() + centerBitmap.getHeight();

        Bitmap composite = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composite);

        canvas.drawBitmap(leftBitmapColor, 0, 0, null);
        canvas.drawBitmap(rightBitmapColor, totalWidth - rightBitmapColor.getWidth(), 0, null);
        canvas.drawBitmap(bottomBitmap, totalWidth / 2 - bottomBitmap.getWidth() / 2, centerBitmap.getHeight(), null);
        // The icon is drawn after the bottom piece at the same height, so it covers it where they
        // overlap.
        canvas.drawBitmap(iconBitmap, totalWidth / 2 - iconBitmap.getWidth() / 2, centerBitmap.getHeight(), null);

        // center bitmap is stretched horizontally:
        canvas.drawBitmap(centerBitmap, null, new Rect(leftBitmapColor.getWidth(), 0, totalWidth - rightBitmapColor.getWidth(), centerBitmap.getHeight()), null);
        // The text baseline sits at three quarters of the strip height, using integer division;
        // for example, a 40-high strip puts it at 30.
        int textDrawY = Math.abs(centerBitmap.getHeight())/4*3;

        // draw border stroke
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.pointer_stroke_size));
        // The black stroke is drawn first and the white fill over it, leaving a black outline
        // around white text.
        canvas.drawText(text, totalWidth / 2, textDrawY, textPaint);

        // draw fill
        Paint textPaintFill = new Paint();
        textPaintFill.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaintFill.setTypeface(Typeface.DEFAULT_BOLD);
        textPaintFill.setTextAlign(Paint.Align.CENTER);
        textPaintFill.setTextSize(textSize);

        textPaintFill.setColor(Color.WHITE);
        canvas.drawText(text, totalWidth / 2, textDrawY, textPaintFill);
        return composite;
    }

    /**
     * Places the marker name above the icon. A null or blank name returns the icon itself. The
     * width is the text width plus 4, and the height is text height plus icon height plus 10, with
     * the icon centred at the bottom. For example, 50x12 text bounds and a 30x40 icon give a 54x62
     * bitmap with the icon drawn at (12, 22).
     */
    private Bitmap createLabelBitmap(Bitmap bitmap, String markerName) {
        if (markerName == null || markerName.trim().isEmpty()) return bitmap;

        Bitmap composite;
        int textSize = getResources().getDimensionPixelSize(R.dimen.pointer_text_size);

        // compute text width
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(markerName, 0, markerName.length(), textBounds);
        final int textWidth = textBounds.width() + 4;
        final int textHeight = textBounds.height();

        int totalWidth = textWidth;
        int totalHeight;
        int bitmapY;

        totalHeight = textHeight + bitmap.getHeight() + 10;
        int bitmapX = totalWidth / 2 - bitmap.getWidth() / 2;
        bitmapY = totalHeight - bitmap.getHeight();

        composite = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composite);
        canvas.drawBitmap(bitmap, bitmapX, bitmapY, null);

        // The baseline is placed at the measured text height, so the glyphs above it fill the top
        // band of the bitmap.
        int textDrawY = textHeight;

        // draw border stroke
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Unlike the name tag, this outline is white and the fill below uses the place text
        // colour.
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.pointer_stroke_size));
        canvas.drawText(markerName, totalWidth / 2, textDrawY, textPaint);

        // draw fill
        Paint fillPaint = new Paint();
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setTextSize(textSize);

        fillPaint.setColor(getResources().getColor(R.color.mapPlaceTextColor));
        fillPaint.setAlpha(204); //80% of FF
        canvas.drawText(markerName, totalWidth / 2, textDrawY, fillPaint);

        return composite;
    }

    /* handle marker click - open person or place */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled, which suppresses the map's default
        // move-and-info-window behaviour; false is returned only when the marker resolves to
        // nothing known.
        boolean didNavigate = true;

        if(marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        // Find the location behind the marker
        MapLocation mapLocation = markerManager.getLocationForMarker(marker);
        if (mapLocation instanceof PersonLocation) {
            PersonLocation location = (PersonLocation) mapLocation;
            openPerson(location.getServerId());
        }else if (mapLocation instanceof Place){
            Place place = (Place) mapLocation;
            openPlace(place);
        } else {
            Log.e(TAG, "Error: Could not get person or place for marker. Cannot open anything. " + mapLocation);
            didNavigate = false;
        }
        return didNavigate;
    }

    /**
     * Fits the camera to every member that has a location, with 70 px padding. It does nothing
     * when the map is not ready or when no member has a location.
     */
    void zoomToCircleMembers(Circle circle){
        if (getMap() != null){
            com.google.android.gms.maps.model.LatLngBounds.Builder locBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
            boolean noLocations = true;
            for (Person member : circle.getMembers()) {
                PersonLocation loc = member.getPersonLocation();
                if (member.hasLocation()) {

                    noLocations = false;
                    locBuilder.include(new LatLng(loc.getLatitude(), loc.getLongitude()));
                }
            }
            if (!noLocations) {
                LatLngBounds bounds = locBuilder.build();
                CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 70); //70 px padding around the bounds
                // If all circle members are at the same point, zoom to that point instead
                if (isSinglePoint(bounds)){
                    // For example, members at latitudes 60.1700 and 60.1705 at the same longitude
                    // span 0.0005 degrees, so the camera centres between them at zoom 16.
                    update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 16.0F);
                }
                getMap().animateCamera(update);
            }
        }
    }

    /**
     * Needs onCreateView to have run, since it uses the inflated button; hiding with GONE also
     * removes the button from the layout.
     */
    void setAddPlaceVisible(boolean isShowing){
        if (isShowing){
            addPlaceButton.setVisibility(View.VISIBLE);
            // A fresh click listener is set each time the button is shown, replacing the previous
            // one.
            addPlaceButton.setOnClickListener(new AddPlaceClickListener(this));
        }else{
            addPlaceButton.setVisibility(View.GONE);
        }
    }

    private boolean isSinglePoint(LatLngBounds bounds) {
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;

        double latdiff = Math.abs(southwest.latitude - northeast.latitude);
        double lngdiff = Math.abs(southwest.longitude - northeast.longitude);

        // The comparison is strict, so a span of exactly 0.001 degrees still counts as spread out.
        return (latdiff < 0.001 && lngdiff < 0.001);
    }

    private void openPlace(Place place){
        Intent intent = new Intent(getActivity(), PlaceActivity.class);
        // The place is passed by its server id under the key placeServerId.
        intent.putExtra("placeServerId", place.getServerId());
        startActivity(intent);
    }

    private void openPerson(String serverId) {
        Intent intent = new Intent(getActivity(), PersonActivity.class);
        // The person is passed by the server id taken from the clicked marker's location.
        intent.putExtra("personServerId", serverId);
        startActivity(intent);
    }

    private boolean hasPlaceAround(Person person) {
        // A new repository is made on every call, and this runs once for each person marker
        // created.
        PlaceRepository placeRepo = new PlaceRepository(getActivity());
        return placeRepo.getPlaceForPerson(person) != null;
    }

    /**
     * All three streams come from the shared DataManager instance; only the circle stream has an
     * error handler, which routes failures to the login screen.
     */
    public void subscribeToData(){
        Observable<Person> memberObservable = DataManager.getInstance(getActivity()).getPersonUpdates();
        personSubscription = memberObservable.subscribe(new PersonUpdateAction(this));

        Observable<Circle> circleObservable = DataManager.getInstance(getActivity()).getCircle();
        circleSubscription = circleObservable.subscribe(new CircleAction(this), new CircleErrorAction(this));

        Observable<List<Place>> placeObservable = DataManager.getInstance(getActivity()).getPlaces();
        placeSubscription = placeObservable.subscribe(new PlacesAction(this));
    }

    public void centerOnMe(){
        if (getMap() != null) { //is map loaded?
            if (me != null && me.hasLocation()) {
                // newLatLng keeps the current zoom, unlike zoomToMe, which also sets zoom 16.
                CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(me.getLatitude(), me.getLongitude()));
                getMap().animateCamera(update);
            } else {
                Log.w(TAG, "Me user is null. Cannot zoom to myself on the map.");
            }
        }
    }
}
