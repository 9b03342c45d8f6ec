/*
 * Drives the app's first and second start under Robolectric. launch() builds the launcher from the
 * package's launch intent, checks that it finishes itself, and returns the intent it started. The
 * test builds MainActivity from that intent and collects every visible text by walking the view
 * tree. It then checks the two sample sets through the database entries, the tree rows and the raw
 * image files copied from assets. A second launch() on the same application must add no entries,
 * tree rows or data directories.
 */
package ladder.card.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.files.managers.ResourceManager;
import ladder.card.io.ContentDBEntry;
import ladder.card.io.DBInterface;
import ladder.card.io.files.ContentIO;
import ladder.card.io.struct.TreeStructObject;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Both launch() calls in a test use this one application, so the second launch finds whatever
     * the first one stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called before any activity is built, so it is in effect for the launcher's work in every
        // test.
        TestUtil.runTasksInline();
    }

    /** Starts the launcher as the host does and returns the activity it opens after the wait. */
    private Intent launch() {
        // The intent the host would send to start the app, with its launcher action and category,
        // rather than a bare class intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        TestUtil.idle();
        // The launcher must close itself once it has handed off; if it stays open this fails
        // before the started intent is read.
        assertTrue(launch.isFinishing());
        // Takes the next queued started intent off the shadow application, so each call to
        // launch() consumes the one its launcher started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first walk that appends the text of every TextView in tree order; other leaf views add
     * nothing, and buttons and edit fields count because they extend TextView.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void firstRunImportsBothSamplesOnceAndOpensMain() throws Exception {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestUtil.idle();
        List<String> shown = new ArrayList<>();
        texts(main.getWindow().getDecorView(), shown);
        // The whole list is the failure message, so a mismatch prints everything on screen; order
        // is not checked, only that both titles and their item counts appear.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Some-title", "3 items", "Common SAT Words", "5 items")));

        DBInterface db = main.getInterface();
        Map<String, String> titles = new HashMap<>();
        // Maps title to local id; two entries with one title would collapse into one key, so the
        // size of 2 also shows the titles differ.
        for (ContentDBEntry entry : db.readContentDBEntryObjects()) {
            titles.put(entry.getTitle(), entry.getLocalId());
        }
        assertEquals(2, titles.size());
        TreeStructObject[] tree = db.readTreeStructObjects();
        assertEquals(2, tree.length);
        // Each sample must sit directly under the root and point at the entry that has its own
        // title.
        for (TreeStructObject o : tree) {
            assertEquals("ROOT-UID", o.getParentId());
            assertEquals(titles.get(o.getTitle()), o.getTargetId());
        }

        // the images of "Some-title" are in its raw dir and resolve by the names its values hold
        ContentIO read = new ContentIO(main, ContentIO.MODE_READ);
        String localId = titles.get("Some-title");
        read.load(localId);
        ContentSet set = read.getLoadedSet();
        // Asset paths listed in the order the set's image values are met; images is both the index
        // into this array and the count of matches.
        String[] locations = app.getResources().getStringArray(R.array.asset_sample_1_res_locations);
        ResourceManager.cacheResources(main);
        int images = 0;
        for (ContentValue value : set.getContentValues()) {
            if ("r".equals(value.getType())) {
                // The stored value is a name, not a path; getRawFile turns it into a file, which
                // must sit in a directory named by the set's local id under the raw dir.
                File file = ResourceManager.getRawFile(main, value.getValue());
                assertEquals(new File(ResourceManager.getRawDir(main), localId), file.getParentFile());
                try (InputStream asset = app.getAssets().open(locations[images++])) {
                    // Sized from the copied file: readFully fails at end of stream if the asset is
                    // shorter, and otherwise the bytes read must match the copy exactly.
                    byte[] expected = new byte[(int) file.length()];
                    new DataInputStream(asset).readFully(expected);
                    assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
                }
            }
        }
        // The sample must hold exactly two image values, one for each listed asset location.
        assertEquals(2, images);
        read.load(titles.get("Common SAT Words"));
        assertEquals(5, read.getLoadedSet().size());

        // a second start imports nothing more
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // Read through the same db handle after the second launch; each count staying at 2 shows
        // the import did not run again.
        assertEquals(2, db.readContentDBEntryObjects().length);
        assertEquals(2, db.readTreeStructObjects().length);
        // files/data holds one entry per imported set after the first run; still 2 means the
        // second start wrote no further set.
        assertEquals(2, new File(main.getFilesDir(), "data").list().length);
    }
}
