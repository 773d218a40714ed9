package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support library's AppCompatActivity (support-v7): an r7 FragmentActivity
 * whose support action bar hands on to the framework's action bar.
 */
public class AppCompatActivity extends FragmentActivity {

    /**
     * No Theme.AppCompat check, unlike AppCompatActivity, which throws without one.
     */
    private ActionBar supportActionBar;

    /**
     * The framework's action bar in its support form; null when the theme gives none.
     */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(this, getActionBar());
        }
        return supportActionBar;
    }
}
