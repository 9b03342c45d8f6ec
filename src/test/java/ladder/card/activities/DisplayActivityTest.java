/*
 * Drives the study screen under Robolectric with real touch events, clicks and looper time, and
 * checks after each step which card text or picture is on screen. setUp launches LaunchActivity so
 * the first-run samples are imported; a test may also import the three-card run set from a
 * generated GIF and a copied PNG, and then opens DisplayActivity with the set id extra. The
 * helpers share the controller and activity fields, so open() must come before shown(), tap(),
 * swipe() or storedMeta(). Gestures sleep on the wall clock before they start and advance the
 * looper after they end, because the gesture listener's window and the popups and timeouts each
 * depend on one of the two.
 */
package ladder.card.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentSummary;
import ladder.card.io.ContentDBEntry;
import ladder.card.io.files.ContentIO;

/** The study screen, opened as the set page's study button opens it, on the samples and on sets made here. */
@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {
    /** A 1x1 GIF89a. */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    /**
     * Kept for its context and content interface, which the tests use to find samples by title and
     * to import sets.
     */
    private LaunchActivity launch;
    /**
     * Set by open(); every lifecycle step in the tests goes through this controller.
     */
    private ActivityController<DisplayActivity> controller;
    private DisplayActivity activity;

    @Before
    public void setUp() {
        // Must come before the launch so the first-run sample import runs synchronously.
        TestUtil.runTasksInline();
        // The first run imports the two samples.
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Delivers the results the import posted, so the samples exist before any test looks them
        // up.
        TestUtil.idle();
    }

    /**
     * Linear scan by title; with duplicate titles the first entry wins, and an unknown title fails
     * the test with the title as the message.
     */
    private String sample(String title) {
        for (ContentDBEntry entry : launch.getInterface().readContentDBEntryObjects()) {
            if (entry.getTitle().equals(title)) {
                return entry.getLocalId();
            }
        }
        throw new AssertionError(title);
    }

    /** Cards c0 zebra/stripes, c1 GIF/moving, c2 apple/PNG. */
    private String runSet() throws Exception {
        // The files are written to the launch activity's cache dir and handed to importSet by
        // File; their names must match the "r:" values.
        File gif = new File(launch.getCacheDir(), "anim.gif");
        Files.write(gif.toPath(), GIF);
        File png = new File(launch.getCacheDir(), "square.png");
        // The PNG is copied from the app's own sample assets; try-with-resources closes the asset
        // stream, and REPLACE_EXISTING lets the copy overwrite an earlier one.
        try (InputStream in = launch.getAssets().open("samples/sample_1_square.png")) {
            Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return TestUtil.importSet(launch, "Run set",
                new String[][]{{"zebra", "stripes"}, {"r:anim.gif", "moving"}, {"apple", "r:square.png"}}, gif, png);
    }

    /** Opens the study screen with the intent that EditPageActivity's study button builds. */
    private DisplayActivity open(String id) {
        // The id travels in the extra "content_set_id_key"; setup() runs create, start and resume,
        // and visible() attaches the window so views get laid out and can take touches.
        Intent intent = new Intent(launch, DisplayActivity.class).putExtra("content_set_id_key", id);
        controller = Robolectric.buildActivity(DisplayActivity.class, intent).setup().visible();
        // Runs the work the activity posted while starting, so the first card is on screen before
        // a test reads it.
        TestUtil.idle();
        // Sets the field that every other helper reads, then returns it.
        return activity = controller.get();
    }

    /** The texts of the card on screen, or "image" for a side that shows a picture. */
    private String shown() {
        StringBuilder out = new StringBuilder();
        // Only views under display_fragment_layout are walked, so text elsewhere on screen is
        // never part of the result.
        collect(activity.findViewById(R.id.display_fragment_layout), out);
        return out.toString();
    }

    /**
     * Depth-first in child order, so two text views on a card come out with their texts run
     * together and no separator; an ImageView without a drawable adds nothing, which is how a
     * picture still loading reads as empty.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Glide's GifDrawable reads as "gif"; any other drawable reads as "image".
            out.append(((ImageView) view).getDrawable() instanceof GifDrawable ? "gif" : "image");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits for Glide, which decodes on its own threads. */
    private String shownAfterLoad() throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about 5 s in all, idling each time so Glide's
        // posted results reach the main thread; a card that shows only text waits out the whole
        // loop and then returns its text.
        for (int i = 0; i < 250 && !shown().contains("image") && !shown().contains("gif"); i++) {
            Thread.sleep(20);
            TestUtil.idle();
        }
        return shown();
    }

    /** Lets popups, gesture timeouts and the debounce window run out. */
    private static void later() {
        // Advances the paused main looper's clock by 1500 ms and runs everything posted with a
        // delay inside that span.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        // performClick runs the listener synchronously; later() then runs whatever the listener
        // scheduled.
        activity.findViewById(id).performClick();
        later();
    }

    /** Gestures closer than 400 ms of wall time to the last one are dropped by the gesture listener. */
    private static void pauseBetweenGestures() {
        try {
            // 410 ms clears the 400 ms window with some margin; it has to be a real sleep, because
            // idling the looper does not move wall time.
            Thread.sleep(410);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that the gesture helpers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private void touch(long down, long time, int action, float x) {
        // y is fixed at 200 and metaState is 0, so every gesture is horizontal and only x varies.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, 200, 0);
        // Dispatched to the decor view so the event travels through the whole view tree, as a real
        // touch does.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // Events from obtain() come from a pool, and recycle returns this one once it has been
        // dispatched.
        event.recycle();
    }

    private void tap(int count) {
        pauseBetweenGestures();
        // uptimeMillis is the clock that MotionEvent timestamps use.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < count; i++) {
            // Each tap is a down and then an up 40 ms later at x 160, and each tap gets its own
            // down time 100 ms after the previous one, so tap(2) gives two taps that start 100 ms
            // apart.
            touch(down + 100 * i, down + 100 * i, MotionEvent.ACTION_DOWN, 160);
            touch(down + 100 * i, down + 100 * i + 40, MotionEvent.ACTION_UP, 160);
        }
        later();
    }

    private void swipe(float dx) {
        pauseBetweenGestures();
        long down = SystemClock.uptimeMillis();
        // Centres the stroke on x 160, so swipe(-200) starts at 260 and ends at 60, moving right
        // to left.
        float x = 160 - dx / 2;
        touch(down, down, MotionEvent.ACTION_DOWN, x);
        // Four moves 10 ms apart cover the distance in quarters, and the up lands at 50 ms, so 200
        // px is covered at 4 px per ms.
        for (int i = 1; i <= 4; i++) {
            touch(down, down + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4);
        }
        touch(down, down + 50, MotionEvent.ACTION_UP, x + dx);
        later();
    }

    private ListView drawerList() {
        // The drawer's list, with one row per card.
        return (ListView) activity.findViewById(R.id.drawer_layout_listView);
    }

    private ContentMeta storedMeta(String id) {
        // The meta is read only after a pause, the point at which the tests expect marks to be on
        // disk; callers that go on afterwards resume the controller themselves.
        controller.pause();
        return new ContentIO(activity, ContentIO.MODE_READ).loadContentMeta(id);
    }

    private static int drawableRes(ImageView view) {
        // Robolectric records the resource id a drawable was inflated from, so comparing ids
        // checks which icon is shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gesturesStudyTheSampleAndThePositionIsKept() throws Exception {
        open(sample("Some-title"));
        assertEquals("image", shownAfterLoad());
        // A single tap flips the card; a swipe with negative dx moves to the next card, and one
        // with positive dx moves back.
        tap(1);
        assertEquals("A red circle", shown());
        swipe(-200);
        assertEquals("A blue square", shown());
        swipe(200);
        assertEquals("image", shownAfterLoad());
        tap(2);
        assertEquals("A blue square", shown());

        // The card survives a stop and restart, and it also survives destroying the activity and
        // opening the set again, so the position is kept outside the activity instance.
        controller.pause().stop().restart().resume();
        TestUtil.idle();
        assertEquals("A blue square", shown());
        controller.pause().stop().destroy();
        open(sample("Some-title"));
        assertEquals("A blue square", shown());
    }

    @Test
    public void textStillImageAndGifSidesShow() throws Exception {
        // The card order is zebra, GIF, apple; the second swipe goes past the GIF card, and the
        // tap turns apple to its picture back.
        open(runSet());
        assertEquals("zebra", shown());
        tap(1);
        assertEquals("stripes", shown());
        swipe(-200);
        assertEquals("gif", shownAfterLoad());
        swipe(-200);
        tap(1);
        assertEquals("image", shownAfterLoad());
    }

    @Test
    public void controlsStepThroughTheCards() {
        // Written with commit() before open(), so the value is on disk when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(launch).edit()
                .putBoolean(launch.getString(R.string.pref_key_study_show_controls), true).commit();
        open(sample("Common SAT Words"));
        // Right moves to the second card, flip shows its back, and left returns to the first card.
        click(R.id.display_control_right);
        assertEquals("Benevolent", shown());
        click(R.id.display_control_flip);
        assertEquals("Well meaning and kindly", shown());
        click(R.id.display_control_left);
        assertEquals("Abate", shown());
    }

    @Test
    public void emptySetOffersEditAndExit() throws Exception {
        // A set with zero cards, since importSet is given an empty array.
        String id = TestUtil.importSet(launch, "Empty", new String[0][]);
        open(id);
        // Opening an empty set shows a dialog in place of a card.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.edit_button).performClick();
        TestUtil.idle();
        // The edit button starts the set page for a result and passes the set id along with the
        // extra requestCode 13, which EditPageActivityTest.studyFromDisplayReturnsThere uses to
        // come back here.
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id, page.getStringExtra("content_set_id_key"));
        assertEquals(13, page.getIntExtra("requestCode", -1));

        // Back from the set page, still empty.
        controller.pause().stop().restart().resume();
        // Coming back while the set is still empty shows the dialog again.
        TestUtil.idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_button).performClick();
        TestUtil.idle();
        assertTrue(activity.isFinishing());
    }

    /** The run set with c0 learned and c1 marked wrong, as the set page stores them. */
    private String runSetWithMarks() throws Exception {
        String id = runSet();
        // Holds one entry per marked card id; c2 gets no entry, so it carries no stored mark.
        ContentMeta meta = new ContentMeta();
        meta.append(new ContentMeta.Entry("c0", ContentMeta.STATE_POSITIVE));
        meta.append(new ContentMeta.Entry("c1", ContentMeta.STATE_NEGATIVE));
        // Written before the study screen opens, so the screen loads the marks from disk.
        new ContentIO(launch, ContentIO.MODE_WRITE).writeMeta(id, meta);
        return id;
    }

    /** The toggle shows the stored mark of the first card; the drawer shows them all. */
    @Test
    public void drawerShowsMarksAndJumpsToACard() throws Exception {
        open(runSetWithMarks());
        assertEquals("zebra", shown());
        // The check mark on the first card follows from c0 being stored positive.
        assertEquals(R.drawable.ic_check_mark, drawableRes((ImageView) activity.findViewById(R.id.state_imageView)));

        // The menu button opens the drawer on the END side.
        click(R.id.overlay_btn_menu);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        View root = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view gives the drawing a target; 30 frames, each followed
        // by 16 ms of looper time, cover about 480 ms of the slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            // The drawer slides in as frames are drawn.
            root.draw(canvas);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        ListView list = drawerList();
        ImageView[] marks = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            // getChildAt counts the rows that are laid out, which here are all three cards.
            marks[i] = (ImageView) list.getChildAt(i).findViewById(R.id.entity_item_standard_image_imageView);
        }
        assertEquals(R.drawable.ic_check_mark, drawableRes(marks[0]));
        assertEquals(R.drawable.ic_x_mark, drawableRes(marks[1]));
        // A card with no stored mark hides its icon instead of showing an empty one.
        assertEquals(View.GONE, marks[2].getVisibility());

        // Clicking row 2 jumps straight to the third card, apple.
        shadowOf(list).performItemClick(2);
        later();
        assertEquals("apple", shown());
    }

    /** A drawer row reused, as the list recycles it, for a card with the same text on both sides. */
    @Test
    public void drawerRowReusedForAOneTextCardShowsNoOldBack() throws Exception {
        open(TestUtil.importSet(launch, "Echo", new String[][]{{"zebra", "stripes"}, {"echo", "echo"}}));
        ListView list = drawerList();
        // getView is called directly, first with no view to reuse and then with row 0's view
        // passed back in as convertView, the way ListView recycles rows.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("stripes", ((TextView) row.findViewById(R.id.item_set_summary_block_textView)).getText().toString());
        row = list.getAdapter().getView(1, row, list);
        assertEquals("echo", ((TextView) row.findViewById(R.id.item_set_summary_main_textView)).getText().toString());
        // The echo card's back matches its front, so the block text must be empty; this checks
        // that "stripes" from the reused row was cleared.
        assertEquals("", ((TextView) row.findViewById(R.id.item_set_summary_block_textView)).getText().toString());
    }

    @Test
    public void reverseModeShowsTheBackFirst() throws Exception {
        open(runSet());
        // The flip toggle shows a popup that names the mode and draws its own button as toggled
        // on.
        click(R.id.overlay_btn_flip);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertEquals("Back side first", ((TextView) popup.getContentView().findViewById(R.id.textView)).getText());
        assertEquals(R.drawable.button_toggled_on_white,
                shadowOf(activity.findViewById(R.id.overlay_btn_flip).getBackground()).getCreatedFromResId());
        // In reverse mode the second card opens on its back, "moving", and a tap turns it to the
        // GIF front.
        swipe(-200);
        assertEquals("moving", shown());
        tap(1);
        assertEquals("gif", shownAfterLoad());

        // A second press switches the mode off again, so apple shows its front.
        click(R.id.overlay_btn_flip);
        swipe(-200);
        assertEquals("apple", shown());
    }

    @Test
    public void markingLearnedTakesTheCardOutAndUnmarkingPutsItBack() throws Exception {
        String id = runSet();
        open(id);
        // Marking the first card learned moves on to the next card, and the popup naming the state
        // has already closed after the delay in click().
        click(R.id.overlay_btn_state);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals("Learned", ((TextView) popup.getContentView().findViewById(R.id.textView)).getText());
        assertFalse(popup.isShowing());
        assertEquals("gif", shownAfterLoad());
        ImageView state = (ImageView) activity.findViewById(R.id.state_imageView);
        // The card now shown has no mark, so it gets the empty border icon, while drawer row 0
        // shows the check.
        assertEquals(R.drawable.ic_checked_border, drawableRes(state));
        assertEquals(R.drawable.ic_check_mark,
                drawableRes((ImageView) drawerList().getChildAt(0).findViewById(R.id.entity_item_standard_image_imageView)));
        // With c0 learned the rotation runs GIF, apple, GIF, because the learned card is skipped.
        swipe(-200);
        assertEquals("apple", shown());
        swipe(-200);
        assertEquals("gif", shownAfterLoad());
        // storedMeta paused the controller, so the activity is resumed before the drawer is used.
        assertEquals(ContentMeta.STATE_POSITIVE, storedMeta(id).getEntry("c0").getState());
        controller.resume();
        TestUtil.idle();

        // A learned card is reached through the drawer, where it carries the check mark.
        shadowOf(drawerList()).performItemClick(0);
        later();
        assertEquals("zebra", shown());
        // The state view now shows the learned card's check, and pressing it again clears the
        // mark.
        assertEquals(R.drawable.ic_check_mark, drawableRes(state));
        click(R.id.overlay_btn_state);
        assertEquals(R.drawable.ic_checked_border, drawableRes(state));
        // Three swipes go round the three cards and back to zebra, which shows c0 is in the
        // rotation again.
        swipe(-200);
        swipe(-200);
        swipe(-200);
        assertEquals("zebra", shown());
        assertEquals(ContentMeta.STATE_NONE, storedMeta(id).getEntry("c0").getState());
    }

    @Test
    public void sortAndShuffleReorderTheCardsAndKeepLearnedOnesOut() throws Exception {
        String id = runSet();
        open(id);
        // Marks zebra learned, and the two swipes then end on the GIF card again.
        click(R.id.overlay_btn_state);
        swipe(-200);
        swipe(-200);
        assertEquals("gif", shownAfterLoad());
        // After a sort the drawer rows read c2, c1, c0.
        click(R.id.sort_imageButton);
        // The rebuilt order starts at its first card, apple, which is shown and which a flip turns.
        assertEquals("apple", shown());
        tap(1);
        assertEquals("image", shownAfterLoad());
        ListView list = drawerList();
        // The expected drawer order after the sort, given as card ids.
        String[] sorted = {"c2", "c1", "c0"};
        for (int i = 0; i < 3; i++) {
            assertEquals(sorted[i], ((ContentSummary) list.getItemAtPosition(i)).getTargetId());
        }
        // Four swipes cover more than one full round of the two unlearned cards, and zebra never
        // appears.
        for (int i = 0; i < 4; i++) {
            swipe(-200);
            assertFalse(shown().equals("zebra"));
        }

        // The same must hold after a shuffle, whatever order it picks.
        click(R.id.shuffle_imageButton);
        for (int i = 0; i < 4; i++) {
            swipe(-200);
            assertFalse(shown().equals("zebra"));
        }
        // After a pause, the stored contents must list the cards in the order the drawer shows
        // them.
        controller.pause();
        Content[] stored = new ContentIO(activity, ContentIO.MODE_READ).loadContent(id).getContents();
        for (int i = 0; i < 3; i++) {
            assertEquals(stored[i].getContentId(), ((ContentSummary) list.getItemAtPosition(i)).getTargetId());
        }
    }
}
