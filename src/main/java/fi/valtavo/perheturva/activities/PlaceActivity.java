package fi.valtavo.perheturva.activities;

import android.os.Bundle;
import android.view.View;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.Place;
import fi.valtavo.perheturva.fragments.PlaceFragment;
import fi.valtavo.perheturva.sync.PlaceRepository;

/**
 * Shows the place whose server id comes in the extra "placeServerId", or creates a new place at
 * the extras "lat" and "lon". Only creation shows the bar with the back and save buttons.
 */
public class PlaceActivity extends android.support.v7.app.AppCompatActivity {

    PlaceFragment placeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);

        View placeBar = findViewById(R.id.place_bar);
        String placeServerId = getIntent().getStringExtra("placeServerId");
        if (placeServerId != null) {
            Place place = new PlaceRepository(this).getPlace(placeServerId);
            placeFragment = PlaceFragment.newInstance(place, place.getLatitude(), place.getLongitude(),
                    place.getAddress(), place.getName());
            placeBar.setVisibility(View.GONE);
        } else {
            double lat = getIntent().getDoubleExtra("lat", 0);
            double lon = getIntent().getDoubleExtra("lon", 0);
            placeFragment = PlaceFragment.newInstance(null, lat, lon, null, null);
            findViewById(R.id.place_back_button).setOnClickListener(new PlaceBackClickListener(this));
            findViewById(R.id.place_action_button).setOnClickListener(new PlaceSyncClickListener(this));
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, placeFragment)
                .commit();
    }
}
