/*
 * A read-only holder for a file's MD5 and the id of the set that owns it; no setter here fills
 * either field.
 */
package ladder.card.files.resource.wrapper;

/**
 * A resource file of a set, known by its MD5 and the id of the set it belongs to.
 */
public class ResourceObject {

    private String fileMD5;
    private String parentId;

    public String getFileMD5() {
        return fileMD5;
    }

    public String getParentId() {
        return parentId;
    }
}
