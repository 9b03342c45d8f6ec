/*
 * Makes Robolectric run the app's background tasks on the calling thread and drain the main
 * looper, and builds a card set as JSON that it pushes through the importer. importSet first
 * builds, for each card, a tree of parts, the value records and three groups of ids that each get
 * one format entry. It then wraps the set under key "c" and imports it with the given resource
 * files. It idles so the results the import posted are delivered, and only then registers the set
 * under ROOT-UID. runTasksInline has to come first so that an import's background work finishes
 * inside the idle() that follows it.
 */
package ladder.card;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import ladder.card.activities.database.IOActivity;
import ladder.card.compressor.CompressionImporter;
import ladder.card.compressor.RequestBuilder;
import ladder.card.files.managers.CompressionManager;

/**
 * Shared by the tests: runs the app's AsyncTasks inline, and makes sets through the app's own
 * import path (CompressionImporter, then createContentEntry under the root), as the first run does.
 */
public final class TestUtil {
    /**
     * Private constructor: the class only holds static helpers.
     */
    private TestUtil() {
    }

    /** The app's AsyncTasks then do their background work at once; their results come on idle(). */
    public static void runTasksInline() {
        // Replaces the executor of paused AsyncTasks with one that runs each Runnable on the
        // thread that submits it, so call this in setup before any task is started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        // Runs every message already due on the paused main looper; delayed messages whose time
        // has not come stay queued, which is why the tests advance the looper clock separately for
        // timeouts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Imports a set of two-sided cards under ROOT-UID and returns its local id. A side
     * "r:NAME" is an image: the resource file of that name among the given files.
     */
    public static String importSet(IOActivity activity, String title, String[][] cards, File... resources) throws Exception {
        // The card contents and value records, plus three id lists (sides, text items, image
        // items), are all built up across every card.
        JSONArray contents = new JSONArray();
        JSONArray values = new JSONArray();
        JSONArray sides = new JSONArray();
        JSONArray texts = new JSONArray();
        JSONArray images = new JSONArray();
        // Only the first two entries of each card row are read; a row shorter than two throws
        // ArrayIndexOutOfBoundsException, and an empty cards array gives a set with no contents
        // and empty id lists in every format.
        for (int i = 0; i < cards.length; i++) {
            JSONArray parts = new JSONArray();
            for (int side = 0; side < 2; side++) {
                // Ids come from the position, so card 1 side 0 is c1s0 with item c1s0i; the tests
                // rely on these ids, for example c0 or c39s0i.
                String sideId = "c" + i + "s" + side;
                String itemId = sideId + "i";
                String value = cards[i][side];
                // A value "r:anim.gif" becomes an image item whose stored value is "anim.gif" once
                // the two-character prefix is dropped; any other string, an empty one included, is
                // a text item.
                boolean image = value.startsWith("r:");
                sides.put(sideId);
                (image ? images : texts).put(itemId);
                // Each side is a container part at ordinal 0 or 1 that holds one item part at
                // ordinal 0; the item id is what both the value record and the content format
                // point to.
                parts.put(new JSONObject().put("part_id", sideId).put("ordinal", side).put("flags", 0)
                        .put("parts", new JSONArray().put(new JSONObject().put("part_id", itemId).put("ordinal", 0).put("flags", 0))));
                values.put(new JSONObject().put("type", image ? "r" : "t").put("target_id", itemId)
                        .put("value", image ? value.substring(2) : value).put("ordinal", 0));
            }
            // pos follows the array index, so the cards keep the order in which they were given.
            contents.put(new JSONObject().put("content_id", "c" + i).put("pos", i).put("parts", parts));
        }
        // Each format maps a list of ids to a pipe-separated KEY:VALUE string: sides become single
        // containers, text items centred text, and image items images.
        JSONArray formats = new JSONArray()
                .put(new JSONObject().put("target_ids", sides).put("values", "TYPE:TYPE_CONTAINER|CONTAINER:CONTAINER_SINGLE"))
                .put(new JSONObject().put("target_ids", texts).put("values", "TYPE:TYPE_CONTENT|CONTENT_TYPE:TYPE_TEXT|TEXT_PANEL:PANEL_CENTERED"))
                .put(new JSONObject().put("target_ids", images).put("values", "TYPE:TYPE_CONTENT|CONTENT_TYPE:TYPE_IMAGE"));
        // The id the set is known by afterwards is read back from importer.getLocalId(), not taken
        // from local_id here.
        JSONObject set = new JSONObject().put("name", title).put("description", "").put("modify_time", "2020-01-01 10:00:00.0")
                .put("local_id", "x").put("contents", contents).put("formats", formats).put("values", values);

        // The importer receives the whole document as one string, with the set under key "c".
        CompressionImporter importer = new CompressionImporter(new CompressionManager(activity),
                new JSONObject().put("c", set).toString());
        RequestBuilder requestBuilder = new RequestBuilder();
        // The varargs may be empty for sets that hold only text.
        requestBuilder.appendFiles(resources);
        importer.importContent(requestBuilder);
        // Drains the looper so that whatever the import posted has run before the entry is created
        // with its id.
        idle();
        // Registers the set under ROOT-UID with its title, an empty description and the id the
        // import produced.
        activity.createContentEntry(title, "", importer.getLocalId(), "ROOT-UID");
        return importer.getLocalId();
    }
}
