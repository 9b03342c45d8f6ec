/*
 * Drives the manage screen over sets stored through the home screen. setUp builds only
 * MainActivity; importSets stores Zeta, Beta and Alpha in that order, may back Alpha up, and then
 * cuts Alpha's stored file to its first half. openManage finds the drawer row by its label, stops
 * the home screen and builds ManageActivity from the intent it started. Rows are read by asking
 * the list's adapter for fresh views, dialogs are found by their fragment tags, and a row's first
 * action icon is compared by its drawable resource. The tests cover listing, the empty hint,
 * opening, deleting and restoring.
 */
package ladder.card.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.files.managers.BackupManager;
import ladder.card.files.managers.FileManager;
import ladder.card.io.ContentDBEntry;
import ladder.card.io.struct.TreeStructObject;

/**
 * The manage screen, opened from the home screen's drawer, on sets imported for the run. "Alpha"
 * has its file damaged (after a backup, where asked), so it is flagged and listed last.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {
    /**
     * Kept so the home screen can be paused and stopped when the manage screen opens and restarted
     * after it closes.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private ActivityController<ManageActivity> manageController;
    private ManageActivity manage;
    /**
     * Local ids returned by the imports, used to check extras, database rows and set directories.
     */
    private String alpha, beta, zeta;
    /**
     * Alpha's stored text before it was cut; a restore must bring the file back to exactly this
     * text.
     */
    private String alphaJson;

    @Before
    public void setUp() {
        TestUtil.runTasksInline();
        // Only the home screen is built, not the launcher, so no samples are imported and the
        // empty-list test sees no rows.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    /** Imports Beta, Zeta and Alpha; backs Alpha up if asked; damages Alpha's file. */
    private void importSets(boolean backupAlpha) throws Exception {
        String[][] cards = {{"front", "back"}};
        zeta = TestUtil.importSet(main, "Zeta", cards);
        beta = TestUtil.importSet(main, "Beta", cards);
        alpha = TestUtil.importSet(main, "Alpha", cards);
        // A one-element array so the lambda can record the callback's result; a plain local
        // boolean cannot be assigned from inside it.
        final boolean[] backedUp = {false};
        if (backupAlpha) {
            BackupManager.backup(main, alpha, success -> backedUp[0] = success);
            // The result is read only after idling; the assertion fails if the backup reported
            // failure or had not called back by then.
            TestUtil.idle();
            assertTrue(backedUp[0]);
        }
        // A set's file is named by its id inside a directory of the same id.
        File file = FileManager.getFileFromInnerDataDir(main, alpha, alpha);
        alphaJson = FileManager.readStringFromFile(file);
        // Keeping the first half, for example 120 characters of a 240-character text, leaves an
        // unclosed JSON object, which is what makes the set unreadable.
        FileManager.writeStringToFile(alphaJson.substring(0, alphaJson.length() / 2), file.getPath());
    }

    /** Drawer → Manage, as the user opens it. */
    private void openManage() {
        ListView drawer = main.findViewById(R.id.drawer_layout_listView);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each row's texts come from a fresh adapter view, so the match does not depend on
            // layout; every row whose label matches is clicked.
            if (textsOf(drawer.getAdapter().getView(i, null, drawer)).contains(main.getString(R.string.drawer_option_manage_decks))) {
                // A null view is passed; the position alone selects the item for the click
                // handler.
                drawer.performItemClick(null, i, 0);
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The home screen is paused and stopped as when covered, and the controller keeps it for
        // the restart in the delete test.
        mainController.pause().stop();
        manageController = Robolectric.buildActivity(ManageActivity.class, intent).setup();
        manage = manageController.get();
    }

    private View row(int position) {
        ListView list = manage.findViewById(R.id.manage_listView);
        // A new row view straight from the adapter, independent of what the list has laid out;
        // clicks on its buttons drive the handlers the tests assert on.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> rowTitles() {
        ListView list = manage.findViewById(R.id.manage_listView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * AdapterView is checked before ViewGroup because it also is a ViewGroup, and its children may
     * not exist before layout, so its adapter's views are walked instead.
     */
    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) view;
            // A null adapter ends the loop at once instead of throwing.
            for (int i = 0; adapterView.getAdapter() != null && i < adapterView.getAdapter().getCount(); i++) {
                texts.addAll(textsOf(adapterView.getAdapter().getView(i, null, adapterView)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private AlertDialog dialog(String tag) {
        TestUtil.idle();
        // Idles first so the dialog fragment has been committed and shown before it is looked up;
        // an unknown tag gives a null fragment and the call throws.
        return (AlertDialog) ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private int iconOf(View row) {
        // Compares the drawable by the resource id it was created from, as recorded by
        // Robolectric's shadow.
        return shadowOf(((ImageButton) row.findViewById(R.id.action_imageButton_1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsEverySetWithTheUnreadableOneFlaggedLastAndUpLeadsHome() throws Exception {
        importSets(false);
        openManage();

        // Readable sets sort by title, Beta before Zeta, and the damaged Alpha comes last despite
        // its title.
        assertEquals(Arrays.asList("Beta", "Zeta", "Alpha"), rowTitles());
        assertEquals(R.drawable.ic_action_list_colored_small, iconOf(row(0)));
        // The damaged row's first action shows the refresh icon, the button the restore tests
        // click.
        assertEquals(R.drawable.ic_refresh_colored, iconOf(row(2)));
        // INVISIBLE rather than GONE while there are rows.
        assertEquals(View.INVISIBLE, manage.findViewById(R.id.hint_textView).getVisibility());

        // Up (AppCompat's onSupportNavigateUp) goes to this intent; the last hop, the framework's
        // navigateUpTo, is the system's and does nothing under Robolectric.
        Toolbar toolbar = manage.findViewById(R.id.toolbar);
        // A navigation icon on the toolbar means Up is offered to the user.
        assertTrue(toolbar.getNavigationIcon() != null);
        assertEquals(MainActivity.class.getName(),
                manage.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void emptyListShowsTheHint() {
        // No sets were imported in this test, so the list starts empty.
        openManage();

        assertTrue(rowTitles().isEmpty());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.hint_textView).getVisibility());
        assertEquals(manage.getString(R.string.hint_no_sets),
                ((TextView) manage.findViewById(R.id.hint_textView)).getText().toString());
    }

    @Test
    public void opensASetFromItsRow() throws Exception {
        importSets(false);
        openManage();

        // Row 1 is Zeta in the Beta, Zeta, Alpha order; on a readable row the first action opens
        // the set.
        row(1).findViewById(R.id.action_imageButton_1).performClick();

        Intent page = shadowOf(manage).getNextStartedActivity();
        assertEquals(EditPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(zeta, page.getStringExtra("content_set_id_key"));
    }

    @Test
    public void deletesASetAndTheHomeTreeNoLongerShowsIt() throws Exception {
        importSets(false);
        openManage();

        // The third action button asks to delete Zeta.
        row(1).findViewById(R.id.action_imageButton_3).performClick();
        AlertDialog confirm = dialog("delete_dialog_tag");
        assertEquals("Delete \"Zeta\"",
                ((TextView) confirm.findViewById(R.id.delete_dialog_title_textView)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();

        // The remaining rows keep their order: Beta, then the still-damaged Alpha.
        assertEquals(Arrays.asList("Beta", "Alpha"), rowTitles());
        for (ContentDBEntry entry : manage.getInterface().readContentDBEntryObjects()) {
            assertFalse(zeta.equals(entry.getLocalId()));
        }
        for (TreeStructObject object : manage.getInterface().readTreeStructObjects()) {
            assertFalse(zeta.equals(object.getTargetId()));
        }
        // Deleting also removes the set's directory along with its entry and tree row.
        assertFalse(new File(FileManager.getInnerDataDir(manage), zeta).exists());

        manageController.pause().stop().destroy();
        // The home screen returns through restart, start and resume, as when the user comes back,
        // and must reread the tree without Zeta.
        mainController.restart().start().resume();
        // textsOf expands the home grid through its adapter, so tiles not yet laid out are counted
        // too.
        List<String> home = textsOf(main.findViewById(R.id.main_fragment_layout));
        assertTrue(home.contains("Beta"));
        assertFalse(home.contains("Zeta"));
    }

    @Test
    public void deletesASetWhoseFilesAreGone() throws Exception {
        importSets(false);
        // Zeta's whole directory is removed before the screen opens, so the delete finds no files
        // to remove.
        FileManager.deleteDir(new File(FileManager.getInnerDataDir(main), zeta));
        openManage();

        // Zeta is found by title, since its place in the list is not assumed once its files are
        // gone.
        row(rowTitles().indexOf("Zeta")).findViewById(R.id.action_imageButton_3).performClick();
        dialog("delete_dialog_tag").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();

        assertFalse(rowTitles().contains("Zeta"));
    }

    @Test
    public void restoresTheDamagedSetFromItsBackup() throws Exception {
        importSets(true);
        openManage();
        // The expected date comes from modify_time in the undamaged JSON; Timestamp.valueOf needs
        // the yyyy-mm-dd hh:mm:ss form, and the result is written as full month name, day and year
        // in US English.
        String modified = new org.json.JSONObject(alphaJson).getString("modify_time");
        String date = new SimpleDateFormat("MMMM d, yyyy", Locale.US)
                .format(java.sql.Timestamp.valueOf(modified));

        // Row 2 is the flagged Alpha; on that row the first action asks for a restore.
        row(2).findViewById(R.id.action_imageButton_1).performClick();
        AlertDialog restore = dialog("backup_restore_tag");
        // The dialog names the backup's date in parentheses followed by a question mark.
        assertEquals("(" + date + ")?", ((TextView) restore.findViewById(R.id.date_textView)).getText().toString());
        restore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();

        // The same dialog stays open and its title changes to the completion text.
        assertEquals(manage.getString(R.string.dialog_restore_complete),
                ((TextView) restore.findViewById(R.id.title_textView)).getText().toString());
        // The file's text matches what it held before it was cut, character for character.
        assertEquals(alphaJson, FileManager.readStringFromFile(FileManager.getFileFromInnerDataDir(manage, alpha, alpha)));
        // The list reads the restored set again: readable now, it is no longer flagged.
        assertEquals(Arrays.asList("Alpha", "Beta", "Zeta"), rowTitles());
        // Readable again, Alpha sorts first by title and shows the open icon.
        assertEquals(R.drawable.ic_action_list_colored_small, iconOf(row(0)));
    }

    @Test
    public void restoreWithoutABackupFails() throws Exception {
        importSets(false);
        openManage();
        File file = FileManager.getFileFromInnerDataDir(manage, alpha, alpha);
        // The damaged text, kept to show that a failed restore leaves the file as it was.
        String damaged = FileManager.readStringFromFile(file);

        row(2).findViewById(R.id.action_imageButton_1).performClick();
        AlertDialog restore = dialog("backup_restore_tag");
        // With no backup there is no date to show, so the date line is removed from the layout
        // entirely.
        assertEquals(View.GONE, restore.findViewById(R.id.date_textView).getVisibility());
        restore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();

        assertEquals(manage.getString(R.string.dialog_restore_failed),
                ((TextView) restore.findViewById(R.id.title_textView)).getText().toString());
        // The file still holds the damaged text after the failed restore.
        assertEquals(damaged, FileManager.readStringFromFile(file));
    }
}
