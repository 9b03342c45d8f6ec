package ladder.card.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ladder.card.io.orm.DataAccessObjects;
import ladder.card.io.sqlite.ORMDatabase;
import ladder.card.io.struct.TreeStructObject;

@RunWith(RobolectricTestRunner.class)
public class DBInterfaceTest {

    @Test
    public void entryAndTreeObjectsWrittenAndReadBack() throws Exception {
        DataAccessObjects daos = new ORMDatabase(RuntimeEnvironment.getApplication()).getDaos();
        assertTrue(daos.getContentDBEntryDao().isTableExists());
        assertTrue(daos.getTreeStructObjectDao().isTableExists());
        DBInterface db = new DBInterface(daos);
        db.createContentWithStruct(ContentDBEntry.newInstance("Deck", "set1"), "ROOT-UID");
        TreeStructObject folder = TreeStructObject.newObject("ROOT-UID", "Folder");
        db.writeTreeStructObject(folder);
        db.writeTreeStructObject(folder);

        // every screen opens its own helper on the same database
        db = new DBInterface(new ORMDatabase(RuntimeEnvironment.getApplication()).getDaos());
        ContentDBEntry[] entries = db.readContentDBEntryObjects();
        assertEquals(1, entries.length);
        assertEquals("set1", entries[0].getLocalId());
        assertEquals("Deck", entries[0].getTitle());
        assertEquals(1, db.getAllContentIds().length);

        TreeStructObject[] objects = db.readTreeStructObjects();
        assertEquals(2, objects.length);
        TreeStructObject link = objects[0].getTargetId() != null ? objects[0] : objects[1];
        TreeStructObject readFolder = link == objects[0] ? objects[1] : objects[0];
        assertEquals("set1", link.getTargetId());
        assertEquals("ROOT-UID", link.getParentId());
        assertEquals("Deck", link.getTitle());
        assertNotNull(link.getUniqueId());
        assertEquals(folder.getUniqueId(), readFolder.getUniqueId());
        assertEquals("Folder", readFolder.getTitle());
        assertNull(readFolder.getTargetId());

        db.editContentEntryTitle("set1", "Renamed");
        db.editTreeStructTitleTarget("set1", "Renamed");
        db.editTreeStructTitleUid(folder.getUniqueId(), "Box");
        assertEquals("Renamed", db.readContentDBEntryObjects()[0].getTitle());
        for (TreeStructObject o : db.readTreeStructObjects()) {
            assertEquals(o.getTargetId() != null ? "Renamed" : "Box", o.getTitle());
        }
    }
}
