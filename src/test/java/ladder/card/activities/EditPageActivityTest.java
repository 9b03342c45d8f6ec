/*
 * Runs the set page under Robolectric the way a user does. setUp builds the home screen, creates
 * the first-run samples, imports a three-card set "Made" with a generated PNG, adds an empty set,
 * and only then shows the home screen. open() taps the home tile with a given title and builds
 * EditPageActivity from the intent the home screen started, so each test enters the page by the
 * app's own path. The tests then work the page's rows, buttons, toolbar and dialogs, and check
 * both what is shown and what ContentIO reads back from disk, usually after page.pause().
 */
package ladder.card.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.edit.activity.EditPanelActivity;
import ladder.card.fragments.dialog.ConfirmDialog;
import ladder.card.edit.util.preview.view.ImageSelectSummaryItem;
import ladder.card.edit.util.preview.view.ImageSummaryItem;
import ladder.card.io.files.ContentIO;
import ladder.card.setup.InitialRunExecutables;

/**
 * The set page as a user runs it: opened from a tile of the home screen, on the first-run sample
 * "Some-title" (an image card, a card with an image back, a text card) and on a set made here
 * ("Made": apple/red, an image/blue, pear/green).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class EditPageActivityTest {
    /**
     * Kept for the whole test: each open() starts a new page from it, and editInfo brings it back
     * to check the renamed tile.
     */
    private ActivityController<MainActivity> home;
    /**
     * Replaced by every open() or start(); the helpers always read the latest page.
     */
    private ActivityController<EditPageActivity> page;

    @Before
    public void setUp() throws Exception {
        // Comes before anything is created, so sample creation and the import tasks run
        // synchronously.
        TestUtil.runTasksInline();
        home = Robolectric.buildActivity(MainActivity.class).create();
        // Makes the first-run samples, among them Some-title.
        new InitialRunExecutables(home.get()).createSamples();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blue.png");
        // A 40x30 bitmap of one colour, written out as a PNG, gives Made a real picture to decode
        // for its second card.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2255CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // importSet gives Made the card ids c0 to c2, with the image on the front of c1.
        TestUtil.importSet(home.get(), "Made", new String[][]{{"apple", "red"}, {"r:blue.png", "blue"}, {"pear", "green"}}, png);
        // An entry with no cards, used by the empty-state tests.
        home.get().createNewContentEntry("Empty", "", "ROOT-UID");
        // The home screen is shown only now, so its grid is built after every set exists.
        home.start().resume().visible();
        TestUtil.idle();
    }

    /** Taps the home tile with this title and starts the page from the intent the home screen built. */
    private void open(String title) {
        GridView grid = home.get().findViewById(R.id.hierarchy_fragment_gridView);
        // getChildCount covers only the tiles that are laid out, so a title must be on screen to
        // be found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(text(grid.getChildAt(i), R.id.title))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // Starts the page from the intent the home screen recorded, which also takes it off the
        // shadow's queue.
        start(shadowOf(home.get()).getNextStartedActivity());
    }

    private void start(Intent intent) {
        page = Robolectric.buildActivity(EditPageActivity.class, intent).setup().visible();
        TestUtil.idle();
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Returns null when the parent has no such child, and summary() would then print "null".
        return view == null ? null : view.getText().toString();
    }

    private RecyclerView list(int id) {
        // Idles before the lookup so that list updates posted by the last action are applied.
        TestUtil.idle();
        return page.get().findViewById(id);
    }

    /** The main text of each row of the page list, in order. */
    private List<String> rows() {
        RecyclerView list = list(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out are read, so a set longer than the screen needs scrolling,
        // as lastRow does.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.item_set_summary_main_textView));
        }
        return rows;
    }

    private String summary() {
        View view = page.get().findViewById(R.id.setInfoSummaryView);
        // Joins title, count and percentage with "|", for example "Made|3 items|0%".
        return text(view, R.id.info_set_title) + "|" + text(view, R.id.info_item_count) + "|" + text(view, R.id.info_set_percentage);
    }

    private void click(int id) {
        page.get().findViewById(id).performClick();
        TestUtil.idle();
    }

    private boolean shown(int id) {
        // isShown is false when the view or any ancestor is not visible, so it also catches a
        // parent layout that is hidden.
        return page.get().findViewById(id).isShown();
    }

    /** Taps a toolbar action, or the Up arrow for android.R.id.home. */
    private void menu(int id) {
        Toolbar toolbar = page.get().findViewById(R.id.toolbar);
        View view = toolbar.findViewById(id);
        // The Up arrow has no view id in the toolbar, so for android.R.id.home the first
        // ImageButton child is taken; for any other id that is missing, view stays null and
        // performClick throws NullPointerException.
        for (int i = 0; view == null && i < toolbar.getChildCount(); i++) {
            view = toolbar.getChildAt(i) instanceof ImageButton && id == android.R.id.home ? toolbar.getChildAt(i) : null;
        }
        view.performClick();
        TestUtil.idle();
    }

    private boolean inMenu(int id) {
        Toolbar toolbar = page.get().findViewById(R.id.toolbar);
        // Checks the toolbar's menu model rather than its views, so it tells whether an action
        // exists, not whether it is drawn.
        return toolbar.getMenu().findItem(id) != null;
    }

    private String setId() {
        // The set id is read back from the page's own intent, whichever way the page was opened.
        return page.get().getIntent().getStringExtra("content_set_id_key");
    }

    private ContentSet storedSet() {
        // A fresh read on each call, so it reflects what is on disk at that moment.
        return new ContentIO(page.get(), ContentIO.MODE_READ).loadContent(setId());
    }

    private int storedState(int position) {
        // Maps the row position to a card id through the stored order, then reads that card's
        // state from the stored meta; the tests expect 1 for learned and 0 for no mark.
        String cardId = storedSet().getContents()[position].getContentId();
        return new ContentIO(page.get(), ContentIO.MODE_READ).loadContentMeta(setId()).getEntry(cardId).getState();
    }

    private AlertDialog dialog(String tag) {
        TestUtil.idle();
        // Looked up by fragment tag; returns null when no fragment with that tag exists.
        DialogFragment fragment = (DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private void answerDelete(int button) {
        // The confirm_delete_dialog must be up, or dialog() returns null and getButton throws.
        dialog("confirm_delete_dialog").getButton(button).performClick();
        TestUtil.idle();
    }

    /** Whether the row's preview gets its picture (Glide loads it in the background). */
    private static boolean imageShown(View row) throws InterruptedException {
        ImageView image = row.findViewById(R.id.imageView);
        // Up to 500 tries 20 ms apart, about 10 s in all.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            TestUtil.idle();
        }
        return image.getDrawable() != null;
    }

    @Test
    public void showsSummaryRowsAndControls() throws InterruptedException {
        open("Made");
        // 0% because no card is marked yet.
        assertEquals("Made|3 items|0%", summary());
        assertEquals(Arrays.asList("apple", "blue", "pear"), rows());
        RecyclerView list = list(R.id.recyclerView);
        assertEquals("red", text(list.getChildAt(0), R.id.item_set_summary_block_textView));
        // The image card gets its own row class, and its picture does load.
        assertTrue(list.getChildAt(1) instanceof ImageSummaryItem);
        assertTrue(imageShown(list.getChildAt(1)));
        assertFalse(shown(R.id.empty_state_layout));
        assertTrue(shown(R.id.add_imageButton) && shown(R.id.study_imageButton) && shown(R.id.edit_imageButton));
        // The items action is offered only when the set has cards, as emptySetShowsHintAndNoStudy
        // checks.
        assertTrue(inMenu(R.id.action_page_items));
    }

    @Test
    public void emptySetShowsHintAndNoStudy() {
        open("Empty");
        assertEquals("Empty|0 items|0%", summary());
        assertTrue(shown(R.id.empty_state_layout) && shown(R.id.hint_textView));
        assertFalse(shown(R.id.study_imageButton));
        assertTrue(shown(R.id.add_imageButton));
        assertFalse(inMenu(R.id.action_page_items));
    }

    @Test
    public void stateButtonTogglesLearnedAndStoresIt() {
        open("Some-title");
        // The state button on the third row of the sample.
        ImageButton state = list(R.id.recyclerView).getChildAt(2).findViewById(R.id.item_summary_state_imageView);
        state.performClick();
        assertEquals(R.drawable.ic_check_mark, shadowOf(state.getDrawable()).getCreatedFromResId());
        // One of three cards learned shows 33%; markSelectedNeutral shows 66% for two of three, so
        // the percentage is truncated rather than rounded.
        assertEquals("Some-title|3 items|33%", summary());
        // The state is checked after a pause, and the stored value for learned is 1.
        page.pause();
        assertEquals(1, storedState(2));

        // A second click on the same button clears the mark, and 0 is stored.
        state.performClick();
        assertEquals(R.drawable.ic_checked_border, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertEquals("Some-title|3 items|0%", summary());
        page.pause();
        assertEquals(0, storedState(2));
    }

    /** A long press on a row, then a move down until it passes the next row, as a finger drags it. */
    private void drag(int from) {
        RecyclerView list = list(R.id.recyclerView);
        View row = list.getChildAt(from);
        // The touch starts at the centre of the row.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 50 ms past the long-press timeout is what starts the drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // The target lies the larger of the distance to the next row's bottom and half a row below
        // the start, plus 10 px: rows spanning 0..60 and 60..120 give max(60, 30) + 10, so the
        // finger moves from 30 to 100.
        float to = y + Math.max(list.getChildAt(from + 1).getBottom() - row.getBottom(), row.getHeight() / 2) + 10;
        // Moves in 10 px steps, clamping the last step to the target and idling after each, so the
        // list can swap rows as the dragged one passes.
        for (float step = y; step < to; ) {
            step = Math.min(step + 10, to);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, step, 0));
            TestUtil.idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        // One second of looper time lets whatever was posted after the drop run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dragReordersAndStoresOrder() {
        open("Made");
        // Dragging the first row below the second swaps them.
        drag(0);
        assertEquals(Arrays.asList("blue", "apple", "pear"), rows());
        // The order survives destroying the page and opening the set again, so it was stored.
        page.pause().stop().destroy();
        open("Made");
        assertEquals(Arrays.asList("blue", "apple", "pear"), rows());
    }

    @Test
    public void addAndEditOpenEditorAndReloadOnChange() {
        open("Made");
        click(R.id.add_imageButton);
        ShadowActivity.IntentForResult add = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(EditPanelActivity.class.getName(), add.intent.getComponent().getClassName());
        // Both add and edit start EditPanelActivity for a result with request code 241; add sends
        // no card id, while edit sends the id of the tapped card.
        assertEquals(241, add.requestCode);
        assertEquals(setId(), add.intent.getStringExtra("content_set_id_key"));
        assertNull(add.intent.getStringExtra("load_content_id"));

        list(R.id.recyclerView).getChildAt(2).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(241, edit.requestCode);
        assertEquals(storedSet().getContents()[2].getContentId(), edit.intent.getStringExtra("load_content_id"));

        // The editor changes the set on disk (here: the pear card goes) and returns.
        page.pause().stop();
        // Removes the third card on disk while the page is stopped, as the editor would.
        ContentSet set = storedSet();
        set.removeContent(set.getContents()[2].getContentId());
        new ContentIO(page.get(), ContentIO.MODE_WRITE).writeContent(set);
        // A RESULT_CANCELED result leaves the list as it was, still three rows even though the
        // file now holds two.
        shadowOf(page.get()).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        page.restart().start().resume();
        TestUtil.idle();
        assertEquals(3, rows().size());
        page.pause().stop();
        // Result code 4082 from the edit makes the page reload, which now shows two rows and the
        // new count.
        shadowOf(page.get()).receiveResult(edit.intent, 4082, null);
        page.restart().start().resume();
        TestUtil.idle();
        assertEquals(Arrays.asList("apple", "blue"), rows());
        assertEquals("Made|2 items|0%", summary());
    }

    @Test
    public void editInfoRenamesSetHereAndAtHome() {
        open("Made");
        click(R.id.edit_imageButton);
        AlertDialog dialog = dialog("edit_dialog");
        EditText title = dialog.findViewById(R.id.create_set_title);
        assertEquals("Made", title.getText().toString());
        // Typing in the middle keeps the cursor after the typed letter.
        title.setSelection(2);
        for (String letter : new String[]{"x", "y"}) {
            // Each letter goes in at the current cursor, so "Made" with the cursor at 2 becomes
            // "Maxyde" only if the cursor moves past every inserted letter.
            title.getText().insert(title.getSelectionStart(), letter);
        }
        assertEquals("Maxyde", title.getText().toString());
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays disabled for the unchanged title and for an empty one, and it is enabled only
        // for a new title.
        title.setText("Made");
        assertFalse(ok.isEnabled());
        title.setText("");
        assertFalse(ok.isEnabled());
        title.setText("Fruit");
        assertTrue(ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.create_set_description)).setText("Round ones");
        ok.performClick();
        TestUtil.idle();
        // Both the summary and the stored set carry the new name and description.
        assertEquals("Fruit|3 items|0%", summary());
        assertEquals("Fruit|Round ones", storedSet().getName() + "|" + storedSet().getDescription());

        // Home is paused and stopped as it would be under the page; the Up arrow then leaves the
        // page, and home resumes to rebuild its grid.
        home.pause().stop();
        menu(android.R.id.home);
        home.restart().start().resume();
        TestUtil.idle();
        GridView grid = home.get().findViewById(R.id.hierarchy_fragment_gridView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(text(grid.getChildAt(i), R.id.title));
        }
        // The titles found are the failure message if the check fails.
        assertTrue(titles.toString(), titles.contains("Fruit") && !titles.contains("Made"));
    }

    @Test
    public void studyOpensDisplay() {
        open("Made");
        click(R.id.study_imageButton);
        Intent study = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(setId(), study.getStringExtra("content_set_id_key"));
    }

    /** Opened from the study screen (its empty-set dialog), study goes back there instead. */
    @Test
    public void studyFromDisplayReturnsThere() {
        open("Made");
        // Built like the intent the study screen's empty-set dialog sends: requestCode extra 13
        // and the set id.
        Intent fromDisplay = new Intent(page.get(), EditPageActivity.class).putExtra("requestCode", 13)
                .putExtra("content_set_id_key", setId());
        start(fromDisplay);
        click(R.id.study_imageButton);
        // With that extra, study finishes the page and starts no new activity.
        assertTrue(page.get().isFinishing());
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void selectModePicksSelectsAllAndCancels() throws InterruptedException {
        open("Made");
        menu(R.id.action_page_items);
        assertTrue(shown(R.id.select_recyclerView));
        // Select mode swaps the page list and the summary for the select list.
        assertFalse(shown(R.id.recyclerView) || shown(R.id.setInfoSummaryView));
        assertTrue(inMenu(R.id.action_page_select_all) && inMenu(R.id.action_page_cancel_edit));
        // Delete stays hidden until a card is picked.
        assertFalse(shown(R.id.delete_imageButton));

        RecyclerView select = list(R.id.select_recyclerView);
        assertTrue(select.getChildAt(1) instanceof ImageSelectSummaryItem && imageShown(select.getChildAt(1)));
        ((CheckBox) select.getChildAt(1).findViewById(R.id.selected_checkbox)).performClick();
        TestUtil.idle();
        // Picking a single card shows both delete and mark-neutral.
        assertTrue(shown(R.id.delete_imageButton) && shown(R.id.mark_neutral_imageButton));

        menu(R.id.action_page_select_all);
        select = list(R.id.select_recyclerView);
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) select.getChildAt(i).findViewById(R.id.selected_checkbox)).isChecked());
        }
        // Cancel brings back the normal page, its buttons and its menu.
        menu(R.id.action_page_cancel_edit);
        assertTrue(shown(R.id.recyclerView) && shown(R.id.setInfoSummaryView) && shown(R.id.add_imageButton));
        assertFalse(shown(R.id.select_recyclerView) || shown(R.id.delete_imageButton));
        assertTrue(inMenu(R.id.action_page_items));
    }

    /**
     * Taps the checkbox of a row in the select list; the row must be laid out.
     */
    private void pick(int row) {
        ((CheckBox) list(R.id.select_recyclerView).getChildAt(row).findViewById(R.id.selected_checkbox)).performClick();
        TestUtil.idle();
    }

    @Test
    public void deleteSelectedAsksThenDeletes() {
        open("Some-title");
        menu(R.id.action_page_items);
        pick(0);
        click(R.id.delete_imageButton);
        // The negative answer deletes nothing and leaves the page in select mode.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, storedSet().size());
        assertTrue(shown(R.id.select_recyclerView));

        click(R.id.delete_imageButton);
        // The positive answer removes the picked card, updates the summary and returns to the page
        // list, and the pause below shows the removal was stored.
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Some-title|2 items|0%", summary());
        assertEquals(2, rows().size());
        assertTrue(shown(R.id.recyclerView));
        page.pause();
        assertEquals(2, storedSet().size());

        // Selecting all and deleting leaves an empty set, which brings back the empty state and
        // hides study.
        menu(R.id.action_page_items);
        menu(R.id.action_page_select_all);
        click(R.id.delete_imageButton);
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(R.id.empty_state_layout) && shown(R.id.hint_textView));
        assertFalse(shown(R.id.study_imageButton));
    }

    /** After a delete and a round of select mode, both lists show the set and a drag is still stored. */
    @Test
    public void listsFollowTheSetAfterDeleteAndSelectMode() {
        open("Made");
        menu(R.id.action_page_items);
        // Removes apple, which leaves two rows in the select list when select mode is entered
        // again.
        pick(0);
        click(R.id.delete_imageButton);
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        menu(R.id.action_page_items);
        assertEquals(2, list(R.id.select_recyclerView).getChildCount());
        menu(R.id.action_page_cancel_edit);
        // Dragging pear below blue after the delete must still be stored.
        drag(0);
        assertEquals(Arrays.asList("pear", "blue"), rows());
        page.pause().stop().destroy();
        open("Made");
        assertEquals(Arrays.asList("pear", "blue"), rows());
    }

    /** Cards typed in the editor go after the last card, also after a delete, and a drag of them is stored. */
    @Test
    public void newCardsGoLastAndTheirDragIsStored() {
        open("Made");
        menu(R.id.action_page_items);
        // Picking the first two rows and deleting them removes apple and blue, leaving only pear.
        pick(0);
        pick(1);
        click(R.id.delete_imageButton);
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        click(R.id.add_imageButton);
        Intent add = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        page.pause().stop();
        // The editor is built from the add intent while the page is stopped, as it would be when
        // it sits in front of the page.
        EditPanelActivity editor = Robolectric.buildActivity(EditPanelActivity.class, add).setup().get();
        // new_imageButton saves kiwi and begins another card, then save_imageButton saves plum;
        // the front field is looked up again after idling on each pass.
        for (int save : new int[]{R.id.new_imageButton, R.id.save_imageButton}) {
            TestUtil.idle();
            EditText front = editor.getFragmentManager().findFragmentById(R.id.center_layout).getView().findViewById(R.id.editText);
            front.performClick();
            front.setText(save == R.id.new_imageButton ? "kiwi" : "plum");
            editor.findViewById(save).performClick();
        }
        // Passes the editor's own result code back to the page, which then reloads.
        shadowOf(page.get()).receiveResult(add, shadowOf(editor).getResultCode(), null);
        page.restart().start().resume();
        assertEquals(Arrays.asList("pear", "kiwi", "plum"), rows());
        // plum, the third card, is stored at position 2, counting on from pear, the only card left
        // after the delete.
        assertEquals(2, storedSet().getContents()[2].getPosition());
        // Dragging kiwi below plum must be stored as well.
        drag(1);
        page.pause().stop().destroy();
        open("Made");
        assertEquals(Arrays.asList("pear", "plum", "kiwi"), rows());
    }

    @Test
    public void markSelectedNeutral() {
        open("Made");
        // Marks the first two cards learned, which gives 2 of 3, shown as 66%.
        for (int i = 0; i < 2; i++) {
            list(R.id.recyclerView).getChildAt(i).findViewById(R.id.item_summary_state_imageView).performClick();
        }
        assertEquals("Made|3 items|66%", summary());
        menu(R.id.action_page_items);
        menu(R.id.action_page_select_all);
        // Mark-neutral on every selected card clears the marks and returns to the page list.
        click(R.id.mark_neutral_imageButton);
        assertEquals("Made|3 items|0%", summary());
        assertTrue(shown(R.id.recyclerView));
        page.pause();
        assertEquals(0, storedState(0));
        assertEquals(0, storedState(1));
    }

    /** A reset asked for, then confirmed after a rotation, clears the marks and the summary and counts as a change. */
    @Test
    public void resetConfirmedAfterARotation() {
        open("Made");
        list(R.id.recyclerView).getChildAt(0).findViewById(R.id.item_summary_state_imageView).performClick();
        // Shows the reset confirmation directly, under the tag that dialog() looks up.
        ConfirmDialog.newInstance(ConfirmDialog.CONFIRM_RESET, R.layout.dialog_blank)
                .show(page.get().getSupportFragmentManager(), "confirm_dialog");
        // recreate rebuilds the activity as a rotation does; the restored dialog's answer must
        // still reach the new page.
        page.recreate();
        TestUtil.idle();
        assertEquals("Made|3 items|33%", summary());
        dialog("confirm_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertEquals("Made|3 items|0%", summary());
        // Up now yields result code 1, which upLeavesWithChangedOrUnchanged shows is the code for
        // a page that changed something.
        menu(android.R.id.home);
        assertEquals(1, shadowOf(page.get()).getResultCode());
        page.pause();
        assertEquals(0, storedState(0));
    }

    @Test
    public void upLeavesWithChangedOrUnchanged() {
        open("Made");
        menu(android.R.id.home);
        assertTrue(page.get().isFinishing());
        // Leaving without a change gives result 2, and after a change the result is 1.
        assertEquals(2, shadowOf(page.get()).getResultCode());

        page.pause().stop().destroy();
        open("Made");
        list(R.id.recyclerView).getChildAt(0).findViewById(R.id.item_summary_state_imageView).performClick();
        menu(android.R.id.home);
        assertEquals(1, shadowOf(page.get()).getResultCode());
    }

    /** Scrolls the list to its end, as a finger does, and returns the last row's two texts. */
    private List<String> lastRow(int id) {
        RecyclerView list = list(id);
        // Scrolls 100 px at a time while there is more below, at most 100 times.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 100);
        }
        // Once the list is at its end, the last child is the last row.
        View row = list.getChildAt(list.getChildCount() - 1);
        return Arrays.asList(text(row, R.id.item_set_summary_main_textView), text(row, R.id.item_set_summary_block_textView));
    }

    /** A card whose sides hold no value shows a blank row in both lists, also in a row scrolled in. */
    @Test
    public void cardWithoutValuesShowsBlankRows() throws Exception {
        // 40 cards make the list longer than the screen, so the last row is laid out only after
        // scrolling.
        String[][] cards = new String[40][];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new String[]{"word" + i, "mot" + i};
        }
        String id = TestUtil.importSet(home.get(), "Long", cards);
        ContentSet set = new ContentIO(home.get(), ContentIO.MODE_READ).loadContent(id);
        // Removes the values of both items of the last card, c39, while its parts stay.
        set.removeFromValues(new String[]{"c39s0i", "c39s1i"});
        new ContentIO(home.get(), ContentIO.MODE_WRITE).writeContent(set);
        // Opened directly by intent, because this set did not exist when the home grid was built.
        start(new Intent(home.get(), EditPageActivity.class).putExtra("content_set_id_key", id));

        // Both texts must be empty strings, not text left over from a recycled row.
        assertEquals(Arrays.asList("", ""), lastRow(R.id.recyclerView));
        menu(R.id.action_page_items);
        assertEquals(Arrays.asList("", ""), lastRow(R.id.select_recyclerView));
    }
}
