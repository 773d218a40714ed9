package fi.valtavo.perheturva.activities;

import android.os.Bundle;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.fragments.NotificationFragment;

/**
 * Hosts the notification list; its back button returns to the family screen.
 */
public class NotificationActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new NotificationFragment())
                .commit();
    }
}
