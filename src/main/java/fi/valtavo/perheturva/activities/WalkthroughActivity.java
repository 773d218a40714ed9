package fi.valtavo.perheturva.activities;

import android.os.Bundle;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.fragments.WalkthroughFragment;

/**
 * Shows the walkthrough after joining or creating a family; the extra "tutorial_created_family"
 * tells which.
 */
public class WalkthroughActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * The page the walkthrough opens on.
     */
    public int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);

        // Defaults to false, the joined-family case, when the extra is absent.
        boolean tutorialCreatedFamily = getIntent().getBooleanExtra("tutorial_created_family", false);
        // replace rather than add, so the container holds a single walkthrough fragment even when
        // onCreate runs again.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, WalkthroughFragment.newInstance(tutorialCreatedFamily))
                .commit();
    }
}
