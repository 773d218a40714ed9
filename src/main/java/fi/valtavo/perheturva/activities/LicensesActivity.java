package fi.valtavo.perheturva.activities;

import android.os.Bundle;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.fragments.LicensesFragment;

/**
 * Shows the licenses, opened from the settings.
 */
public class LicensesActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new LicensesFragment())
                .commit();
    }
}
