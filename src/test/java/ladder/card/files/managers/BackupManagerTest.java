package ladder.card.files.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ladder.card.TestUtil;
import ladder.card.content.io.ContentJSONImporter;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.io.files.ContentIO;
import ladder.card.io.files.ContentIOTest;

@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();
    private final BackupManager.BackupListener listener = results::add;

    @Before
    public void setUp() {
        TestUtil.runTasksInline();
    }

    private String storedName() {
        ContentIO read = new ContentIO(context, ContentIO.MODE_READ);
        read.load("set1");
        return read.getLoadedSet().getName();
    }

    @Test
    public void backupTakenAndRestored() {
        ContentSet set = ContentJSONImporter.importSet(ContentIOTest.SET);
        ContentIO write = new ContentIO(context, ContentIO.MODE_WRITE);
        write.writeContent(set);
        BackupManager.backup(context, "set1", listener);
        TestUtil.idle();
        set.setName("Edited");
        write.writeContent(set);
        assertEquals("Edited", storedName());
        assertEquals("Shapes", BackupManager.getBackupInfo(context, "set1").getTitle());

        BackupManager.restore(context, "set1", listener);
        TestUtil.idle();
        assertEquals("[true, true]", results.toString());
        assertEquals("Shapes", storedName());
    }

    @Test
    public void anInvalidSetIsNotBackedUp() {
        // a set without modify_time is not valid, so no backup of it is made
        FileManager.writeJSONToInnerDataDir(context, "{\"name\":\"x\",\"local_id\":\"set2\",\"contents\":[]}", "set2", "set2");
        BackupManager.backup(context, "set2", listener);
        TestUtil.idle();
        assertEquals("[false]", results.toString());
        assertFalse(FileManager.getFileFromBackupDataDir(context, "set2", "set2").exists());
    }

    @Test
    public void backupJSONWrittenIsFoundAndReadBack() {
        FileManager.writeJSONToBackupDataDir(context, ContentIOTest.SET, "set1", "set1");
        assertEquals("Shapes", BackupManager.getBackupInfo(context, "set1").getTitle());
        assertEquals(ContentIOTest.SET, FileManager.readJSONFromBackupDataDir(context, "set1", "set1"));
    }
}
