/*
 * Hosts the preference screen. onCreate puts a SettingsFragment in the activity's content area,
 * and the fragment builds its preferences from XML and opens the dialog each one asks for.
 * FontPicker preferences go to FontPickerDialogFragment, which is bound back to the fragment so
 * that it can find its preference.
 */
package ladder.card.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import ladder.card.R;
import ladder.card.settings.FontPicker;
import ladder.card.settings.FontPickerDialogFragment;

/**
 * Settings screen: the preferences of res/xml/preferences.xml, stored in the default shared
 * preferences under their pref_key_* keys. Back leaves it.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The activity sets no layout of its own, so the fragment fills android.R.id.content.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        private static final String FONT_DIALOG_TAG = "font_dialog_tag";

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // With a null rootKey the whole preferences.xml hierarchy becomes the screen.
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }

        /**
         * FontPicker has no dialog of its own, so its dialog is shown here; the other preferences
         * get the default ones.
         */
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            if (preference instanceof FontPicker) {
                DialogFragment dialog = FontPickerDialogFragment.newInstance(preference.getKey());
                // The dialog's getPreference finds its preference by key through this target
                // fragment, so without it the dialog cannot reach the FontPicker.
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), FONT_DIALOG_TAG);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }
}
