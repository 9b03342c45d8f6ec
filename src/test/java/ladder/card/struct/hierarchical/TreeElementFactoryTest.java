package ladder.card.struct.hierarchical;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import ladder.card.io.struct.TreeStructObject;

public class TreeElementFactoryTest {

    @Test
    public void filterParentsKeepsEachLeafBelowTheRootOnce() {
        TreeStructObject folder = TreeStructObject.newObject("ROOT-UID", "Folder");
        TreeStructObject inFolder = TreeStructObject.newObject(folder.getUniqueId(), "A", "a");
        TreeStructObject atRoot = TreeStructObject.newObject("ROOT-UID", "B", "b");
        TreeStructObject[] objects = {folder, inFolder, atRoot};

        assertArrayEquals(new TreeStructObject[]{inFolder, atRoot},
                new TreeElementFactory().filterParents(objects, "ROOT-UID"));
    }
}
