/*
 * Robolectric tests that change preferences through the real Settings screen, then check the
 * effect on the home screen's set tiles and on the study card. choose drives the settings UI: it
 * builds SettingsActivity, lays out the preference list, clicks the row whose text equals the
 * title, and can then pick an entry in the newest AlertDialog. Sets are imported into MainActivity
 * through TestUtil, and study opens a DisplayActivity for a set so its views can be read. Every
 * step that queues work is followed by TestUtil.idle before anything is asserted.
 */
package ladder.card.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.typeface.TypefaceUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Built in setUp; it is the Context used for imports, preferences and resources in every test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Called before the activity is built, so it is already in effect for any work the
        // activity starts during setup.
        TestUtil.runTasksInline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens Settings as the drawer does, taps the row titled title and, when item is given, that
     * item of the list dialog that comes up.
     */
    public static void choose(String title, String item) {
        // An explicit intent starts Settings the way the drawer does; visible() attaches the
        // window so the rows can take clicks.
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().visible().get();
        TestUtil.idle();
        // The first fragment is taken to be the PreferenceFragmentCompat; its RecyclerView holds
        // one child per bound preference row.
        RecyclerView list = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0)).getListView();
        // Without a layout pass the RecyclerView has no child views, and the loop below would find
        // no row to click.
        list.layout(0, 0, 1000, 2000);
        // A row matches only when one of its TextViews holds exactly the title, so a title that is
        // the prefix of another row's title does not click that row too.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) {
                list.getChildAt(i).performClick();
            }
        }
        TestUtil.idle();
        // A null item means the caller needs only the click, as with the "Show study controls"
        // toggle, or reads the open dialog itself, as checkedFont does.
        if (item != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = dialog.getListView();
            int position = -1;
            // Entries are compared by their toString labels; when several match, the last index
            // wins.
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (item.equals(items.getAdapter().getItem(i).toString())) {
                    position = i;
                }
            }
            // Selecting the row in the dialog's ListView fires the dialog's item listener, which
            // stores the choice; the idle after it lets that work finish.
            items.performItemClick(null, position, position);
            TestUtil.idle();
        }
    }

    @Test
    public void sortOrderTakesEffectInTheHomeTree() throws Exception {
        // The short sleeps give the three sets different timestamps; "Newest" then lists them in
        // reverse import order: alpha, Zeta, beta.
        TestUtil.importSet(main, "beta", new String[][]{{"a", "b"}});
        Thread.sleep(5);
        TestUtil.importSet(main, "Zeta", new String[][]{{"a", "b"}});
        Thread.sleep(5);
        TestUtil.importSet(main, "alpha", new String[][]{{"a", "b"}});

        // The home screen stays below Settings and shows the new order when it comes back.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // The home screen is paused and stopped while Settings is in front, as on a real back
        // stack; restart and resume then make it show the saved order.
        home.pause().stop();
        choose("Sort sets by", "Newest");
        // The dialog's label is stored unchanged under pref_key_set_sort.
        assertEquals("Newest", PreferenceManager.getDefaultSharedPreferences(main).getString("pref_key_set_sort", null));
        home.restart().start().resume();
        TestUtil.idle();
        assertEquals(Arrays.asList("alpha", "Zeta", "beta"), MainActivityTest.tiles(home.get()));

        home.pause().stop();
        choose("Sort sets by", "Name");
        home.restart().start().resume();
        TestUtil.idle();
        // "Zeta" coming before "alpha" shows that the name order is case-sensitive: uppercase 'Z'
        // sorts ahead of lowercase letters.
        assertEquals(Arrays.asList("Zeta", "alpha", "beta"), MainActivityTest.tiles(home.get()));
    }

    @Test
    public void fontAndSizeTakeEffectOnTheStudyCard() throws Exception {
        String id = TestUtil.importSet(main, "Words", new String[][]{{"front", "back"}});
        // Before any change, Roboto is the checked entry, which makes it the default font.
        assertEquals("Roboto", checkedFont());
        choose("Card font", "Liberation Sans");
        assertEquals("Liberation Sans", checkedFont());
        choose("Card text size", "Extra large");
        // The card is found by its front text inside display_fragment_layout; assertSame then
        // requires the very Typeface instance that TypefaceUtil.liberationSans returns.
        TextView card = find(study(id).findViewById(R.id.display_fragment_layout), "front");
        assertSame(TypefaceUtil.liberationSans(main), card.getTypeface());
        // "Extra large" must give the textSize_x_large dimension; the 0.01 delta allows for float
        // rounding.
        assertEquals(main.getResources().getDimension(R.dimen.textSize_x_large), card.getTextSize(), 0.01);
    }

    @Test
    public void studyControlsShownOrHidden() throws Exception {
        String id = TestUtil.importSet(main, "Words", new String[][]{{"front", "back"}});
        // The controls start INVISIBLE, not GONE; one click on the toggle row makes them VISIBLE
        // in a study screen opened afterwards.
        assertEquals(View.INVISIBLE, study(id).findViewById(R.id.display_control_view).getVisibility());
        choose("Show study controls", null);
        assertEquals(View.VISIBLE, study(id).findViewById(R.id.display_control_view).getVisibility());
    }

    /** The font checked when the card font dialog opens. */
    private static String checkedFont() {
        // No item is picked, so the dialog stays open and getLatestDialog returns it.
        choose("Card font", null);
        ListView fonts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        return fonts.getAdapter().getItem(fonts.getCheckedItemPosition()).toString();
    }

    /**
     * Each call builds a new DisplayActivity for the id passed in content_set_id_key, so it reads
     * the preferences as they are at that moment.
     */
    private DisplayActivity study(String id) {
        Intent intent = new Intent(main, DisplayActivity.class).putExtra("content_set_id_key", id);
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, intent).setup().visible().get();
        TestUtil.idle();
        return display;
    }

    /** The TextView showing text under view, or null. */
    private static TextView find(View view, String text) {
        // A TextView is a match only on its full text; a TextView that doesn't match returns null
        // at once.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        }
        // ViewGroups are searched depth first and the first match wins; any other View yields
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
