/*
 * Robolectric tests that drive the card editor end to end. A set is imported through TestUtil and
 * EditPageActivity is opened for it. A row or the add button is clicked, the intent the page
 * started for a result is captured, and EditPanelActivity is built from it. The tests type into
 * the side fragment, flip, save or dismiss, then check the editor's result code, the cards stored
 * through ContentIO and the page's rows once the result has been delivered. The shared fields hold
 * the controllers and intents, so the helpers must run in order: openPage, openEditor, then
 * backToPage once the editor has finished.
 */
package ladder.card.edit.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.activities.EditPageActivity;
import ladder.card.activities.MainActivity;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.edit.ControlPanelFragment;
import ladder.card.files.managers.ResourceManager;
import ladder.card.io.files.ContentIO;

/** The card editor, opened from the set page with the intent the page builds. */
@RunWith(RobolectricTestRunner.class)
public class EditPanelActivityTest {
    private MainActivity main;
    private String setId;
    /**
     * Kept so the page can be paused while the editor is in front and restarted afterwards.
     */
    private ActivityController<EditPageActivity> pageController;
    private EditPageActivity page;
    /**
     * Kept so backToPage can deliver the editor's result against the same intent.
     */
    private Intent editorIntent;
    private ActivityController<EditPanelActivity> editorController;
    private EditPanelActivity editor;

    @Before
    public void setUp() throws Exception {
        TestUtil.runTasksInline();
        // MainActivity is only created, not shown; it serves as the Context.
        main = Robolectric.buildActivity(MainActivity.class).create().get();
    }

    private void openPage(String[]... cards) throws Exception {
        // A 20x20 PNG named pic is imported along with the set, so a card can refer to it, as
        // storedImageIsShownAndRemoved does with r:pic.
        File picture = new File(main.getCacheDir(), "pic");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        setId = TestUtil.importSet(main, "Words", cards, picture);
        Intent intent = new Intent(main, EditPageActivity.class).putExtra("content_set_id_key", setId);
        pageController = Robolectric.buildActivity(EditPageActivity.class, intent).setup();
        page = pageController.get();
        TestUtil.idle();
    }

    /** The page's first row (an existing card) or its add button opens the editor. */
    private void openEditor(boolean existing) {
        if (existing) {
            ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        } else {
            page.findViewById(R.id.add_imageButton).performClick();
        }
        // The page must have started the editor for a result with request code 241; its intent is
        // kept for backToPage.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(241, started.requestCode);
        editorIntent = started.intent;
        // The page is paused and stopped before the editor is built, so the lifecycle matches one
        // activity covering another.
        pageController.pause().stop();
        editorController = Robolectric.buildActivity(EditPanelActivity.class, editorIntent).setup();
        editor = editorController.get();
        TestUtil.idle();
    }

    /** The editor's result goes to the page, which then comes to the front again. */
    private void backToPage() {
        // Precondition: the editor has finished; the result code it set is delivered with null
        // data.
        assertTrue(editor.isFinishing());
        shadowOf(page).receiveResult(editorIntent, shadowOf(editor).getResultCode(), null);
        // Restart and resume bring the page back, so pageRows reads the page after it has handled
        // the result.
        pageController.restart().resume();
        TestUtil.idle();
    }

    private View side() {
        // The side fragment in center_layout is replaced on each flip, so it is looked up anew on
        // every call instead of being kept.
        return editor.getFragmentManager().findFragmentById(R.id.center_layout).getView();
    }

    private EditText editText() {
        return (EditText) side().findViewById(R.id.editText);
    }

    private String label() {
        return ((TextView) editor.findViewById(R.id.side_label)).getText().toString();
    }

    private void type(String text) {
        // The field is clicked first, the way a user taps it before typing.
        editText().performClick();
        editText().setText(text);
    }

    private void click(int id) {
        // Idling after the click lets work the click queued finish before the next step.
        editor.findViewById(id).performClick();
        TestUtil.idle();
    }

    /** Clicks the button and returns the side coming in, as its transition starts. */
    private View enteringSide(int button) {
        View old = side();
        // The loop runs main-looper tasks one at a time and executes pending fragment
        // transactions, for up to 100 steps, until the side view changes; stopping there, before
        // any idle, catches the new side on the first frame of its animation, while it still has
        // its start rotation or translation.
        editor.findViewById(button).performClick();
        for (int i = 0; i < 100 && side() == old; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            editor.getFragmentManager().executePendingTransactions();
        }
        return side();
    }

