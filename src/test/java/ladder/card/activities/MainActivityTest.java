/*
 * Exercises the home screen's grid of folders and sets. setUp runs the launcher once so the two
 * samples are imported and keeps the intent it started. start() builds a fresh MainActivity from
 * that intent each time, so reopening the screen reads back what earlier steps stored. Helpers
 * read tile titles by laying the grid out, tap tiles by title and drive the create dialog from the
 * toolbar button. The tests cover entering and leaving folders with back, the sort order with
 * folders first, creating at the open level, opening a set's page and the drawer's four items.
 */
package ladder.card.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.io.struct.TreeStructObject;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final List<String> SAMPLES = Arrays.asList("Common SAT Words", "Some-title");
    /**
     * The launcher's hand-off intent, reused by start() so every home screen opens the way it does
     * after launch.
     */
    private Intent mainIntent;

    @Before
    public void setUp() {
        TestUtil.runTasksInline();
        // The first run, as the README starts the app: the launcher imports the two samples and
        // starts the home screen.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        TestUtil.idle();
        // Only the launcher has started anything so far, so the next started intent is its
        // hand-off to the home screen.
        mainIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the home screen anew, as after a restart of the screen. */
    private MainActivity start() {
        // visible() attaches the decor view to a window, so the views report as shown when the
        // tests check them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().visible().get();
        TestUtil.idle();
        return main;
    }

    /** The tile titles of the level shown, in grid order. */
    static List<String> tiles(MainActivity main) {
        GridView grid = main.findViewById(R.id.hierarchy_fragment_gridView);
        // A GridView creates child views only during layout; a 1000 by 5000 pixel frame gives room
        // for every tile at once, so getChildCount covers the whole level rather than only what
        // fits a small screen.
        grid.layout(0, 0, 1000, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(text(grid.getChildAt(i), R.id.title));
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tap(MainActivity main, String title) {
        GridView grid = main.findViewById(R.id.hierarchy_fragment_gridView);
        // The position equals the child index because tiles() has just laid every tile out; the
        // same number is passed as the item id.
        int position = tiles(main).indexOf(title);
        grid.performItemClick(grid.getChildAt(position), position, position);
        TestUtil.idle();
    }

    /** The toolbar's new button, then CreateDialog filled in and confirmed. */
    static void create(MainActivity main, String title, boolean folder) {
        main.findViewById(R.id.new_imageButton).performClick();
        TestUtil.idle();
        // The create dialog is taken as the latest dialog shown, which is the one the new button
        // just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.create_set_title)).setText(title);
        if (folder) {
            // Left untouched for sets, so the dialog's preselected type is used when folder is
            // false.
            dialog.findViewById(R.id.create_type_folder_radioButton).performClick();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
    }

    private static void back(MainActivity main) {
        // Goes through onBackPressed as the system back key does, so the screen decides between
        // leaving a folder and finishing.
        main.onBackPressed();
        TestUtil.idle();
    }

    @Test
    public void browsesTheTreeOneLevelAtATime() throws Exception {
        MainActivity main = start();
        // A third root set with a single card, so its tile reads "1 item" in the singular.
        TestUtil.importSet(main, "One", new String[][]{{"a", "b"}});
        // The folder is written straight into the tree, then an empty set named Inner is placed
        // under it by the folder's unique id.
        TreeStructObject box = TreeStructObject.newObject("ROOT-UID", "Box");
        main.getInterface().writeTreeStructObject(box);
        main.createNewContentEntry("Inner", "", box.getUniqueId());
        // A new screen is built so the grid is filled from the rows stored above.
        main = start();

        // Box, the only folder, comes before the sets; the sets follow alphabetically in the
        // default order.
        assertEquals(Arrays.asList("Box", "Common SAT Words", "One", "Some-title"), tiles(main));
        GridView grid = main.findViewById(R.id.hierarchy_fragment_gridView);
        // Only a folder tile shows the hint image; index 0 is Box.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.hint_imageView).getVisibility());
        assertEquals("5 items", text(grid.getChildAt(1), R.id.bottom_hint));
        assertEquals("1 item", text(grid.getChildAt(2), R.id.bottom_hint));
        // The date hint of a set tile holds text, here for the just-imported One.
        assertFalse(text(grid.getChildAt(2), R.id.date_hint).isEmpty());

        tap(main, "Box");
        assertEquals(Arrays.asList("Inner"), tiles(main));
        // The first back leaves Box for the root level; only the second, made at the root,
        // finishes the activity.
        back(main);
        assertEquals("Box", tiles(main).get(0));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** Folders come first by title, then the sets in the chosen order, here newest first. */
    @Test
    public void foldersThenSetsInTheChosenOrder() throws Exception {
        MainActivity main = start();
        // commit() writes synchronously, so the newest-first choice is stored before the next
        // start reads it.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString(main.getString(R.string.pref_key_set_sort), main.getString(R.string.item_newest)).commit();
        // Imported last, so the newest; the folder once fell among the sets.
        TestUtil.importSet(main, "Alpha", new String[][]{{"a", "b"}});
        // Mid is an empty folder; being a folder it must still come before Alpha, the newest set.
        main.getInterface().writeTreeStructObject(TreeStructObject.newObject("ROOT-UID", "Mid"));
        List<String> shown = tiles(start());
        // Only the first two tiles are checked; the order of the older samples after Alpha is left
        // open.
        assertEquals(Arrays.asList("Mid", "Alpha"), shown.subList(0, 2));
    }

    @Test
    public void createsASetAndAFolderInTheOpenLevel() {
        MainActivity main = start();
        // With folder true, the folder radio button is clicked before the dialog is confirmed.
        create(main, "Box", true);
        assertEquals(Arrays.asList("Box", "Common SAT Words", "Some-title"), tiles(main));
        GridView grid = main.findViewById(R.id.hierarchy_fragment_gridView);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.hint_imageView).getVisibility());
        // An empty folder is entered too, so something can be created in it.
        tap(main, "Box");
        // An empty level shows the hint container in place of tiles.
        assertEquals(View.VISIBLE, main.findViewById(R.id.hint_container).getVisibility());
        create(main, "Verbs", false);
        assertEquals(Arrays.asList("Verbs"), tiles(main));

        // A fresh screen at the root shows that both were stored: Box is still listed and Verbs is
        // still inside it.
        main = start();
        assertEquals(Arrays.asList("Box", "Common SAT Words", "Some-title"), tiles(main));
        tap(main, "Box");
        assertEquals(Arrays.asList("Verbs"), tiles(main));
    }

    @Test
    public void tapOnASetOpensItsPage() {
        MainActivity main = start();
        String id = null;
        // Finds the target id of the tile's tree row; the page must receive that id, not the tree
        // row's own id.
        for (TreeStructObject o : main.getInterface().readTreeStructObjects()) {
            if ("Some-title".equals(o.getTitle())) {
                id = o.getTargetId();
            }
        }
        tap(main, "Some-title");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(EditPageActivity.class.getName(), page.getComponent().getClassName());
        // The extra under content_set_id_key must carry the set's id found above.
        assertEquals(id, page.getStringExtra("content_set_id_key"));
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        MainActivity main = start();
        main.findViewById(R.id.drawer_imageButton).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Advances the main looper by 400 ms so the drawer's timed opening steps can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        drawer.computeScroll(); // the drawer slides on draw, which Robolectric does not run
        TestUtil.idle();
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.drawer_relativeLayout)));

        ListView list = main.findViewById(R.id.drawer_layout_listView);
        // Row order is fixed: sign in, then manage, settings and the store link.
        assertEquals("Sign in", text(list.getChildAt(0), R.id.info_title_textView));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(main.getString(R.string.alert_coming_soon), ShadowToast.getTextOfLatestToast());
        // Sign in only shows the coming-soon toast; no activity is queued.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(ManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with the app's package as its id query; the full data string is
        // the failure message.
        assertTrue(store.getDataString(), store.getDataString().endsWith("?id=ladder.card"));
    }
}
