/*
 * Performs the database reads and writes for content entries and tree struct nodes through the
 * ORMLite DAOs held by DataAccessObjects. Title edits are UPDATE statements built per call, writes
 * use createOrUpdate, and reads load every row. Each method catches SQLException, prints it and
 * returns a fallback instead of throwing. Callers therefore see a failure only as a false return
 * or an empty result.
 */
package ladder.card.io;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ladder.card.io.orm.DataAccessObjects;
import ladder.card.io.struct.TreeStructObject;

//Todo: maybe break into sub classes
public class DBInterface {
    private DataAccessObjects daos;

    public DBInterface(DataAccessObjects daos) {
        this.daos = daos;
    }

    /**
     * Updates the title of every node whose uniqueId column equals the id; no match changes
     * nothing, and a failure is only printed.
     */
    public void editTreeStructTitleUid(String uniqueId, String title) {
        UpdateBuilder<TreeStructObject, String> ub = daos.getTreeStructObjectDao().updateBuilder();
        try {
            ub.where().eq("uniqueId", uniqueId);
            ub.updateColumnValue("title", title);
            ub.update();
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on targetId, which createContentWithStruct fills with the linked entry's localId, so
     * renaming content can also rename its nodes.
     */
    public void editTreeStructTitleTarget(String targetId, String title) {
        UpdateBuilder<TreeStructObject, String> ub = daos.getTreeStructObjectDao().updateBuilder();
        try {
            ub.where().eq("targetId", targetId);
            ub.updateColumnValue("title", title);
            ub.update();
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the entry's column constants instead of string literals; every row with that localId
     * gets the new title.
     */
    public void editContentEntryTitle(String contentId, String title) {
        UpdateBuilder<ContentDBEntry, String> ub = daos.getContentDBEntryDao().updateBuilder();
        try {
            ub.where().eq(ContentDBEntry.LOCAL_ID, contentId);
            ub.updateColumnValue(ContentDBEntry.TITLE, title);
            ub.update();
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    //todo error handling
    public boolean writeContentEntry(ContentDBEntry contentDBEntry) {
        try {
            daos.getContentDBEntryDao().createOrUpdate(contentDBEntry);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void writeTreeStructObject(TreeStructObject treeStructObject) {
        try {
            daos.getTreeStructObjectDao().createOrUpdate(treeStructObject);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The struct node's targetId is the entry's localId, which links the node to its content. The
     * two writes are separate, so if the second fails the first stays; if the first fails, no
     * node is written and false is returned.
     */
    public boolean createContentWithStruct(ContentDBEntry contentDBEntry, String parentId) {
        String targetId = contentDBEntry.getLocalId();
        String title = contentDBEntry.getTitle();

        TreeStructObject treeStructObject = TreeStructObject.newObject(parentId, title, targetId);


        if (!writeContentEntry(contentDBEntry)) {
            return false;
        }
        // True is returned once the entry is written, whatever happens here, because
        // writeTreeStructObject reports no failure.
        writeTreeStructObject(treeStructObject);
        return true;
    }

    //Todo: error handling
    public TreeStructObject[] readTreeStructObjects() {
        TreeStructObject[] objects;

        try {
            List<TreeStructObject> allStructsObjects = daos.getTreeStructObjectDao().queryForAll();
            // A query failure yields an empty array, never null, so callers can iterate the result
            // directly.
            objects = allStructsObjects.toArray(new TreeStructObject[allStructsObjects.size()]);
        } catch (SQLException e) {
            e.printStackTrace();
            objects = new TreeStructObject[0];
        }

        return objects;
    }

    public ContentDBEntry[] readContentDBEntryObjects() {
        ContentDBEntry[] entries;

        try {
            List<ContentDBEntry> allEntries = daos.getContentDBEntryDao().queryForAll();
            entries = allEntries.toArray(new ContentDBEntry[allEntries.size()]);
        } catch (SQLException e) {
            e.printStackTrace();
            entries = new ContentDBEntry[0];
        }

        return entries;
    }

    public String[] getAllContentIds() {
        List<String> allIds = new ArrayList<>();

        try {
            List<ContentDBEntry> allEntries = daos.getContentDBEntryDao().queryForAll();

            // Ids come back in query order; if the query fails the list is still empty, so an
            // empty array is returned.
            for(ContentDBEntry e : allEntries) {
                allIds.add(e.getLocalId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return allIds.toArray(new String[allIds.size()]);
    }
}
