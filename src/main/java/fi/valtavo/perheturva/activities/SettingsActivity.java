package fi.valtavo.perheturva.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import fi.valtavo.perheturva.DataManager;
import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.sync.CircleRepository;
import fi.valtavo.perheturva.sync.PersonRepository;

import rx.Subscription;

/**
 * Own settings (name, location sharing, sound, analytics), the family's name and members, and
 * leaving the family or deleting the account. CircleUpdateAction rebuilds the family part for
 * each circle DataManager publishes.
 */
public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Class name kept as a string for use as a tag.
     */
    static String className = SettingsActivity.class.getName();

    /**
     * The signed-in user: the stored self until the first circle arrives, then the user's entry
     * in that circle.
     */
    Person currentPerson;
    boolean isAdmin = false;
    /**
     * The trimmed new user name, kept until the server has confirmed it.
     */
    String pendingUserName;

    TextView userNameText;
    private ImageView userNameEditButton;
    TextView familyNameText;
    View editFamilyNameButton;
    Switch locationSharingSwitch;
    TextView locationSharingText;
    Switch soundSwitch;
    TextView soundText;
    Switch analyticsSwitch;
    TextView analyticsOnOffText;
    LinearLayout familyMemberList;
    View adminStatusLayout;
    View cannotDeleteSettingsLayout;
    View leaveFamilyButton;
    View deleteAccountButton;
    private View licensesButton;
    private ImageView backButton;

    /**
     * Held so onDestroy can unsubscribe; without that, circle updates keep reaching the views of a
     * destroyed activity and keep it alive.
     */
    private Subscription circleSubscription;

    /**
     * Adds one row a member, tagged with its Person; a tap opens that member's settings.
     */
    void showFamilyMembers(Circle circle) {
        // Rows are only appended here. To rebuild for a new circle, empty familyMemberList first,
        // or members appear twice.
        for (Person person : circle.getMembers()) {
            // Inflated against the list for its layout params but not attached. With attachToRoot
            // true, inflate would return the list itself, and the cast and setTag would hit the
            // wrong view. addView below attaches the row.
            LinearLayout memberLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.settings_member_item, familyMemberList, false);
            ((TextView) memberLayout.findViewById(R.id.settings_member_name)).setText(person.getName());
            // CircleMemberClickListener is handed this row, so the tag is where it finds which
            // member was tapped.
            memberLayout.setTag(person);
            memberLayout.setOnClickListener(new CircleMemberClickListener(this, memberLayout));
            familyMemberList.addView(memberLayout);
        }
    }

    /**
     * Shows a one-line text dialog prefilled with the text; type 2 renames the user and 1 the
     * circle (see EditDialogConfirmClickListener).
     */
    void showEditDialog(String text, String title, TextView view, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        EditText input = new EditText(this);
        // The plain text class with no multi-line flag keeps the field to one line.
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(text);
        builder.setView(input);

        // The listener gets the input to read the edited text, the target view to update, and the
        // type to pick the rename.
        builder.setPositiveButton(getText(R.string.confirm), new EditDialogConfirmClickListener(this, input, view, type));
        builder.setNegativeButton(getText(R.string.cancel), new SettingsNegativeClickListener(this));

        builder.show();
    }

    /**
     * Asks before leaving the family. Only the confirm button acts.
     */
    void showLeaveFamilyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.settings_leave_family_confirm));
        builder.setPositiveButton(getText(R.string.confirm), new LeaveFamilyConfirmClickListener(this));
        builder.setNegativeButton(getText(R.string.cancel), new SettingsCancelClickListener(this));
        builder.show();
    }

    /**
     * Asks before deleting the account. Only the confirm button acts.
     */
    void showDeleteAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.settings_delete_account_confirm));
        builder.setPositiveButton(getText(R.string.confirm), new SettingsDeleteClickListener(this));
        builder.setNegativeButton(getText(R.string.cancel), new SettingsDismissClickListener(this));
        builder.show();
    }

    /**
     * Tells a sole admin that the family cannot be left nor the account deleted yet.
     */
    void showCannotDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.settings_cannot_delete_info));
        builder.setPositiveButton(getText(R.string.ok), new SettingsCloseClickListener(this));
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null without a content view.
        setContentView(R.layout.activity_settings);

        // Detect UI elements
        userNameText = (TextView) findViewById(R.id.settings_user_name);
        userNameEditButton = (ImageView) findViewById(R.id.settings_edit_user_name);
        familyNameText = (TextView) findViewById(R.id.settings_family_name);
        editFamilyNameButton = findViewById(R.id.settings_edit_family_name);
        locationSharingSwitch = (Switch) findViewById(R.id.settings_location_switch);
        locationSharingText = (TextView) findViewById(R.id.settings_location_text);
        soundSwitch = (Switch) findViewById(R.id.settings_sound_switch);
        soundText = (TextView) findViewById(R.id.settings_sound_text);
        analyticsSwitch = (Switch) findViewById(R.id.settings_analytics_switch);
        analyticsOnOffText = (TextView) findViewById(R.id.settings_analytics_text);
        familyMemberList = (LinearLayout) findViewById(R.id.settings_family_member_list);
        adminStatusLayout = findViewById(R.id.settings_admin_status_layout);
        cannotDeleteSettingsLayout = findViewById(R.id.settings_cannot_delete_layout);
        leaveFamilyButton = findViewById(R.id.settings_leave_family);
        deleteAccountButton = findViewById(R.id.settings_delete_account);
        licensesButton = findViewById(R.id.settings_licenses);
        backButton = (ImageView) findViewById(R.id.back_button);

        // CircleUpdateAction keeps this person when the circle does not contain the user.
        currentPerson = new PersonRepository(this).getSelf();

        // Taken from Prefs so the name shows at once, before any circle arrives.
        userNameText.setText(Prefs.getName(this));
        // Null when no circle is stored; the family name then keeps the layout's text until a
        // circle arrives.
        Circle storedCircle = new CircleRepository(this).getLatestCircle();
        if (storedCircle != null) {
            familyNameText.setText(storedCircle.getName());
        }

        // Switches and labels are set from Prefs before the listeners are attached, so loading
        // the stored values saves and tracks nothing.
        locationSharingSwitch.setChecked(Prefs.getShareLocation(this));
        locationSharingText.setText(getText(Prefs.getShareLocation(this) ? R.string.settings_own_settings_location_on : R.string.settings_own_settings_location_off));
        soundSwitch.setChecked(Prefs.isSoundEnabled(this));
        soundText.setText(getText(Prefs.isSoundEnabled(this) ? R.string.settings_own_settings_sound_on : R.string.settings_own_settings_sound_off));
        analyticsSwitch.setChecked(Prefs.getAnalyticsAllowed(this));
        analyticsOnOffText.setText(getText(Prefs.getAnalyticsAllowed(this) ? R.string.settings_own_settings_analytics_on : R.string.settings_own_settings_analytics_off));
        locationSharingSwitch.setOnCheckedChangeListener(new LocationSwitchListener(this));
        soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
        analyticsSwitch.setOnCheckedChangeListener(new AnalyticsSwitchListener(this));

        userNameEditButton.setOnClickListener(new UserNameEditClickListener(this));
        // CircleUpdateAction rewires these three for the user's role once a circle arrives.
        editFamilyNameButton.setOnClickListener(new EditFamilyNameClickListener(this));
        leaveFamilyButton.setOnClickListener(new SettingsLeaveClickListener(this));
        deleteAccountButton.setOnClickListener(new SettingsDeleteAccountClickListener(this));
        licensesButton.setOnClickListener(new LicensesClickListener(this));
        backButton.setOnClickListener(new SettingsBackClickListener(this));

        // Subscribed last, so an emission delivered during subscribe finds every view and listener
        // in place.
        circleSubscription = DataManager.getInstance(this).getCircle().subscribe(new CircleUpdateAction(this));
    }

    @Override
    protected void onDestroy() {
        // circleSubscription is always set in onCreate, so it is not null here. Unsubscribing
        // before super stops updates to views being torn down.
        circleSubscription.unsubscribe();
        super.onDestroy();
    }
}
