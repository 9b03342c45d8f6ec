/*
 * Tests for CompressionImporter, which turns a compressed JSON string plus attached files into a
 * new stored set. importCompressed builds an importer from a CompressionManager and the string,
 * appends the files to a RequestBuilder, runs importContent, idles and returns the local id the
 * importer chose. The result is read back through ContentIO and ResourceManager, which checks ids,
 * values and the copied resource bytes. A string that isn't JSON must make the import fail and
 * must leave no data folder behind.
 */
package ladder.card.compressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import ladder.card.TestUtil;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.files.managers.CompressionManager;
import ladder.card.files.managers.FileManager;
import ladder.card.files.managers.ResourceManager;
import ladder.card.io.files.ContentIO;
import ladder.card.io.files.ContentIOTest;

@RunWith(RobolectricTestRunner.class)
public class CompressionImporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtil.runTasksInline();
    }

    /**
     * Files go into the request so that resource values in the payload can name them by file name.
     */
    private String importCompressed(String compressed, File... files) {
        CompressionImporter importer = new CompressionImporter(new CompressionManager(context), compressed);
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.appendFiles(files);
        importer.importContent(requestBuilder);
        // Idling before getLocalId makes sure work queued by the import has run before the caller
        // reads the stored set.
        TestUtil.idle();
        return importer.getLocalId();
    }

    @Test
    public void compressedSetImportsIntoReadableSetWithResources() throws Exception {
        // The "r" value "img" is the resource file's own name; d.i lists the ids to re-hash.
        File img = new File(context.getCacheDir(), "img");
        // Three known bytes let the stored copy be compared byte for byte.
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        String localId = importCompressed("{\"d\":{\"i\":[{\"v\":\"c1\"},{\"v\":\"c2s1i\"},{\"v\":\"set1\"}],\"v\":[{\"v\":\"img\"}]},\"c\":"
                + ContentIOTest.SET + "}", img);

        ContentIO read = new ContentIO(context, ContentIO.MODE_READ);
        read.load(localId);
        ContentSet set = read.getLoadedSet();
        // The set id listed in d.i is replaced by the new local id, and the modify date is not the
        // one in the payload.
        assertEquals(localId, set.getLocalId());
        assertEquals("Shapes", set.getName());
        assertNotEquals("2020-01-01 10:00:00.0", set.getModifyDate());
        Content[] contents = set.getContents();
        assertEquals(2, contents.length);
        // c1 is listed and gets a new id; c2 isn't listed and keeps its own.
        assertNotEquals("c1", contents[0].getContentId());
        assertEquals("c2", contents[1].getContentId());
        // a listed id is replaced alike in the part and in the value that targets it
        String imageItem = contents[1].getParts()[1].getParts()[0].getPartId();
        assertNotEquals("c2s1i", imageItem);
        ContentValue image = set.getContentValues(imageItem)[0];
        assertEquals("r", image.getType());
        // c1s0i isn't listed, so its value is still found under the old id even though its parent
        // c1 was renamed.
        assertEquals("Front", set.getContentValues("c1s0i")[0].getValue());

        // The resource is copied into the raw dir, in a folder named by the local id, and the
        // value now holds the stored file's name.
        File stored = new File(new File(ResourceManager.getRawDir(context), localId), image.getValue());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(stored.toPath()));
        ResourceManager.cacheResources(context);
        // After cacheResources, the bare file name resolves to that same stored file.
        assertEquals(stored, ResourceManager.getRawFile(context, image.getValue()));
        assertEquals(2, read.loadContentInfo(localId).getSize());
    }

    @Test
    public void aStringThatIsNotJSONImportsNothing() {
        CompressionImporter importer = new CompressionImporter(new CompressionManager(context), "not json");
        // importContent reports false at once; after idling, no folder exists under the importer's
        // local id.
        assertFalse(importer.importContent(new RequestBuilder()));
        TestUtil.idle();
        assertFalse(new File(FileManager.getInnerDataDir(context), importer.getLocalId()).exists());
    }
}