    private ContentSet stored() {
        // A new ContentIO is used on each call, so every read reflects the latest save.
        return new ContentIO(main, ContentIO.MODE_READ).loadContent(setId);
    }

    /** The stored cards as "front/back". */
    private List<String> cards() {
        ContentSet set = stored();
        List<String> cards = new ArrayList<>();
        for (Content content : set.getContents()) {
            List<String> sides = new ArrayList<>();
            for (ContentPart side : content.getParts()) {
                // Each side's first item id leads to its first value, so a card with sides one and
                // uno becomes "one/uno"; on an image side the value is the stored file name.
                sides.add(set.getContentValues(side.getParts()[0].getPartId())[0].getValue());
            }
            cards.add(String.join("/", sides));
        }
        return cards;
    }

    private List<String> pageRows() {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's main text shows the card's front, for example "one".
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_set_summary_main_textView)).getText().toString());
        }
        return rows;
    }

    /** The panel's image button asks the system for an image; the pick comes back as a result. */
    private void pickImage() throws Exception {
        click(R.id.image_request_imageButton);
        // The picker request is taken before the result comes back, so the same intent can be
        // passed to receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver is given the PNG bytes for this URI, so the editor reads this image
        // when it opens the picked URI.
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The editor is paused and stopped while the picker is in front; it gets the result and
        // then resumes, in that order.
        editorController.pause().stop();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        editorController.restart().resume();
        // The image may load after the resume has returned, so waitForImage polls for it.
        waitForImage();
    }

    private void waitForImage() throws InterruptedException {
        View image = side().findViewById(R.id.imageEditView);
        // Polls up to 500 times at 20 ms, about 10 s in all, idling each time; afterwards the
        // image panel shows a drawable and the text panel is hidden.
        for (int i = 0; i < 500 && image.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            TestUtil.idle();
        }
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(((ImageView) image.findViewById(R.id.imageView)).getDrawable());
        assertEquals(View.INVISIBLE, side().findViewById(R.id.textEditView).getVisibility());
    }

    @Test
    public void newCardWithTextOnBothSidesIsSavedAndShowsOnTheSetPage() throws Exception {
        openPage(new String[]{"one", "uno"});
        openEditor(false);
        assertEquals("Front", label());
        type("two");
        click(R.id.flipFAB);
        assertEquals("Back", label());
        type("dos");
        click(R.id.save_imageButton);

        // 4082 is the code the editor sets after a save that changed the set; a discard, or a save
        // with no change, gives RESULT_CANCELED instead.
        assertEquals(4082, shadowOf(editor).getResultCode());
        assertEquals(2, cards().size());
        // The new card is stored next to the existing one; the order isn't asserted, so contains
        // is used.
        assertTrue(cards().contains("two/dos"));
        backToPage();
        assertTrue(pageRows().containsAll(asList("one", "two")));
    }

    @Test
    public void existingCardIsEditedAndFlippedWithTheCardFlip() throws Exception {
        openPage(new String[]{"one", "uno"});
        openEditor(true);
        assertEquals("Front", label());
        assertEquals("one", editText().getText().toString());

        // Flips alternate direction: front to back enters at rotationY 180, back to front at -180,
        // and after idling the side rests at 0.
        assertEquals(180f, enteringSide(R.id.flipFAB).getRotationY(), 0f); // card_flip_left_in
        TestUtil.idle();
        assertEquals(0f, side().getRotationY(), 0f);
        assertEquals("Back", label());
        assertEquals("uno", editText().getText().toString());
        // Text typed on the back survives the flip back to the front and is saved together with
        // the front's edit, giving "un/eins".
        type("eins");

        assertEquals(-180f, enteringSide(R.id.flipFAB).getRotationY(), 0f); // card_flip_right_in
        TestUtil.idle();
        assertEquals("Front", label());
        assertEquals("one", editText().getText().toString());
        type("un");
        click(R.id.save_imageButton);

        assertEquals(4082, shadowOf(editor).getResultCode());
        assertEquals(asList("un/eins"), cards());
    }

    @Test
    public void imagePickedFromTheGalleryShowsAndStaysAfterSave() throws Exception {
        openPage(new String[]{"one", "uno"});
        openEditor(true);
        click(R.id.flipFAB);
        pickImage();
        click(R.id.save_imageButton);

        assertEquals(4082, shadowOf(editor).getResultCode());
        // The image side's value is the stored resource file name, which getRawFile resolves
        // within this set.
        String[] card = cards().get(0).split("/");
        assertEquals("one", card[0]);
        assertTrue(ResourceManager.getRawFile(main, setId, card[1]).isFile());

        backToPage();
        // Opening the same card again after the save shows the image on the back, so it was stored
        // and not only displayed.
        openEditor(true);
        click(R.id.flipFAB);
        waitForImage();
    }

    @Test
    public void saveAndNewSlidesInAFreshCard() throws Exception {
        openPage(new String[]{"one", "uno"});
        openEditor(false);
        type("two");
        click(R.id.flipFAB);
        type("dos");
        float density = editor.getResources().getDisplayMetrics().density;
        // Save-and-new slides the fresh card in from 300 dp to the right; density turns dp into
        // pixels, so at density 2 it starts at 600 px, with 0.5 px allowed for rounding.
        assertEquals(300 * density, enteringSide(R.id.new_imageButton).getTranslationX(), 0.5f); // slide_in_right
        TestUtil.idle();
        assertEquals("Front", label());
        assertEquals("", editText().getText().toString());
        // The first new card is already stored when the fresh card comes in, so two cards exist
        // before the final save.
        assertEquals(2, cards().size());

        type("three");
        click(R.id.flipFAB);
        type("tres");
        click(R.id.save_imageButton);
        assertTrue(cards().containsAll(asList("one/uno", "two/dos", "three/tres")));
        assertEquals(3, cards().size());
    }

    @Test
    public void discardLeavesTheSetUnchanged() throws Exception {
        openPage(new String[]{"one", "uno"});
        // Comparing the content file hash before and after proves the discard wrote nothing at
        // all.
        String before = new ContentIO(main, ContentIO.MODE_READ).contentFileHash(setId);
        openEditor(true);
        type("changed");
        click(R.id.dismiss_imageButton);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(before, new ContentIO(main, ContentIO.MODE_READ).contentFileHash(setId));
        backToPage();
        // The page still lists only the original card.
        assertEquals(asList("one"), pageRows());
    }

    @Test
    public void storedImageIsShownAndRemoved() throws Exception {
        // The front refers to the imported picture, so the editor opens that side in image mode.
        openPage(new String[]{"r:pic", "uno"});
        openEditor(true);
        waitForImage();
        side().findViewById(R.id.remove_imageButton).performClick();
        // Removing the image brings back the text panel, and the typed text replaces the image as
        // the front's value.
        assertEquals(View.VISIBLE, side().findViewById(R.id.textEditView).getVisibility());
        type("un");
        click(R.id.save_imageButton);

        assertEquals(asList("un/uno"), cards());
    }

    @Test
    public void savingWithoutChangesWritesNothing() throws Exception {
        openPage(new String[]{"one", "uno"});
        String before = new ContentIO(main, ContentIO.MODE_READ).contentFileHash(setId);
        openEditor(true);
        // A flip without typing is not a change: the save finishes with RESULT_CANCELED and the
        // file hash stays the same.
        click(R.id.flipFAB);
        click(R.id.save_imageButton);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(before, new ContentIO(main, ContentIO.MODE_READ).contentFileHash(setId));
    }

    @Test
    public void recreatedEditorKeepsEditingTheSameCard() throws Exception {
        openPage(new String[]{"one", "uno"});
        openEditor(true);
        // recreate rebuilds the editor as on a configuration change; it must come back on the same
        // card with that card's text.
        editor = editorController.recreate().get();
        TestUtil.idle();
        assertEquals("one", editText().getText().toString());
        type("un");
        click(R.id.save_imageButton);

        assertEquals(asList("un/uno"), cards());
    }

    @Test
    public void hidingTheAcceptButtonSavesNothing() throws Exception {
        openPage(new String[]{"one", "uno"});
        String before = new ContentIO(main, ContentIO.MODE_READ).contentFileHash(setId);
        openEditor(true);
        type("un");
        ((ControlPanelFragment) editor.getFragmentManager().findFragmentById(R.id.control_layout)).hideAcceptButton();
        TestUtil.idle();

        // Hiding the accept button through ControlPanelFragment only hides save: the editor stays
        // open and the stored file is unchanged.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.save_imageButton).getVisibility());
        assertFalse(editor.isFinishing());
        assertEquals(before, new ContentIO(main, ContentIO.MODE_READ).contentFileHash(setId));
    }
}
