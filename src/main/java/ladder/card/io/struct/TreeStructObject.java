/*
 * Maps one row of the tree table. newObject makes new nodes, and OrmLite fills loaded ones through
 * the implicit no-argument constructor. Only uniqueId and targetId have setters, so no method here
 * changes parentId or title after creation.
 */
package ladder.card.io.struct;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

import ladder.nahc.api.util.HashUtil;
import ladder.nahc.api.util.Random;

/**
 * A node of the home tree: a folder (targetId null) or a link to a content set (targetId = the
 * set's localId). Children point at their parent's uniqueId; top-level nodes at "ROOT-UID".
 */
@DatabaseTable(tableName = "tree")
public class TreeStructObject {

    /**
     * Primary key of the tree table.
     */
    @DatabaseField(id = true)
    private String uniqueId;

    @DatabaseField
    private String parentId;

    @DatabaseField
    private String title;

    @DatabaseField
    private String targetId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public static TreeStructObject newObject(String parentId, String title) {
        return newObject(parentId, title, null);
    }

    public static TreeStructObject newObject(String parentId, String title, String targetId) {
        TreeStructObject treeStructObject = new TreeStructObject();
        // For example, parent "ROOT-UID", title "Words" and random 42 give the text
        // "ROOT-UID_Words_42", whose MD5 becomes the id. The random part runs from 0 to
        // Integer.MAX_VALUE - 1 and is all that separates two nodes with the same parent and
        // title.
        treeStructObject.uniqueId = HashUtil.safeMd5String(String.format(Locale.getDefault(), "%s_%s_%d", parentId, title, Random.nextInt(Integer.MAX_VALUE)));
        treeStructObject.parentId = parentId;
        treeStructObject.title = title;
        treeStructObject.targetId = targetId;
        return treeStructObject;
    }
}
