package ladder.card.settings;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ladder.card.TestUtil;
import ladder.card.activities.SettingsActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FontPickerDialogFragmentTest {

    /** The stored font is the one checked, Roboto when none is; cancelling stores nothing. */
    @Test
    public void checksTheStoredFontAndCancelKeepsIt() {
        TestUtil.runTasksInline();
        SettingsActivityTest.choose("Card font", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 1, 1);
        TestUtil.idle();

        SettingsActivityTest.choose("Card font", null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestUtil.idle();
        assertEquals("Raleway", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_key_display_font", null));
    }
}
