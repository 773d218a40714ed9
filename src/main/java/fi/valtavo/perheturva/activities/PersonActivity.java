package fi.valtavo.perheturva.activities;

import android.os.Bundle;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.fragments.PersonViewFragment;
import fi.valtavo.perheturva.sync.PersonRepository;

/**
 * Shows the member whose server id comes in the extra "personServerId".
 */
public class PersonActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        Person person = new PersonRepository(this).getPerson(getIntent().getStringExtra("personServerId"));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PersonViewFragment.newInstance(person))
                .commit();
    }
}
